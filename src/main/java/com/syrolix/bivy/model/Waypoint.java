/*
 * Stores a waypoint as a Realm row and pushes it to the server. uploadWaypoint first marks the
 * stored row as needing upload, then works on a detached copy and sends it as a multipart request,
 * with a local photo if there is one. On success it re-keys the row under the id the server
 * returns, swaps it into its owner's waypoint list and records any server photo id. toJson builds
 * the waypoint part of that request, while getWaypointImageUri and getLocationString turn the
 * stored fields into an image source and readable coordinate text.
 */
package com.syrolix.bivy.model;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.PartHelper;
import com.syrolix.bivy.api.WaypointApi;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.BivyNetworkManager;
import com.syrolix.bivy.helper.GoogleStaticImages;
import com.syrolix.bivy.helper.JsonHelper;
import com.syrolix.bivy.helper.NetworkException;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Waypoint extends RealmObject {

    @PrimaryKey
    private long id;
    private String name;
    private String description;
    private long ownerId;
    /**
     * Only the values 0 and 1 are acted on by the upload code when it updates the owner's waypoint
     * list.
     */
    private int ownerType;
    private int type;
    private float lat;
    private float lng;
    private Photo photo;
    private long photoId; //the server ID of a photo if there is one
    private long time;
    /**
     * Set true by the constructor and cleared on the old row when an upload re-keys it.
     */
    private boolean valid; //used for waypoint uploading
    private boolean needsUploaded; //set to true if there are changes to waypoint that need to be uploaded

    /**
     * The flag is set in storage before the network check, so it stays true when there is no
     * network or the request fails. The callback, when given, gets a NetworkException with no
     * network, the request error on failure, or null on success. If no row has waypointId and the
     * network is up, nothing is sent and the callback is never called.
     */
    public static void uploadWaypoint(Context context, final long waypointId, final ApiCallback<Void> callback) {
        Realm realm = AppRealm.freshRealm();
        realm.beginTransaction();
        Waypoint waypoint = realm.where(Waypoint.class).equalTo("id", waypointId).findFirst();
        if (waypoint != null) {
            waypoint.needsUploaded = true;
        }
        realm.commitTransaction();
        if (waypoint != null) {
            // A detached copy keeps the fields and photo readable after the Realm is closed below
            // and while the request runs.
            waypoint = realm.copyFromRealm(waypoint);
        }
        realm.close();

        if(!BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
            //no network, no point in proceeding
            if (callback != null) {
                callback.onFailure(new NetworkException());
            }
            return;
        }

        if (waypoint != null) {

            Map<String, RequestBody> data = new HashMap<>();
            data.put("waypoint", PartHelper.createPartFromString(waypoint.toJson().toString()));
            // The caption is sent as a one-element JSON array, matching the single photo part.
            if (waypoint.getPhoto() != null && !waypoint.getPhoto().isExternalUrl()) { //don't add an external photo and don't fail if no photo
                JsonArray photoDescriptions = new JsonArray();
                photoDescriptions.add(waypoint.getPhoto().getCaption());
                // The key carries a filename attribute after the part name, so if it is written
                // into a form-data header the photo part goes out with a .jpg filename.
                data.put("waypointPhoto0\"; filename=\"waypointPhoto0.jpg", RequestBody.create(MediaType.parse("image/jpeg"), waypoint.getPhoto().getFile()));
                data.put("waypointPhotoDescriptions", PartHelper.createPartFromString(photoDescriptions.toString()));
            }

            WaypointApi.INSTANCE.uploadWaypoint(data, new ApiCallback<JsonElement>() {
                @Override
                public void onSuccess(final JsonElement element) {
                    // A new Realm is opened because the one above is already closed, and
                    // try-with-resources closes it before the callback is told.
                    try (Realm realm = AppRealm.freshRealm()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The row is looked up again by the old id; if none is found,
                                // nothing changes but success is still reported.
                                Waypoint tempWaypoint = realm.where(Waypoint.class).equalTo("id", waypointId).findFirst();
                                if (tempWaypoint != null) {
                                    // -1 is used when the response has no waypointId.
                                    long newWaypointId = JsonHelper.getLongFromElement(element, "waypointId", -1L);
                                    // Realm does not allow changing the primary key of a stored
                                    // object, so a different server id means building a new row
                                    // under that id and deleting the old one.
                                    if (newWaypointId != waypointId) {
                                        Waypoint rekeyedWaypoint = new Waypoint();
                                        // copyWaypoint leaves out the photo, so the photo link is
                                        // set on the stored copy below, before the old row is
                                        // deleted.
                                        rekeyedWaypoint.copyWaypoint(tempWaypoint);
                                        rekeyedWaypoint.setId(newWaypointId);

                                        tempWaypoint.setValid(false);
                                        tempWaypoint.needsUploaded = false;
                                        realm.copyToRealmOrUpdate(tempWaypoint);

                                        Waypoint newWaypoint = realm.copyToRealmOrUpdate(rekeyedWaypoint);
                                        newWaypoint.setPhoto(tempWaypoint.getPhoto());
                                        // This deletes tempWaypoint's row, so tempWaypoint is
                                        // reassigned to newWaypoint before the photo step reads
                                        // it.
                                        RealmResults<Waypoint> delete = realm.where(Waypoint.class).equalTo("id", waypointId).findAll();
                                        delete.deleteAllFromRealm();

                                        //update the user's (owner type 0) or adventure's (owner type 1) waypoint list
                                        if (newWaypoint.getOwnerType() == 0) {
                                            User user = realm.where(User.class).equalTo("userId", newWaypoint.getOwnerId()).findFirst();
                                            if (user != null) {
                                                user.removeWaypoint(waypointId);
                                                user.addWaypoint(newWaypoint);
                                            }
                                        } else if (newWaypoint.getOwnerType() == 1) {
                                            Adventure adventure = realm.where(Adventure.class).equalTo("id", newWaypoint.getOwnerId()).findFirst();
                                            if (adventure != null) {
                                                AdventureDetails details = adventure.getAdventureDetails();
                                                if (details != null) {
                                                    // A missing list is created first so the add below
                                                    // does not run against null.
                                                    if (details.getWaypoints() == null) {
                                                        details.setWaypoints(new RealmList<Waypoint>());
                                                    }
                                                    details.removeWaypoint(waypointId);
                                                    details.getWaypoints().add(newWaypoint);
                                                    realm.copyToRealmOrUpdate(details);
                                                }
                                            }
                                        }

                                        //continue with the stored copy under the new id
                                        tempWaypoint = newWaypoint;
                                    }

                                    // 0 means the response named no photo. When it does name one,
                                    // the local Photo link is dropped and the id is kept, so
                                    // getWaypointImageUri then builds the server image address.
                                    long photoId = JsonHelper.getLongFromElement(element, "photoId", 0L);
                                    if (photoId != 0) {
                                        tempWaypoint.setPhotoId(photoId);
                                        tempWaypoint.setPhoto(null);
                                    }

                                    // This is cleared in the same transaction as the id and photo
                                    // changes, so the row is marked uploaded only together with
                                    // them.
                                    tempWaypoint.needsUploaded = false;
                                }
                            }
                        });
                    }

                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // needsUploaded stays true from the first transaction.
                    if (callback != null) {
                        callback.onFailure(t);
                    }
                }
            });
        }
    }

    /**
     * Copies every stored field except id, photo, valid and needsUploaded. The re-keying upload
     * path sets the id and photo itself.
     */
    public void copyWaypoint(Waypoint w) {
        setName(w.getName());
        setDescription(w.getDescription());
        setOwnerId(w.getOwnerId());
        setOwnerType(w.getOwnerType());
        setType(w.getType());
        setLat(w.getLat());
        setLng(w.getLng());
        setPhotoId(w.getPhotoId());
        setTime(w.getTime());
    }

    /**
     * Every new waypoint, including the copy built while re-keying, starts valid.
     */
    public Waypoint() {
        setValid(true);
    }

    /**
     * The long id is boxed here and unboxed in setId, where passing null throws a
     * NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean needsUploaded() {
        return needsUploaded;
    }

    /**
     * Preference order is the local photo's Uri, then a server image address built from photoId
     * with a fixed size parameter of 2, then an aerial image at lat/lng if useAerial is set, else
     * null.
     */
    public Uri getWaypointImageUri(boolean useAerial) {
        if (getPhoto() != null) {
            return getPhoto().getUri();
        } else if (getPhotoId() != 0) {
            return Uri.parse("https://app-server.example/api/images/" + getPhotoId() + "?size=" + 2);
        } else if (useAerial) { //fallback to an aerial image
            return Uri.parse(GoogleStaticImages.getAerialAtLatLong(getLat(), getLng()));
        } else {
            return null;
        }
    }


    /**
     * Only the photo id is sent, never the Photo object. A null description becomes an empty
     * string, while a null name is added as JSON null by Gson.
     */
    public JsonElement toJson() {
        JsonObject element = new JsonObject();
        element.addProperty("id", getId());
        element.addProperty("name", getName());
        if (getDescription() != null) {
            element.addProperty("description", getDescription());
        } else {
            element.addProperty("description", "");
        }
        element.addProperty("ownerId", getOwnerId());
        element.addProperty("ownerType", getOwnerType());
        element.addProperty("type", getType());
        element.addProperty("lat", getLat());
        element.addProperty("lng", getLng());
        element.addProperty("photoId", getPhotoId());
        element.addProperty("time", getTime());
        return element;
    }

    public String getLocationString() {
        return getLocationString(getLat(), getLng());
    }

    /**
     * Signs become hemisphere letters on the absolute values, with 0 counted as N or E. For
     * example -33.8688, 151.2093 gives "33.86880° S 151.20930° E". The default locale decides the
     * decimal separator.
     */
    public static String getLocationString(float lat, float lng) {
        boolean negLat = false;
        boolean negLon = false;
        if (lat < 0) {
            negLat = true;
            lat *= -1;
        }

        if (lng < 0) {
            negLon = true;
            lng *= -1;
        }

        String latLon;
        if (negLat) {
            latLon = String.format("%.5f\u00B0 S ", lat);
        } else {
            latLon = String.format("%.5f\u00B0 N ", lat);

        }
        if (negLon) {
            latLon += String.format("%.5f\u00B0 W", lng);
        } else {
            latLon += String.format("%.5f\u00B0 E", lng);
        }

        return latLon;
    }
}
