/*
 * Declares the accessor pairs a proxy implements for the stored state of an in-progress adventure
 * recording. The fields cover links to other stored objects (Adventure, Trail, AdventureType,
 * AdventureDetails), tracking flags, the map camera position, path-following counters and indexes,
 * and accumulated totals. Getters and setters appear in no particular order, so look up each field
 * by name rather than by position.
 */
package io.realm;

import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Trail;

import java.util.Date;

public interface com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface {
    /**
     * The id here is an int, unlike the long or String ids of the other record types.
     */
    public void realmSet$id(int value);
    /**
     * currentTrack and adventure are two separate links that are both typed Adventure, so setting
     * one leaves the other unchanged.
     */
    public void realmSet$currentTrack(Adventure value);
    public void realmSet$showingSystemNotification(boolean value);
    public Adventure realmGet$adventure();
    public boolean realmGet$trackOnPath();
    public void realmSet$tracking(boolean value);
    public Trail realmGet$trail();
    public void realmSet$trackingRunning(boolean value);
    public void realmSet$trackRemainingDistance(double value);
    /**
     * Map latitude and longitude are doubles while mapZoom further down is a float, so a restored
     * camera position needs all three values.
     */
    public double realmGet$mapLatitude();
    public double realmGet$mapLongitude();
    public int realmGet$id();
    public double realmGet$trackRemainingDistance();
    public boolean realmGet$trackingRunning();
    public void realmSet$trackMovementDirection(int value);
    /**
     * Elapsed time, resting time and recordingSeconds are each stored as a long, and no unit is
     * fixed here, so callers must agree on one.
     */
    public long realmGet$elapsedTime();
    public void realmSet$trackPointsOffPathCount(int value);
    public boolean realmGet$showingSystemNotification();
    public AdventureType realmGet$adventureType();
    public void realmSet$elapsedTime(long value);
    /**
     * lastPointSaveDate is the only Date field in this record.
     */
    public void realmSet$lastPointSaveDate(Date value);
    public Date realmGet$lastPointSaveDate();
    public AdventureDetails realmGet$adventureDetails();
    public void realmSet$mapLongitude(double value);
    public boolean realmGet$tracking();
    public void realmSet$trackLastCoordinateIndex(int value);
    /**
     * recordState and trackType are stored as raw longs, so any meaning given to their values
     * lives outside this interface.
     */
    public long realmGet$recordState();
    public void realmSet$recordState(long value);
    public void realmSet$mapLatitude(double value);
    public int realmGet$trackPointsOnPathCount();
    public double realmGet$mCumulativeDown();
    public int realmGet$trackMovementDirection();
    public boolean realmGet$trackedPaused();
    public double realmGet$mCumulativeUp();
    public int realmGet$trackLastCoordinateIndex();
    /**
     * trackLastVisitedPoints is held as one String rather than a list, so its contents have to be
     * encoded and decoded by the caller.
     */
    public void realmSet$trackLastVisitedPoints(String value);
    public void realmSet$trackStartIndex(int value);
    public void realmSet$adventure(Adventure value);
    public void realmSet$trail(Trail value);
    /**
     * trackCurrentCoordinateIndex is a long, while the last-coordinate and start indexes are ints,
     * so copying between them needs a cast.
     */
    public long realmGet$trackCurrentCoordinateIndex();
    public long realmGet$recordingSeconds();
    public void realmSet$trackOnPath(boolean value);
    public void realmSet$recordingSeconds(long value);
    public int realmGet$trackStartIndex();
    public void realmSet$displayedOffPathDialog(boolean value);
    public float realmGet$mapZoom();
    public void realmSet$adventureType(AdventureType value);
    public double realmGet$mMaxSpeed();
    public boolean realmGet$displayedOffPathDialog();
    public void realmSet$mCumulativeUp(double value);
    public void realmSet$mRestingTime(long value);
    public void realmSet$mCumulativeDown(double value);
    public long realmGet$trackType();
    public int realmGet$trackPointsOffPathCount();
    public void realmSet$trackedPaused(boolean value);
    public Adventure realmGet$currentTrack();
    public void realmSet$trackCurrentCoordinateIndex(long value);
    public String realmGet$trackLastVisitedPoints();
    public void realmSet$trackType(long value);
    public void realmSet$adventureDetails(AdventureDetails value);
    public void realmSet$trackPointsOnPathCount(int value);
    public void realmSet$mMaxSpeed(double value);
    public long realmGet$mRestingTime();
    public void realmSet$mapZoom(float value);
}
