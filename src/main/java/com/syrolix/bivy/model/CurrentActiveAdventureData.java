/*
 * Keeps one persisted Realm record of the adventure currently being tracked or recorded. It holds
 * timers, path-following progress, climb and speed totals, the last map camera position, and links
 * to the adventure, track, details, type and trail. getCurrent returns that record and creates it
 * with id 1 when none exists. clearCurrent deletes it, so the next getCurrent starts again from
 * default values. The object returned by getCurrent is managed by Realm, so callers must change it
 * through the setters inside a write transaction on that realm.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.app.AppRealm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class CurrentActiveAdventureData extends RealmObject {

    // Don't need to change this value (always 1) to get just one instance
    @PrimaryKey
    private int id;

    /**
     * The tracking, trackingRunning and trackedPaused flags are stored independently, and nothing
     * here keeps them consistent, so callers must update each one themselves.
     */
    private boolean tracking;
    /**
     * trackType and recordState are plain long values; this class neither checks nor limits their
     * range.
     */
    private long trackType;
    private long elapsedTime;
    private long recordingSeconds;

    /**
     * Path-following progress. The current index is a long while the last and start indexes are
     * ints, so comparing them widens the int to long.
     */
    private long trackCurrentCoordinateIndex;
    private int trackLastCoordinateIndex;
    private int trackStartIndex;
    private int trackPointsOnPathCount;
    private int trackPointsOffPathCount;
    private int trackMovementDirection;
    private boolean trackOnPath;
    private boolean displayedOffPathDialog;
    private double trackRemainingDistance;
    /**
     * A single String rather than a list; this class neither parses nor validates its contents.
     */
    private String trackLastVisitedPoints;
    private boolean trackedPaused;

    private long recordState;
    private boolean trackingRunning;

    /**
     * Null until a save date is set, and null again once clearCurrent removes the record.
     */
    private Date lastPointSaveDate;

    /**
     * Links to other Realm objects. clearCurrent deletes only this record, not the objects it
     * links to.
     */
    private Adventure adventure;
    private Adventure currentTrack;
    private AdventureDetails adventureDetails;

    private AdventureType adventureType;

    /**
     * Running totals for climb, descent, top speed and resting time, read and written only through
     * the getm and setm accessors.
     */
    private double mCumulativeUp;
    private double mCumulativeDown;
    private double mMaxSpeed;
    private long mRestingTime;



    /**
     * Last map camera position. All three values default to 0 on a new record and are written only
     * together, through setMapLocation.
     */
    private double mapLatitude;
    private double mapLongitude;
    private float mapZoom;

    /*
     * Field for Trails that records active current trail
     * */
    private Trail trail;


    private boolean showingSystemNotification;

    /**
     * Fixing id at 1 makes every new instance map to the same primary-key row, so
     * copyToRealmOrUpdate overwrites that row instead of adding a second one.
     */
    public CurrentActiveAdventureData() {
        this.id = 1;
    }

    /**
     * Returns the first stored record, or creates and stores one when none exists, so callers
     * never receive null.
     */
    public static CurrentActiveAdventureData getCurrent() {
        Realm realm = AppRealm.getRealm();
        CurrentActiveAdventureData output = realm.where(CurrentActiveAdventureData.class).findFirst();
        // This branch runs only when the table is empty; the new record has every flag false,
        // every number 0 and every link null.
        if(output == null) {
            CurrentActiveAdventureData newCurrentAdventureData = new CurrentActiveAdventureData();
            // Realm does not allow nested transactions, so neither this method nor clearCurrent
            // may be called while a write is already open on this realm.
            realm.beginTransaction();
            // Callers receive the managed copy returned here; the unmanaged
            // newCurrentAdventureData is not used again.
            output = realm.copyToRealmOrUpdate(newCurrentAdventureData);
            realm.commitTransaction();
        }

        return output;
    }

    public static void clearCurrent() {
        Realm realm = AppRealm.getRealm();
        realm.beginTransaction();
        // findAll rather than findFirst, so any extra rows are removed too and the table is left
        // empty.
        RealmResults<CurrentActiveAdventureData> currentAdventureDatas =
                        realm.where(CurrentActiveAdventureData.class).findAll();
        currentAdventureDatas.deleteAllFromRealm();
        realm.commitTransaction();
    }

    public Adventure getAdventure() {
        return adventure;
    }

    public void setAdventure(Adventure adventure) {
        this.adventure = adventure;
    }

    public AdventureType getAdventureType() {
        return adventureType;
    }

    public void setAdventureType(AdventureType adventureType) {
        this.adventureType = adventureType;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public long getTrackType() {
        return trackType;
    }

    public void setTrackType(long trackType) {
        this.trackType = trackType;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getRecordingSeconds() {
        return recordingSeconds;
    }

    public void setRecordingSeconds(long recordingSeconds) {
        this.recordingSeconds = recordingSeconds;
    }

    public long getTrackCurrentCoordinateIndex() {
        return trackCurrentCoordinateIndex;
    }

    public void setTrackCurrentCoordinateIndex(long trackCurrentCoordinateIndex) {
        this.trackCurrentCoordinateIndex = trackCurrentCoordinateIndex;
    }

    public int getTrackLastCoordinateIndex() {
        return trackLastCoordinateIndex;
    }

    public void setTrackLastCoordinateIndex(int trackLastCoordinateIndex) {
        this.trackLastCoordinateIndex = trackLastCoordinateIndex;
    }

    public int getTrackStartIndex() {
        return trackStartIndex;
    }

    public void setTrackStartIndex(int trackStartIndex) {
        this.trackStartIndex = trackStartIndex;
    }

    public int getTrackPointsOnPathCount() {
        return trackPointsOnPathCount;
    }

    public void setTrackPointsOnPathCount(int trackPointsOnPathCount) {
        this.trackPointsOnPathCount = trackPointsOnPathCount;
    }

    public int getTrackPointsOffPathCount() {
        return trackPointsOffPathCount;
    }

    public void setTrackPointsOffPathCount(int trackPointsOffPathCount) {
        this.trackPointsOffPathCount = trackPointsOffPathCount;
    }

    public int getTrackMovementDirection() {
        return trackMovementDirection;
    }

    public void setTrackMovementDirection(int trackMovementDirection) {
        this.trackMovementDirection = trackMovementDirection;
    }

    public boolean isTrackOnPath() {
        return trackOnPath;
    }

    public void setTrackOnPath(boolean trackOnPath) {
        this.trackOnPath = trackOnPath;
    }

    public boolean isDisplayedOffPathDialog() {
        return displayedOffPathDialog;
    }

    public void setDisplayedOffPathDialog(boolean displayedOffPathDialog) {
        this.displayedOffPathDialog = displayedOffPathDialog;
    }

    public double getTrackRemainingDistance() {
        return trackRemainingDistance;
    }

    public void setTrackRemainingDistance(double trackRemainingDistance) {
        this.trackRemainingDistance = trackRemainingDistance;
    }

    public String getTrackLastVisitedPoints() {
        return trackLastVisitedPoints;
    }

    public void setTrackLastVisitedPoints(String trackLastVisitedPoints) {
        this.trackLastVisitedPoints = trackLastVisitedPoints;
    }

    public boolean isTrackedPaused() {
        return trackedPaused;
    }

    public void setTrackedPaused(boolean trackedPaused) {
        this.trackedPaused = trackedPaused;
    }

    public long getRecordState() {
        return recordState;
    }

    public void setRecordState(long recordState) {
        this.recordState = recordState;
    }

    public boolean isTrackingRunning() {
        return trackingRunning;
    }

    public void setTrackingRunning(boolean trackingRunning) {
        this.trackingRunning = trackingRunning;
    }

    public Date getLastPointSaveDate() {
        return lastPointSaveDate;
    }

    public void setLastPointSaveDate(final Date lastPointSaveDate) {
        this.lastPointSaveDate = lastPointSaveDate;
    }

    public double getmCumulativeUp() {
        return mCumulativeUp;
    }

    public void setmCumulativeUp(double mCumulativeUp) {
        this.mCumulativeUp = mCumulativeUp;
    }

    public double getmCumulativeDown() {
        return mCumulativeDown;
    }

    public void setmCumulativeDown(double mCumulativeDown) {
        this.mCumulativeDown = mCumulativeDown;
    }

    public double getmMaxSpeed() {
        return mMaxSpeed;
    }

    public void setmMaxSpeed(double mMaxSpeed) {
        this.mMaxSpeed = mMaxSpeed;
    }

    public long getmRestingTime() {
        return mRestingTime;
    }

    public void setmRestingTime(long mRestingTime) {
        this.mRestingTime = mRestingTime;
    }

    public boolean isShowingSystemNotification() {
        return showingSystemNotification;
    }

    public void setShowingSystemNotification(boolean showingSystemNotification) {
        this.showingSystemNotification = showingSystemNotification;
    }

    public AdventureDetails getAdventureDetails() {
        return adventureDetails;
    }

    public void setAdventureDetails(AdventureDetails adventureDetails) {
        this.adventureDetails = adventureDetails;
    }

    /**
     * The only way to set latitude, longitude and zoom, so the three always change in one call.
     */
    public void setMapLocation(double mapLatitude, double mapLongitude, float mapZoom) {
        this.mapLatitude = mapLatitude;
        this.mapLongitude = mapLongitude;
        this.mapZoom = mapZoom;
    }

    public double getMapLatitude() {
        return mapLatitude;
    }

    public double getMapLongitude() {
        return mapLongitude;
    }

    public float getMapZoom() { return mapZoom; }


    public Adventure getCurrentTrack() {
        return currentTrack;
    }

    public void setCurrentTrack(Adventure currentTrack) {
        this.currentTrack = currentTrack;
    }


    public void setTrail(Trail trail) { this.trail = trail; }

    public Trail getTrail() { return trail; }

}
