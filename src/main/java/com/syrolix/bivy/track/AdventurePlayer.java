/*
 * Base class for an adventure mode that feeds device locations into one shared MovementTracker and
 * copies each tracked point into Realm. Subclasses own the run, pause and stop state and the
 * path-based distances, while travelled distance, climb, speed and resting time all come from the
 * tracker. Locations are recorded only while isRunning() is true, each written as a
 * RealmMovementRecord tagged with trackName(). For crash recovery, persist hands the tracker's
 * state to CurrentActiveAdventureData, and recover replays the stored Realm records through the
 * tracker in time order, then restores the tracker's saved state.
 */
package com.syrolix.bivy.track;

import android.location.Location;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.CrashRecovery;
import com.syrolix.bivy.model.CurrentActiveAdventureData;
import com.syrolix.bivy.model.RealmMovementRecord;

import io.realm.Realm;

import java.util.List;

public abstract class AdventurePlayer implements CrashRecovery.CrashRecoverable
{
    /**
     * Replaced by a new instance on every reset(), so a reference obtained earlier from
     * getMovementTracker() keeps pointing at the old tracker.
     */
    private MovementTracker mMovementTracker;

    /**
     * Calls the overridable reset() before any subclass field initializers have run, so a subclass
     * reset override sees its own fields still at their defaults.
     */
    public AdventurePlayer()
    {
        reset();
    }

    public abstract int trackType();

    public abstract String trackName();

    public abstract boolean isRunning();

    public abstract boolean isPaused();

    /**
     * Defaults for modes with no target path: always complete, always on path, and zero total and
     * remaining distance.
     */
    public boolean hasCompletedAdventure() {
        return true;
    }

    public abstract void run();

    public abstract void pause();

    public abstract void stop();

    public abstract List<? extends ChartPosition> getChartPositions();

    public abstract MovementRecord getUserCurrentLocation();

    public boolean isOnPath() {
        return true;
    }

    public double getTotalDistance() {
        return 0.0;
    }

    public double getRemainingDistance() {
        return 0.0;
    }

    public double getTravelledDistance() {
        return mMovementTracker.getTotalDistance();
    }

    public double getCumulativeUp() {
        return mMovementTracker.getCumulativeUp();
    }

    public double getCumulativeDown() {
        return mMovementTracker.getCumulativeDown();
    }

    /**
     * Returns 0.0 until the tracker holds at least one record.
     */
    public double getLastElevation() {
        MovementRecord lastRecord = mMovementTracker.getLastRecord();
        return lastRecord != null ? lastRecord.getAltitude() : 0.0;
    }

    public double getCurrentSpeed() {
        return mMovementTracker.getCurrentSpeed();
    }

    public double getMaxSpeed() {
        return mMovementTracker.getMaxSpeed();
    }

    public double getCurrentSpeedCached() {
        return mMovementTracker.getCurrentSpeedCached();
    }

    public long getRestingTime() {
        return mMovementTracker.getRestingTime();
    }

    public List<MovementRecord> getUserTrackedSmoothLocationData() {
        return mMovementTracker.getSmoothedLocationData();
    }

    public MovementTracker getMovementTracker() {
        return mMovementTracker;
    }

    public List<MovementRecord> getMovementRecords() {
        return mMovementTracker.getRecords();
    }

    public void reset() {
        mMovementTracker = new MovementTracker();
        mMovementTracker.reset();
    }

    /**
     * When the player is paused or stopped, the location is neither added to the tracker nor
     * written to Realm.
     */
    public void didUpdateToLocation(Location location) {
        if (isRunning()) {
            MovementRecord mr = mMovementTracker.didUpdateToLocation(location);
            Realm realm = AppRealm.getRealm();
            realm.beginTransaction();
            // Upserts, so a record whose primary key already exists replaces the stored one
            // instead of failing.
            realm.copyToRealmOrUpdate(RealmMovementRecord.buildForMovementRecord(mr, trackName()));
            realm.commitTransaction();
        }
    }

    @Override
    public void persist(CurrentActiveAdventureData caad) {
        mMovementTracker.persist(caad);
    }

    @Override
    public void recover(CurrentActiveAdventureData caad) {
        // Replays every stored movement record sorted by time. The query does not filter on the
        // track name.
        Realm realm = AppRealm.getRealm();
        List<RealmMovementRecord> rmrl = realm.where(RealmMovementRecord.class)
                .sort("time")
                .findAll();
        if (rmrl != null) {
            for (RealmMovementRecord rmr : rmrl) {
                // The rebuilt Location carries only position, altitude, time and speed; fields
                // such as accuracy are left unset.
                Location location = new Location("");
                location.setLongitude(rmr.getLongitude());
                location.setLatitude(rmr.getLatitude());
                location.setAltitude(rmr.getAltitude());
                location.setTime(rmr.getTime());
                location.setSpeed(rmr.getSpeed());
                // Calls the tracker directly rather than this class's didUpdateToLocation, so the
                // replay neither writes back to Realm nor depends on isRunning().
                mMovementTracker.didUpdateToLocation(location);
            }
        }
        // The tracker's own saved state is applied only after the replay has finished.
        mMovementTracker.recover(caad);
    }
}
