/*
 * Holds the extra data for one route: photos, creation date, and who uploaded it. Route.toJson
 * reads the creation date from here.
 */
package com.syrolix.bivy.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class RouteDetails extends RealmObject {

    /**
     * Links back to the server id of the owning route.
     */
    private long routeId;

    private RealmList<Photo> photos;

    /**
     * Not persisted by Realm, so these ids exist only on the in-memory instance.
     */
    @Ignore
    private ArrayList<String> photoIds;

    /**
     * Each instance gets a random UUID, so copies made separately for the same route get different
     * keys.
     */
    @PrimaryKey
    private String primaryKeyId;

    private Date dateCreated;

    private boolean userUploaded;

    private String userName;

    public RouteDetails() {
        primaryKeyId = UUID.randomUUID().toString();
    }

    public long getRouteId() {
        return routeId;
    }

    public RealmList<Photo> getPhotos() {
        return photos;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getUserName() {
        return userName;
    }

    public String getPrimaryKeyId() {
        return primaryKeyId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhotos(RealmList<Photo> photos) {
        this.photos = photos;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setPrimaryKeyId(String primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    public ArrayList<String> getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(ArrayList<String> photoIds) {
        this.photoIds = photoIds;
    }

    public boolean isUserUploaded() {
        return userUploaded;
    }

    public void setUserUploaded(boolean userUploaded) {
        this.userUploaded = userUploaded;
    }
}
