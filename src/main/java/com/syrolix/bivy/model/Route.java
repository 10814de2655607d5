/*
 * Models a route that Gson parses from server JSON and that is also stored in Realm. Each instance
 * gets a random primary key that is separate from the server route id. Feature ids arrive as a
 * transient list. They are copied into a persisted RealmLong list, rebuilt from it lazily, and
 * resolved into Feature objects when read. Some setters open their own write transaction on the
 * shared AppRealm. toJson sends the route back using the server's field names.
 */
package com.syrolix.bivy.model;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.RealmManager;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class Route extends RealmObject {

    /**
     * Server id; it is zero until the server assigns one, and toJson only sends it when it is
     * positive.
     */
    @SerializedName("route_id")
    private long id;

    @PrimaryKey
    private String primaryKeyId;

    @SerializedName("adv_id")
    private long adventureId;

    @SerializedName("desc")
    private String description;

    @SerializedName("first_ascent")
    private String firstAscent;

    private int quality;

    @SerializedName("route_type")
    private long routeType;

    private String difficulty;

    @SerializedName("difficulty_index")
    private int difficultyIndex;

    /**
     * Only Gson fills this list; Realm does not persist it, so after loading it is rebuilt from
     * featureIdsRealm.
     */
    @Ignore
    @SerializedName("features")
    private ArrayList<Long> featureIds;

    /**
     * Mapped to the JSON key "ignore", so Gson never fills it from the "features" array; the
     * objects are resolved from featureIds instead.
     */
    @SerializedName("ignore")
    private RealmList<Feature> features;

    private boolean uploaded;

    private boolean local;

    private double popularity;
    private String name;
    private int sorting;
    private RealmList<Comment> comments;

    private RouteDetails routeDetails;

    private long keyPhotoId;

    /**
     * Persisted copy of the feature ids, wrapped because the list holds RealmLong objects rather
     * than raw longs.
     */
    private RealmList<RealmLong> featureIdsRealm;

    private AdventureType primaryRouteType;

    public Route() {
        primaryKeyId = UUID.randomUUID().toString();
    }

    /**
     * Builds an image address from the key photo id. It returns null when no key photo is set,
     * meaning the id is 0.
     */
    public Uri getSummaryImage() {

        long firstAttachPhotoId = getKeyPhotoId();

        if (firstAttachPhotoId != 0) {
            // this is an image url
            return Uri.parse("https://images.example/api/images/" +
                    firstAttachPhotoId + "?size=2");
        }

        return null;
    }

    public double getPopularity() {
        return popularity;
    }

    public int getLocatorImageResource() {
        return R.drawable.icon_rockclimbing;
    }

    public long getAdventureId() {
        return adventureId;
    }

    public Adventure getWallAdv() {
        return AdventureQuery.getInstance().queryAdventureById(getAdventureId());
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSorting() {
        return sorting;
    }

    public RouteDetails getRouteDetails() {
        return routeDetails;
    }

    public RealmList<Comment> getComments() {
        return comments;
    }

    public int getQuality() {
        return quality;
    }

    public String getFirstAscent() {
        return firstAscent;
    }

    public long getKeyPhotoId() {
        return keyPhotoId;
    }

    public Long getRouteType() {
        return routeType;
    }

    public int getDifficultyIndex() {
        return difficultyIndex;
    }

    /**
     * Returns the same fixed uploader name for every route.
     */
    public String getUploadedBy() {
        return "Summit Crew";
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public boolean isLocal() {
        return local;
    }

    public String getPrimaryKeyId() {
        return primaryKeyId;
    }

    public void setDifficultyIndex(int diffIndex) {
        difficultyIndex = diffIndex;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setRouteType(Long routeType) {
        this.routeType = routeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAdventureId(long adventureId) {
        this.adventureId = adventureId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSorting(int sort) {
        this.sorting = sort;
    }

    public void setRouteDetails(RouteDetails routeDetails) {
        this.routeDetails = routeDetails;
    }

    public void setKeyPhotoId(long keyPhotoId) {
        this.keyPhotoId = keyPhotoId;
    }

    public void setFirstAscent(String firstAscent) {
        this.firstAscent = firstAscent;
    }

    public void setPopularity(double popularity) {
        this.popularity = popularity;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setPrimaryKeyId(String primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    public void setComments(RealmList<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Copies the plain list into a new RealmList and assigns it inside its own transaction, so it
     * must not be called while a write transaction is already open on AppRealm.
     */
    public void setComments(ArrayList<Comment> commentArrayList) {
        RealmList<Comment> newComments = new RealmList<>();

        Iterator<Comment> iter = commentArrayList.iterator();

        while (iter.hasNext()) {
            newComments.add(iter.next());
        }

        Realm realm = AppRealm.getRealm();

        realm.beginTransaction();

        setComments(newComments);

        realm.commitTransaction();
    }

    /**
     * The first call after loading from Realm copies each RealmLong into a new list and caches it.
     * If featureIdsRealm is also null, it returns null.
     */
    public ArrayList<Long> getFeatureIds() {
        if (featureIds == null) {
            RealmList<RealmLong> realmIds = getFeatureIdsRealm();
            if (realmIds != null) {
                featureIds = new ArrayList<Long>();
                for (RealmLong val : realmIds) {
                    featureIds.add(val.getVar());
                }
            }
        }
        return featureIds;
    }

    /**
     * Reads the featureIds field directly, so ids that exist only in featureIdsRealm count here
     * only after getFeatureIds has run. For example, 3 ids against 2 features makes it clear the
     * list and reload all 3 inside a transaction. With no ids, it returns features unchanged,
     * which may be null.
     */
    public RealmList<Feature> getFeatures() {
        // are we inconsistent?
        if ((features == null) ||
                (featureIds != null && (features.size() != featureIds.size()))) {
            // add the features
            if (featureIds != null && featureIds.size()>0){
                Realm realm = AppRealm.getRealm();
                realm.beginTransaction();
                if (features == null) {
                    features = new RealmList<>();
                }
                features.clear();
                for (Feature feature : AdventureSearchService.INSTANCE.getFeaturesFromIds(featureIds)) {
                    features.add(feature);
                }
                realm.commitTransaction();


            }
        }
        return features;
    }

    public void setFeatureIds(ArrayList<Long> featureIds) {
        this.featureIds = featureIds;
    }

    public RealmList<RealmLong> getFeatureIdsRealm() {
        return featureIdsRealm;
    }

    public void setFeatureIdsRealm(RealmList<RealmLong> featureIdsRealm) {
        this.featureIdsRealm = featureIdsRealm;
    }

    /**
     * Copies the transient id list into the persisted RealmLong list so the ids survive storage;
     * the name says it runs inside a write transaction.
     */
    public void initRealmListsWithinTrasaction() {
        setFeatureIdsRealm(RealmManager.getInstance().getNewRealmLongArray(getFeatureIds()));
    }

    /**
     * Rebuilds featureIdsRealm from each feature's id but leaves the cached featureIds field as it
     * was.
     */
    public void setFeatures(RealmList<Feature> featuresList) {
        features = featuresList;
        featureIdsRealm = new RealmList<>();
        for (Feature feature : featuresList) {
            RealmLong ri = new RealmLong();
            ri.setVar(feature.getId());
            getFeatureIdsRealm().add(ri);
        }
    }

    public AdventureType getPrimaryRouteType() {
        return primaryRouteType;
    }

    public String getDifficulty() {
        return difficulty;
    }

    /**
     * Uses difficultyIndex as a position in the primary route type's list of level definitions, so
     * index 2 picks the third definition.
     */
    public String getDifficultyInfo() {
        // look up difficulty
        return getPrimaryRouteType().getDiffLevelDefs().get(getDifficultyIndex());
    }

    public void setPrimaryRouteType(AdventureType primaryRouteType) {
        this.primaryRouteType = primaryRouteType;
    }

    public JsonElement toJson() {

        JsonObject object = new JsonObject();

        // New routes that have no server id leave out routeId.
        if (getId() > 0) {
            object.addProperty("routeId", getId());
        }

        object.addProperty("name", getName());
        object.addProperty("description", getDescription());
        object.addProperty("firstAscent", getFirstAscent());
        object.addProperty("sorting", getSorting());
        object.addProperty("quality", getQuality());
        object.addProperty("routeType", getRouteType());
        object.addProperty("difficulty", getDifficulty());
        object.addProperty("difficultyIndex", getDifficultyIndex());

        JsonArray featuresArray = new JsonArray();

        // The features array is always sent, and it is empty when there are no ids.
        if (getFeatureIds() != null) {
            for (Long featureId : getFeatureIds()) {
                featuresArray.add(featureId);
            }
        }
        object.add("features", featuresArray);

        long timestamp = 0;
        RouteDetails routeDetails = getRouteDetails();
        if (routeDetails != null && routeDetails.getDateCreated() != null) {
            // Converts milliseconds to whole seconds, so 1500000000123 becomes 1500000000. A route
            // without details or a creation date sends 0.
            timestamp = routeDetails.getDateCreated().getTime() / 1000;
        }
        object.addProperty("dateCreated", timestamp);
        return object;
    }
}
