/*
 * Persists one adventure in Realm: its trail, photos, waypoints, elevation and speed statistics,
 * location, timestamps, uploader and the uploader's levels. Gson names map the elevUp, elevMax,
 * elevMin and elevDown JSON keys. The outNBack flag changes what getLength, getLengthFormatted,
 * getElevUp and getElevationDownhill return, while setters and fields keep values unchanged. Of
 * the list helpers, only addPhoto opens its own Realm transaction. addWaypoint, removeWaypoint and
 * the aerial photo path write the lists directly, so on a managed object they need the caller's
 * open transaction.
 */
package com.syrolix.bivy.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.GoogleStaticImages;
import com.syrolix.bivy.helper.RealmManager;
import com.syrolix.bivy.helper.UnitConversion;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

public class AdventureDetails extends RealmObject {
    @PrimaryKey
    private String primaryKeyId;
    private long adventureId;
    private long trailId;
    private Trail trail;
    private RealmList<Photo> photos;

    private double elevation;
    /**
     * Gson names for the elevation fields; only elevUp matches its field name.
     */
    @SerializedName("elevUp")
    private double elevUp;
    private double topSpeed;
    private double avgSpeed;
    private float caloriesBurned;
    private long restTime;
    @SerializedName("elevMax")
    private double elevationMax;
    @SerializedName("elevMin")
    private double elevationMin;
    private double length;
    /**
     * When true, the length and elevation getters report the round trip rather than the stored
     * values.
     */
    private boolean outNBack;

    @SerializedName("elevDown")
    private double elevationDownhill;
    private String country;
    private String city;
    private String state;
    private Date lastAccessed;
    private Date dateCreated;
    private Date dateModified;
    private long userId;
    private String userName;
    private boolean userUploaded;

    /**
     * Public and possibly null; addWaypoint creates the list on first use, and removeWaypoint
     * ignores a null list.
     */
    public RealmList<Waypoint> waypoints;

    private long userClimbingLevel;
    private long userContributeLevel;
    private long userTrailsLevel;
    private long userWaterwaysLevel;

    @Ignore
    public ArrayList<String> photoIds;

    /**
     * Gives each new instance a random UUID key; matching an existing row's key needs
     * setPrimaryKeyId.
     */
    public AdventureDetails() {
        this.primaryKeyId = UUID.randomUUID().toString();
    }

