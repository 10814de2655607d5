/*
 * Holds one adventure as a Realm-persisted object that Gson also fills from API JSON, and turns it
 * back into JSON for upload. Gson fills plain id lists (types and features), and initRealmLists
 * resolves the feature ids into stored Feature objects. Several getters blend the adventure's own
 * fields with its AdventureDetails, routes or the signed-in user, so the returned values can
 * differ from the raw fields. toJson and toTrackJson build two different upload payloads, and
 * elevation in both follows the imperial/metric setting at call time. Methods that modify managed
 * lists expect the caller's Realm write transaction, except getSortedRoutes, which opens its own.
 */
package com.syrolix.bivy.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.GoogleStaticImages;
import com.syrolix.bivy.helper.UnitConversion;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.adventure.AdventureTypeManager;
import com.syrolix.bivy.helper.user.UserManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class Adventure extends RealmObject {

    @PrimaryKey
    private String primaryKeyId;

    @SerializedName("adv_id")
    private long id;

    private String name;

    @SerializedName("desc")
    private String description;

    private String season;

    private double length;

    @Ignore
    private double distanceAway;

    private double duration;

    private int quality;

    private String difficulty;

    @SerializedName("difficulty_index")
    private int difficultyIndex;

    private AdventureDetails adventureDetails;

    private boolean outNBack;

    @SerializedName("lat")
    private double latitude;

    @SerializedName("long")
    private double longitude;

    private String state;

    private String city;

    private double elevationChange;

    @SerializedName("pri_type")
    private long primaryTypeId;

    @SerializedName("adv_types")
    @Ignore
    //List of advTypeIds, used for deserialization only
    private ArrayList<Long> adventureTypeIds;

    private RealmList<AdventureType> adventureTypes;

    public void setAdventureTypeIds(ArrayList<Long> adventureTypeIds) {
        this.adventureTypeIds = adventureTypeIds;
    }

    public ArrayList<Long> getAdventureTypeIds() {
        return adventureTypeIds;
    }

    //Features associated with an adventure as JSON from API. Converted into objects by initRealmLists
    @SerializedName("features")
    @Ignore
    private ArrayList<Long> featureIds;
    /**
     * Gson maps this field to the JSON key "ignore", which leaves the "features" key for the plain
     * id list above; the real list is built later by initRealmLists.
     */
    @SerializedName("ignore")
    private RealmList<Feature> features;

    private RealmList<Route> routes;

    private double popularity;

    private Date dateCreated;

    private long keyPhotoId;

    private long trackUserId;

    private boolean local;

    private boolean uploaded;

    private RealmList<Comment> comments;

    private String searchName;

    private int origId;

    private AdventureType primaryAdventureType;


    public Adventure() {
        this.primaryKeyId = UUID.randomUUID().toString();
    }

    /**
     * Returns the negated current epoch time in milliseconds, for example -1700000000000. The
     * result is always negative, so toJson and toTrackJson will not send it as an id.
     */
    public static long getTempLocalAdventureId() {
        Date currentDate = new Date();
        return -1 * currentDate.getTime();
    }


    public double getDistanceAway() {
        return distanceAway;
    }

    public void setDistanceAway(double distanceAway) {
        this.distanceAway = distanceAway;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public RealmList<Feature> getFeatures() {return features;}

    public AdventureDetails getAdventureDetails() {
        return adventureDetails;
    }

    public boolean isOutNBack() {
        // Either source being true makes the adventure out-and-back; a false here cannot override
        // a true stored in the details.
        if (adventureDetails != null) { //Also take value from adventure details if it is set
                return outNBack || adventureDetails.isOutNBack();
        }
        return outNBack;
    }

    public String getSearchName() {
        return searchName;
    }

    public int getOrigId() {
        return origId;
    }

    public void setOrigId(int origId) {
        this.origId = origId;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    /**
     * Chooses an image in three steps: the key photo by id from the images API, then the first
     * photo stored in the details, and finally a static aerial map at the adventure's coordinates.
     * A keyPhotoId of 0 means there is no key photo.
     */
    public Uri getAdventureSummaryImageUri() {
        long adventureImageId = getKeyPhotoId();
        Uri uri = null;
        if (adventureImageId != 0) {
            String subPathImageSize = "?size=2";
            String baseApi = "https://api.example/api/images/";
            String uriStr = baseApi + adventureImageId + subPathImageSize;
            uri = Uri.parse(uriStr);
        } else if (getAdventureDetails() != null && getAdventureDetails().getPhotos() != null && getAdventureDetails().getPhotos().size() > 0) {
            Photo keyPhoto = getAdventureDetails().getPhotos().get(0);
            uri = keyPhoto.getUri();
        } else {
            String uriStr = GoogleStaticImages.getAerialAtLatLong(getLatitude(), getLongitude());
            uri = Uri.parse(uriStr);
        }
        return uri;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public long getDurationSeconds() {
        // duration is treated as hours, so 1.5 becomes 5400 seconds; the fraction of a second is
        // cut off by the cast.
        return (long)(this.duration * 3600);
    }
    public double getDuration() {
        return duration;
    }

    public String getDifficulty() { return difficulty; }

    public int getDifficultyIndex() { return difficultyIndex; }

    public double getPopularity() {
        return popularity;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setDifficultyIndex(int difficultyIndex) {
        this.difficultyIndex = difficultyIndex;
    }

    /**
     * Writing to the details as well keeps isOutNBack consistent with the value set, since that
     * getter ORs both flags.
     */
    public void setOutNBack(boolean outNBack) {
        this.outNBack = outNBack;

        //Propagate value of outNBack to Adventure details
        if (adventureDetails != null) {
            adventureDetails.setOutNBack(outNBack);
        }
    }

    public void setAdventureDetails(AdventureDetails adventureDetails) { this.adventureDetails = adventureDetails; }

    public void setName(String name) { this.name = name; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public void setElevationChange(double elevation) { this.elevationChange = elevation;}

    /**
     * The value returned depends on the unit setting, so callers get feet or meters, not a fixed
     * unit. Local or tracked adventures that have details recompute the value from the details'
     * max minus min; all other adventures use the stored field, which this method treats as feet.
     */
    public double getElevationChange() {
        double elevationChangeInFeet;
        //Result is converted based on Units setting
        if (isLocal() || getTrackUserId() > 0) {
            //Local adventure
            if (getAdventureDetails() != null) {
                //If an AdventureDetail object exists then calculate elevation locally from its min and max
                double localElevationChange = getAdventureDetails().getElevationMax() - getAdventureDetails().getElevationMin();
                // The details' min and max are taken as meters and brought to feet here, so both
                // branches reach the shared conversion below in the same unit.
                localElevationChange = UnitConversion.convertMetersToFeetIf(true, localElevationChange);
                elevationChangeInFeet = localElevationChange;
            } else {
                elevationChangeInFeet = this.elevationChange;
            }

        } else {
            elevationChangeInFeet = this.elevationChange;
        }
        // Feet are returned as-is for imperial; otherwise they are converted to meters, so a
        // stored 1000 becomes roughly 305 in metric mode.
        double elevationChange = AppSettings.isSetToImperialFormatCached() ? elevationChangeInFeet : UnitConversion.convertFeetToMeters(elevationChangeInFeet);

        return elevationChange;
    }


    public RealmList<AdventureType> getAdventureTypes() {
        return adventureTypes;
    }

    public void setAdventureTypes(RealmList<AdventureType> adventureTypes) {
        this.adventureTypes = adventureTypes;
    }

    /**
     * Looks up the user's achievement score for the category of this adventure's primary type. It
     * returns 0 when nobody is signed in.
     */
    public int getPrimaryCategoryScore() {
        User currentUser = UserManager.getCurrentUser();
        if (currentUser == null) {
            return 0;
        }
        return currentUser.getAchievements().getScores()
                .getTypeScore(AchievementManager.getAdventureCategory(getAdventureCategory()));
    }

    /**
     * Same lookup as the score above, but reads the achievement level; it also returns 0 with no
     * signed-in user.
     */
    public int getPrimaryCategoryLevel() {
        User currentUser = UserManager.getCurrentUser();
        if (currentUser == null) {
            return 0;
        }
        return currentUser.getAchievements().getLevels()
                .getTypeLevel(AchievementManager.getAdventureCategory(getAdventureCategory()));
    }


    /**
     * The category comes from the primary adventure type object, not from primaryTypeId, so it
     * depends on that relation being set.
     */
    public AdventureSearchService.AdventureCategory getAdventureCategory() {
        AdventureType primType = getPrimaryAdventureType();
        return AdventureSearchService.INSTANCE.getAdventureCategory(primType);
    }

    //Average quality of the routes, rounded
    public int getQuality() {
        // When routes exist, the stored quality field is ignored and the rounded mean of route
        // qualities is used. For example, qualities 3, 4 and 4 give 11/3 = 3.67, and adding 0.5
        // then truncating gives 4; 3 and 4 give 3.5, which rounds up to 4.
        if (getRoutes() != null && getRoutes().size() > 0) {
            //Takes average
            float sum = 0;
            for (int i = 0; i < getRoutes().size(); i++) {
                sum += getRoutes().get(i).getQuality();
            }
            float average = sum / getRoutes().size();
            // Adding 0.5 before the int cast rounds halves upward for the non-negative averages
            // this produces.
            return (int)(average + 0.5f);
        } else {
            return quality;
        }
    }

    public long getId() {
        return id;
    }

    public RealmList<Route> getRoutes() {
        return routes;
    }

    public long getPrimaryTypeId() {
        return primaryTypeId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setPopularity(double popularity) {
        this.popularity = popularity;
    }

    //Returns the icon resource of the primary adventure type
    public int getLocatorImageResource() {
        // Icon selection goes by the primary type object's id; without a primary type the hiking
        // icon is used.
        int resourceId;
        AdventureType primaryType = getPrimaryAdventureType();
        if (primaryType != null) {
            resourceId = AdventureTypeManager.getAdvTypeIcon(primaryType.getId());
        } else {
            resourceId = R.drawable.icon_hiking;
        }
        return resourceId;
    }


    public LatLng getLatLngPosition() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public long getKeyPhotoId() {
        return keyPhotoId;
    }

    public void setKeyPhotoId(long keyPhotoId) {
        this.keyPhotoId = keyPhotoId;
    }

    public long getTrackUserId() {
        return trackUserId;
    }

    public void setTrackUserId(long trackUserId) {
        this.trackUserId = trackUserId;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    //Get method for Primary AdventureType
    public AdventureType getPrimaryAdventureType() {
        return primaryAdventureType;
    }

    public void setPrimaryAdventureType(AdventureType primaryAdventureType) {
        this.primaryAdventureType = primaryAdventureType;
    }

    public RealmList<Comment> getComments() {
        return comments;
    }

    public void setComments(RealmList<Comment> comments) {
        this.comments = comments;
    }

    public String getPrimaryKeyId() {
        return primaryKeyId;
    }

    public void setPrimaryKeyId(String primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    private ArrayList<Long> getFeatureIds() {
        return featureIds;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRoutes(RealmList<Route> routes) {
        this.routes = routes;
    }

    /**
     * Creates the list lazily and appends the route's name to searchName so the adventure can be
     * found by route name. On a managed adventure this has to run inside the caller's Realm write
     * transaction.
     */
    public void addRoute(Route route) {
        if (routes == null) {
            routes = new RealmList<Route>();
        }
        addToSearchNameWithinTransaction(route.getName());
        routes.add(route);
    }

    /**
     * Empty or null names are skipped so no stray spaces pile up. Because initSearchKeys
     * overwrites searchName, routes added before it runs lose their names from the search text.
     */
    private void addToSearchNameWithinTransaction(String name) {
        if (name != null && name.length() > 0) {
            searchName = searchName + " " + name;
        }
    }

    public void setPrimaryTypeId(long primaryTypeId) {
        this.primaryTypeId = primaryTypeId;
    }

    /**
     * Builds the adventure upload payload. Length is converted from the details' meters to miles,
     * and elevation goes through getElevationChange, so it follows the current unit setting.
     * Values missing from absent details are sent as 0.
     */
    public JsonElement toJson() {
        JsonObject adventureJson = new JsonObject();
        long dateCreatedSeconds = 0;
        // Leaving out advId for zero or temporary negative ids lets the server treat the adventure
        // as new.
        if (this.getId() > 0) {
            adventureJson.addProperty("advId", this.getId());
        }
        adventureJson.addProperty("name", this.getName());
        adventureJson.addProperty("description", this.getDescription());
        adventureJson.addProperty("season", this.getSeason());
        // Uses the computed quality, so an adventure with routes sends their rounded average
        // rather than the stored field.
        adventureJson.addProperty("quality", this.getQuality());
        adventureJson.addProperty("outNBack", this.isOutNBack() ? 1 : 0);
        adventureJson.addProperty("difficulty", this.getDifficulty() != null ? this.getDifficulty() : "");
        adventureJson.addProperty("difficultyIndex", this.getDifficultyIndex());
        adventureJson.addProperty("latitude",this.getLatitude());
        adventureJson.addProperty("longitude", this.getLongitude());
        adventureJson.addProperty("elevation", this.getElevationChange());
        //Primary adv type
        long primaryTypeId = this.getPrimaryAdventureType() != null ? this.getPrimaryAdventureType().getId() : 0;
        adventureJson.addProperty("priType", primaryTypeId);

        double length = 0;
        double elevationDown = 0;
        double elevationUp = 0;
        AdventureDetails adDetails = this.getAdventureDetails();
        if (adDetails != null) {
            length = adDetails.getLength();
            elevationDown = adDetails.getElevationDownhill();
            elevationUp = adDetails.getElevUp();
            if (adDetails.getDateCreated() != null) {
                // Epoch milliseconds are divided down to whole seconds, for example 1700000000123
                // becomes 1700000000.
                dateCreatedSeconds = adDetails.getDateCreated().getTime() / 1000;
            }
        }
        //Length in miles
        length = UnitConversion.convertMetersToMiles(length);
        adventureJson.addProperty("length", length);
        adventureJson.addProperty("elevUp", elevationUp);
        adventureJson.addProperty("elevDown",elevationDown);
        adventureJson.addProperty("dateCreated",dateCreatedSeconds);
        //adventure type list
        JsonArray advTypesJarr = new JsonArray();
        if (this.getAdventureTypes() != null) {
            for (int i = 0; i < this.getAdventureTypes().size(); i++) {
                AdventureType advType = getAdventureTypes().get(i);
                advTypesJarr.add(advType.getId());
            }
        }
        adventureJson.add("advTypes", advTypesJarr);
        //Adv feature list
        JsonArray featuresJarr = new JsonArray();
        if (this.getFeatures() != null) {
            for (int i = 0; i < this.getFeatures().size(); i++) {
                Feature feature = getFeatures().get(i);
                featuresJarr.add(feature.getId());
            }
        }
        adventureJson.add("features", featuresJarr);
        return adventureJson;
    }

    /**
     * Builds the track upload payload for the given user and returns null when the user is null.
     * Unlike toJson, it sends raw detail values with no unit conversion, plus fitness stats and
     * the user's sharing visibility.
     */
    public JsonElement toTrackJson(boolean active, User mCurrentUser) {
        if (mCurrentUser == null) {
            return null;
        }

        JsonObject adventureJson = new JsonObject();

        // Maps the user's sharing setting to the API code: friends is 1, members is 2, and any
        // other value stays 0.
        int sharingLocationType = 0;
        switch (mCurrentUser.getSharingLocationEnum()) {
            case friends:
                sharingLocationType = 1;
                break;
            case members:
                sharingLocationType = 2;
                break;
        }


        if (this.getId() > 0) {
            adventureJson.addProperty("id", this.getId());
        }

        if (active) {
            adventureJson.addProperty("active", 1);
        } else {
            adventureJson.addProperty("active", 0);
        }

        Log.v("UploadTrack", "toTrackJson() origId = " + this.getOrigId());
        Log.v("UploadTrack", "toTrackJson() id = " + this.getId());
        adventureJson.addProperty("origId",this.getOrigId());
        adventureJson.addProperty("name", this.getName());
        adventureJson.addProperty("userId", mCurrentUser.getUserId());
        adventureJson.addProperty("desc", this.getDescription() == null ? "" : this.getDescription());
        // The numeric index is sent under "difficulty" here, while toJson sends the text under
        // that key.
        adventureJson.addProperty("difficulty", this.getDifficultyIndex()); //API takes the difficulty index
        adventureJson.addProperty("latitude",this.getLatitude());
        adventureJson.addProperty("longitude", this.getLongitude());
        adventureJson.addProperty("elevation", this.getElevationChange());


        //Primary adv type
        long primaryTypeId = this.getPrimaryAdventureType() != null ? this.getPrimaryAdventureType().getId() : 0;
        adventureJson.addProperty("advOrRouteType", primaryTypeId);

        //adventure type list
        JsonArray advTypesJarr = new JsonArray();
        if (this.getAdventureTypes() != null) {
            for (int i = 0; i < this.getAdventureTypes().size(); i++) {
                AdventureType advType = getAdventureTypes().get(i);
                advTypesJarr.add(advType.getId());
            }
        }
        adventureJson.add("advOrRouteIds", advTypesJarr);

        //Fitness stats
        double length = 0;
        double elevationDown = 0;
        double elevationUp = 0;
        double topSpeed = 0;
        double calories = 0;
        double restTime = 0;
        long dateCreatedSeconds = 0;
        double elevationMin = 0;
        double elevationMax = 0;
        AdventureDetails adDetails = this.getAdventureDetails();
        if (adDetails != null) {
            // Length is sent without the miles conversion that toJson applies.
            length = adDetails.getLength();
            elevationDown = adDetails.getElevationDownhill();
            elevationUp = adDetails.getElevUp();
            topSpeed = adDetails.getTopSpeed();
            calories = adDetails.getCaloriesBurned();
            elevationMin = adDetails.getElevationMin();
            elevationMax = adDetails.getElevationMax();
            restTime = adDetails.getRestTime();
            if (adDetails.getDateCreated() != null) {
                dateCreatedSeconds = adDetails.getDateCreated().getTime() / 1000;
            }
        }

        //duration from adv not adv details
        double duration = this.getDuration();

        adventureJson.addProperty("length", length);
        adventureJson.addProperty("elevUp", elevationUp);
        adventureJson.addProperty("elevDown",elevationDown);
        adventureJson.addProperty("dateCreated",dateCreatedSeconds);
        adventureJson.addProperty("topSpeed", topSpeed);
        adventureJson.addProperty("calories", calories);
        adventureJson.addProperty("duration", duration);
        adventureJson.addProperty("elevMin", elevationMin);
        adventureJson.addProperty("elevMax", elevationMax);
        adventureJson.addProperty("restTime", restTime);

        adventureJson.addProperty("visibility", sharingLocationType);
        return adventureJson;
    }



    /**
     * Queries the shared AppRealm instance, so the results are the live Realm results for that
     * instance and are tied to its thread.
     */
    public static List<Adventure> queryUploaded() {
        return AppRealm.getRealm().where(Adventure.class).equalTo("uploaded", true).findAll();
    }

    /**
     * Builds a plain Location from the stored coordinates so distance calculations in the Android
     * location API can be used.
     */
    public Location getLocation() {
        Location adventureLocation = new Location("");
        adventureLocation.setLatitude(this.getLatitude());
        adventureLocation.setLongitude(this.getLongitude());
        return adventureLocation;
    }

    public Drawable getSummaryImage(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.gobbler);
    }

    public Drawable getClaimedImage(Context context, boolean isClaimed) {
        if (isClaimed) {
            return ContextCompat.getDrawable(context, R.drawable.completed_on_new);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.completed_off_new);
        }
    }
    public Drawable getClaimedImageSummary(Context context, boolean isClaimed) {
        if (isClaimed) {
            return ContextCompat.getDrawable(context, R.drawable.completed_yellow);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.icon_completed_white);
        }
    }

    public Drawable getBookmarkedImage(Context context, boolean isBookmarked) {
        if (isBookmarked) {
            return ContextCompat.getDrawable(context, R.drawable.bookmark_lg_on_new);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.bookmark_lg_off_new);
        }
    }

    public Drawable getBookmarkedImageSummary(Context context, boolean isBookmarked) {
        if (isBookmarked) {
            return ContextCompat.getDrawable(context, R.drawable.bookmark_blue);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.icon_bookmark_white);
        }
    }

    public void setFeatures(RealmList<Feature> features) {
        this.features = features;
    }

    /**
     * Replaces the adventure's features with the stored Feature objects matching the deserialized
     * ids, keeping the id order. It must run after Gson has filled featureIds and before those
     * transient ids are lost with the stored copy.
     */
    public static void initRealmLists(Adventure adventure, Realm realm) {
        RealmList<Feature> features = new RealmList<>();
        // Each id is looked up in the given Realm, so features must be saved before this runs or
        // they will be missing from the list.
        for (Long featureId : adventure.getFeatureIds()) {
            Feature savedFeature = Feature.queryWithId(featureId.longValue(), realm);
            //Features not found in the database are skipped
            if (savedFeature != null) {
                features.add(savedFeature);
            }
        }
        adventure.setFeatures(features);
    }

    /**
     * Removes duplicate entries from both the persisted type list and the transient id list,
     * keeping the first occurrence and the original order. For example, ids 3, 5, 3 become 3, 5.
     * Each check scans the kept list, which is fine for short lists.
     */
    public void cleanUpAdventureTypeList() {
        if (adventureTypes != null && adventureTypes.size() > 0) {
            RealmList<AdventureType> tmpList = new RealmList<AdventureType>();


            for (int i = 0; i < adventureTypes.size(); i++) {
                boolean isDuplicate = false;
                for (int j = 0; j < tmpList.size(); j++) {
                    // Types are compared by id rather than by object, so two separate objects with
                    // the same id count as duplicates.
                    if (tmpList.get(j).getId() == adventureTypes.get(i).getId()) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    tmpList.add(adventureTypes.get(i));
                }
            }
            // Assigning a new unmanaged list replaces the old one; on a managed adventure this
            // needs an open write transaction.
            adventureTypes = tmpList;
        }
        if (adventureTypeIds != null && adventureTypeIds.size() > 0) {
            ArrayList<Long> tmpList = new ArrayList<Long>();
            for (int i = 0; i < adventureTypeIds.size(); i++) {
                boolean isDuplicate = false;
                for (int j = 0; j < tmpList.size(); j++) {
                    // Objects.equals compares the Long values; == on boxed Longs would compare
                    // references and miss equal ids outside the small cached range.
                    if (Objects.equals(tmpList.get(j), adventureTypeIds.get(i))) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    tmpList.add(adventureTypeIds.get(i));
                }
            }
            adventureTypeIds = tmpList;
        }
    }

    public Drawable getCategoryImageDrawable(Context context) {
        // Looks up the category icon by the primary type's id, so a primary adventure type has to
        // be set before this is called.
        return AdventureTypeManager.getCategoryIcon(context, getPrimaryAdventureType().getId());
    }

    /**
     * Sets searchName to the name with non-alphanumeric characters replaced, which discards any
     * route names added earlier through addRoute.
     */
    public void initSearchKeys() {
        searchName = Utils.replaceNonAlphaNumeric(name);
    }

    /**
     * Sorts the routes in place, ascending by their sorting value, and returns the same list. It
     * opens and commits its own write transaction on the AppRealm instance, so it must not be
     * called while a transaction is already open there, since Realm does not allow nested
     * transactions.
     */
    public RealmList<Route> getSortedRoutes() {

        AppRealm.getRealm().beginTransaction();
        // Sorting a managed RealmList changes stored data, which is why it runs between begin and
        // commit. Subtracting the sorting values orders 1, 3, 2 as 1, 2, 3.
        Collections.sort(routes, (route1, route2) -> route1.getSorting() - route2.getSorting());
        AppRealm.getRealm().commitTransaction();

        return routes;
    }
}
