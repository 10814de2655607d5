/*
 * Stores one sampled position of a recorded track as a Realm row and exposes it to charts through
 * ChartPosition. buildForMovementRecord is the way in: it copies the time, coordinates, altitude
 * and speed from a MovementRecord's location, narrowing doubles to floats, and marks the row as
 * part of the user's track.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.track.ChartPosition;
import com.syrolix.bivy.track.MovementRecord;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmMovementRecord extends RealmObject implements ChartPosition  {

    /**
     * The sample time is the primary key, so each stored record needs a distinct time.
     */
    @PrimaryKey
    private long time;
    /**
     * Floats keep about seven significant digits, so a latitude of 46.1234567 is held as roughly
     * 46.12346 and comes back widened to double by getLatitude.
     */
    private float latitude;
    private float longitude;
    private float altitude;
    private float speed;
    private boolean userTrack;

    public RealmMovementRecord() {
    }

    public static RealmMovementRecord buildForMovementRecord(MovementRecord movementRecord, String trackId) {

        RealmMovementRecord realmMovementRecord = new RealmMovementRecord();
        realmMovementRecord.setTime(movementRecord.location.getTime());
        realmMovementRecord.setLatitude((float) movementRecord.location.getLatitude());
        realmMovementRecord.setLongitude((float) movementRecord.location.getLongitude());
        realmMovementRecord.setAltitude((float) movementRecord.location.getAltitude());
        realmMovementRecord.setSpeed(movementRecord.location.getSpeed());
        // Every record built here is flagged as a user track.
        realmMovementRecord.setUserTrack(true);

        return realmMovementRecord;
    }

    public void setUserTrack(boolean userTrack) {
        this.userTrack = userTrack;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    @Override
    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isUserTrack() {
        return userTrack;
    }
}