    public long getAdventureId() {
        return adventureId;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public double getCaloriesBurned() {
        return caloriesBurned;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateModified() {
        return dateModified;
    }

    /**
     * With outNBack, 300 up and 120 down gives 420; if both are 300, the sum is skipped and 300 is
     * returned.
     */
    public double getElevUp() {
        double result = elevUp;
        // out-and-back: add the downhill part unless both values are already equal
        if (outNBack && (result != elevationDownhill)) {
            result += elevationDownhill;
        }
        return result;
    }

    public double getElevation() {
        return elevation;
    }

    /**
     * Mirrors getElevUp, so with 300 up and 120 down both getters return 420 on an out-and-back.
     */
    public double getElevationDownhill() {
        double result = elevationDownhill;
        // out-and-back: add the uphill part unless both values are already equal
        if (outNBack && (result != elevUp)) {
            result += elevUp;
        }
        return result;
    }

    public double getElevationMax() {
        return elevationMax;
    }

    public double getElevationMin() {
        return elevationMin;
    }

    public Date getLastAccessed() {
        return lastAccessed;
    }

    /**
     * Doubles the stored length on an out-and-back, so 2500 m becomes 5000.
     */
    public double getLength() {
        double result = length;
        if (isOutNBack()) {
            result = result * 2;
        }

        return result;
    }

    /**
     * Uses getLength, so doubling applies, then converts to miles when imperial is set or to
     * kilometres otherwise; the starting value taken from length is overwritten in both branches.
     * The pattern keeps at most one decimal and drops a zero fraction: 5400 m gives "5.4" and 5000
     * m gives "5".
     */
    public String getLengthFormatted() {
        double units = length;
        if (AppSettings.isSetToImperialFormatCached()) {
            units = UnitConversion.convertMetersToMiles(getLength());
        }
        else {
            units = getLength() / 1000.0;
        }
        DecimalFormat formatter = new DecimalFormat("####.#");
        return formatter.format(units);
    }

    public RealmList<Photo> getPhotos() {
        return photos;
    }

    public String getPrimaryKeyId() {
        return primaryKeyId;
    }

    public long getRestTime() {
        return restTime;
    }

    public String getState() {
        return state;
    }

    public double getTopSpeed() {
        return topSpeed;
    }

    public Trail getTrail() {
        return trail;
    }

    public long getTrailId() {
        return trailId;
    }

    public long getUserClimbingLevel() {
        return userClimbingLevel;
    }

    public long getUserContributeLevel() {
        return userContributeLevel;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserTrailsLevel() {
        return userTrailsLevel;
    }

    public long getUserWaterwaysLevel() {
        return userWaterwaysLevel;
    }

    public RealmList<Waypoint> getWaypoints() {
        return waypoints;
    }

    public void setAdventureId(long adventureId) {
        this.adventureId = adventureId;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setCaloriesBurned(float caloriesBurned) {
        this.caloriesBurned = caloriesBurned;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public void setElevUp(double elevUp) {
        this.elevUp = elevUp;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setElevationDownhill(double elevationDownhill) {
        this.elevationDownhill = elevationDownhill;
    }

    public void setElevationMax(double elevationMax) {
        this.elevationMax = elevationMax;
    }

    public void setElevationMin(double elevationMin) {
        this.elevationMin = elevationMin;
    }

    public void setLastAccessed(Date lastAccessed) {
        this.lastAccessed = lastAccessed;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setPhotos(RealmList<Photo> photos) {
        this.photos = photos;
    }

    public void setPrimaryKeyId(String primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTopSpeed(double topSpeed) {
        this.topSpeed = topSpeed;
    }

    public void setTrail(Trail trail) {
        this.trail = trail;
    }

    public void setTrailId(long trailId) {
        this.trailId = trailId;
    }

    public void setUserClimbingLevel(long userClimbingLevel) {
        this.userClimbingLevel = userClimbingLevel;
    }

    public void setUserContributeLevel(long userContributeLevel) {
        this.userContributeLevel = userContributeLevel;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTrailsLevel(long userTrailsLevel) {
        this.userTrailsLevel = userTrailsLevel;
    }

    public void setUserWaterwaysLevel(long userWaterwaysLevel) {
        this.userWaterwaysLevel = userWaterwaysLevel;
    }

    public void setWaypoints(RealmList<Waypoint> waypoints) {
        this.waypoints = waypoints;
    }

    public void setOutNBack(boolean val) {
        outNBack = val;
    }

    public void setUserUploaded(boolean val) {
        userUploaded = val;
    }

    public boolean isOutNBack() {
        return outNBack;
    }

    public boolean isUserUploaded() {
        return userUploaded;
    }



    /**
     * Adds a Photo with the given id inside its own transaction, with no duplicate check. Unlike
     * addAerialPhoto, photos must already be non-null here. Realm rejects beginTransaction while
     * another is open, so callers must not hold one.
     */
    public void addPhoto(String photoId) {
        Photo photo = new Photo();
        photo.setId(photoId);
        AppRealm.getRealm().beginTransaction();
        getPhotos().add(photo);
        AppRealm.getRealm().commitTransaction();
    }

    /**
     * Skips a waypoint whose id equals one already in the list, so adding the same id twice keeps
     * one entry; no transaction is opened here.
     */
    public void addWaypoint(Waypoint waypoint) {
        if (waypoints == null) {
            waypoints = new RealmList<>();
        }

        boolean waypointExists = false;
        for (int x = 0; x < waypoints.size(); x++) {
            if (Objects.equals(waypoints.get(x).getId(), waypoint.getId())) {
                waypointExists = true;
                break;
            }
        }
        if (!waypointExists) {
            waypoints.add(waypoint);
        }
    }

    /**
     * Removes only the first waypoint with a matching id; a null list or an unknown id leaves the
     * list unchanged.
     */
    public void removeWaypoint(long waypointId) {
        if (waypoints != null) {
            int index = -1;
            for (int x = 0; x < waypoints.size(); x++) {
                if (waypoints.get(x).getId() == waypointId) {
                    index = x;
                    break;
                }
            }
            if (index != -1) {
                waypoints.remove(index);
            }
        }
    }

    /**
     * Does nothing without a trail or with empty GPS data. Otherwise it gets an overview image URL
     * from GoogleStaticImages, passing this object and the transaction flag, and logs the elapsed
     * milliseconds under the tag Aerial Overview. It then stores the URL on a new Photo and hands
     * it to addAerialPhoto.
     */
    public void initAerialPhotosWithinTransaction(boolean withinTransaction) {
        if (this.trail == null) {
            return;
        }
        byte[] gpsData = this.trail.getGpsData();
        if (gpsData == null || gpsData.length == 0) {
            return;
        }

        Photo photo = new Photo();
        long start = System.currentTimeMillis();
        String aerialUrl = GoogleStaticImages.getOverviewAerial(this, withinTransaction, this.trail);
        long end = System.currentTimeMillis();
        Log.d("Aerial Overview", String.valueOf(end - start));
        photo.setGoogleImageUrl(aerialUrl);
        if (this.trailId == 0 && !withinTransaction) {
            addAerialPhoto(photo, aerialUrl);
        }
        else {
            addAerialPhoto(photo, aerialUrl);
        }
    }

    /**
     * Creates the photo list if absent, and adds the photo only when RealmManager.hasPhoto returns
     * false for the URL, so repeated calls with one URL add it once.
     */
    private void addAerialPhoto(Photo photo, String aerialUrl) {
        if (this.getPhotos() == null) {
            this.setPhotos(new RealmList<Photo>());
        }
        if (!RealmManager.hasPhoto(photos, aerialUrl)) {
            this.getPhotos().add(photo);
        }
    }
}
