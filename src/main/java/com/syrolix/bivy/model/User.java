/*
 * Stores a user profile as a Realm object and keeps each list in two forms. The @Ignore fields
 * hold id arrays, ArrayLists and maps keyed by type; Gson JSON, DupUser copies or the binary
 * parser fill them. The RealmList fields hold the stored Adventure, Route, RealmString and
 * RealmLong rows. updateObject and saveObjectInRealm rebuild the RealmLists from the id fields
 * inside a transaction. Lazy getters such as getPhotos, getBookmarked and getClaimedAdvs go the
 * other way, building the in-memory form from the RealmLists on first use. The add and remove
 * helpers open a fresh Realm for each change, and many of them set needsApiSync.
 */
package com.syrolix.bivy.model;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.gson.annotations.SerializedName;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.gog.GroupManager;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.BivyBinary;
import com.syrolix.bivy.helper.RealmManager;
import com.syrolix.bivy.helper.UserHelper;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.track.LocationManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_syrolix_bivy_model_UserRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Subscription;

public class User extends RealmObject implements com_syrolix_bivy_model_UserRealmProxyInterface {

    /**
     * Not persisted by Realm, so it lives only on this Java object. parseUserFromBivyBinary fills
     * it from field 67 and updateFromDupUserTxn copies it from the DupUser. saveObjectInRealm
     * turns it into the stored tracksRealm list.
     */
    @Ignore
    private ArrayList<Long> tracks;
    /**
     * Realm's primary key. insertOrUpdate and copyToRealmOrUpdate match rows on it. Both binary
     * parsers query by the string "userId", so renaming this field breaks their lookups.
     */
    @PrimaryKey
    @SerializedName("user_id")
    private long userId;
    /**
     * getFullName falls back to this value when both first and last name are empty.
     */
    @SerializedName("user_name")
    private String userName;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("about_me")
    private String aboutMe;
    private String city;
    private String state;
    private String country;

    private String gender;
    private String website;
    private String email;
    @SerializedName("birth_date")
    private String birthDate;

    /**
     * getBivyEnabled treats any value above 0 as enabled.
     */
    @SerializedName("bivystick_exp")
    public long bivyStickExpiration;
    public int bivyStickLocationsInLastHour;
    @SerializedName("bivystick_prepaid")
    public int bivyPrePaid;
    @SerializedName("bivystick_incoming")
    public int bivyIncoming;
    @SerializedName("bivystick_outgoing")
    public int bivyOutgoing;
    @SerializedName("bivystick_tracking")
    public int bivyTracking;
    @SerializedName("bivystick_weather_basic")
    public int bivyWeatherBasic;
    @SerializedName("bivystick_weather_premium")
    public int bivyWeatherPremium;
    @SerializedName("bivystick_phone_number")
    public String bivyStickPhoneNumber;
    @SerializedName("bivystick_mailbox")
    public int bivyMailbox;

    @SerializedName("bivystick_customer_version")
    public int bivyCustomerVersion;

    /**
     * Copied from the DupUser in updateFromDupUserTxn, alongside the bivystick fields.
     */
    public long premiumExp;

    /**
     * Left null until getCoverPhotoUrl picks one of the user's photos at random and stores it.
     */
    private String coverPhotoUrl;

    /**
     * Holds one of the strings "none", "friends" or "members". loadMinFromBivyBinary derives it
     * from a number, while parseUserFromBivyBinary reads it as a string.
     */
    @SerializedName("location_visibility")
    private String locationVisibility;
    /**
     * A value of 0 means no location time. getLocationUpdatedFormatted returns an empty string for
     * it, and loadMinFromBivyBinary keeps the stored time when a record carries 0.
     */
    @SerializedName("location_updated")
    private long locationUpdated;

    /**
     * Only parseUserFromBivyBinary writes these scores; the short form in loadMinFromBivyBinary
     * reads levels but not scores.
     */
    public int offroadScore;
    public int trailsScore;
    public int climbingScore;
    public int contributorScore;
    public int waterwaysScore;

    /**
     * Both binary parsers write these levels, from fields 40, 42, 44, 46 and 48.
     */
    public int offroadLevel;
    public int trailsLevel;
    public int climbingLevel;
    public int contributorLevel;
    public int waterwaysLevel;

    /**
     * Mapped from date_modified in JSON; in this class it is touched only through the realm
     * accessors.
     */
    @SerializedName("date_modified")
    private long dateModified;
    public long joinTime;
    private long weight;
    public int reputation;

    /**
     * Stored as doubles, but both binary parsers read them through the float overload of getField.
     */
    private double latitude;
    private double longitude;

    /**
     * Read from binary field 33 and copied from the DupUser.
     */
    private int activeTrack;
    public long activeTrackTime;

    /**
     * These id lists are not persisted. parseUserFromBivyBinary fills them from fields 60, 68, 63,
     * 64, 65 and 66.
     */
    @Ignore
    public ArrayList<Long> photoIds;
    @Ignore
    public ArrayList<Long> waypointIds;
    @Ignore
    public ArrayList<Long> sharedIds;
    @Ignore
    public ArrayList<Long> sharedRoutesIds;
    @Ignore
    public ArrayList<Long> acceptedIds;
    @Ignore
    public ArrayList<Long> rejectedIds;

    /**
     * addWaypoint skips a waypoint whose id is already here, so each id appears at most once when
     * added through it.
     */
    public RealmList<Waypoint> waypoints;
    @SerializedName("tracks_privacy")
    private String tracksPrivacy;

    /**
     * Returns the raw stored string; getTracksPrivacyEnum maps it to Privacy.
     */
    public String getTracksPrivacy() {
        return realmGet$tracksPrivacy();
    }

    public long getCommentsMade() {
        return realmGet$commentsMade();
    }

    /**
     * The constant names match the stored strings. The string-to-enum getters map null, the empty
     * string and any unknown value to none.
     */
    public enum Privacy {
        friends,
        all,
        none
    }

    /**
     * The constant names match the strings stored in locationVisibility and locateType; unknown
     * strings map to none.
     */
    public enum SharingLocation {
        friends,
        members,
        none
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }


    /**
     * The stored counterpart of the shared id array. getTotalUploadedPoints counts its size.
     */
    private RealmList<Adventure> sharedAdventuresRealm;
    /**
     * Ids from JSON field "shared". updateObject and saveObjectInRealm convert them into
     * sharedAdventuresRealm.
     */
    @Ignore
    private long[] shared;
    /**
     * Route ids that become sharedRoutesRealm in the same way.
     */
    @SerializedName("shared_routes")
    @Ignore
    private long[] sharedRoutes;

    /**
     * getTotalUploadedPoints reads its size with no null check, so it must be set before points
     * are totalled.
     */
    private RealmList<Route> sharedRoutesRealm;

    /**
     * Id cache of bookmarkedAdventuresRealm, built on first getBookmarked. addToBookmarked and
     * removeFromBookmarked rely on the two lists holding the same ids in the same order.
     */
    @Ignore
    private ArrayList<Long> bookmarked;
    // map of type id to map of item id to flag
    @Ignore
    @SerializedName("claimed_advs")
    private Map<Long, Map<Long, Long>> claimedAdvs;
    /**
     * Stored counterpart of claimedAdvs. getClaimedAdvs rebuilds the map from it, and
     * getTotalClaimPoints sums over it.
     */
    private RealmList<Adventure> claimedAdvsRealm;

    /**
     * Same shape as claimedAdvs, but the outer key is the route type from Route.getRouteType.
     */
    @Ignore
    @SerializedName("claimed_routes")
    private Map<Long, Map<Long, Long>> claimedRoutes;
    private RealmList<Route> claimedRoutesRealm;

    /**
     * Same shape as claimedAdvs, keyed by the adventure's primary type id.
     */
    @Ignore
    @SerializedName("confirmed_advs")
    private Map<Long, Map<Long, Long>> confirmedAdvs;

    /**
     * Stored counterpart of confirmedAdvs; getConfirmedAdvs rebuilds the map from it.
     */
    private RealmList<Adventure> confirmedAdvsRealm;
    @Ignore
    @SerializedName("confirmed_routes")
    private Map<Long, Map<Long, Long>> confirmedRoutes;

    /**
     * Stored counterpart of confirmedRoutes, summed by getTotalConfirmedPoints.
     */
    private RealmList<Route> confirmedRoutesRealm;
    /**
     * Cache of photo URLs built lazily from photosRealm; addToPhotos appends to both.
     */
    @Ignore
    private ArrayList<String> photos;
    /**
     * Each photo URL is wrapped in a RealmString row.
     */
    private RealmList<RealmString> photosRealm;

    /**
     * getTotalCommentsPoints multiplies this count by the per-comment points.
     */
    @SerializedName("comments_made")
    private long commentsMade;
    /**
     * getTotalCorrectionPoints multiplies this count by the per-correction points.
     */
    private long corrections;

    /**
     * parseUserFromBivyBinary rebuilds this list from the ids in friendOfIds, keeping only users
     * already stored.
     */
    @SerializedName("friendof")
    private RealmList<UserMin> friendOf;
    /**
     * Filled from binary field 80 and kept only in memory; the friends RealmList is rebuilt from
     * it.
     */
    @Ignore
    public ArrayList<Long> friendIds;
    @Ignore
    public ArrayList<Long> friendOfIds;

    /**
     * Adventure ids. saveObjectInRealm turns them into acceptedRealm and marks those adventures as
     * not local.
     */
    @Ignore
    private long[] accepted;
    private RealmList<Adventure> acceptedRealm;
    /**
     * Adventure ids. saveObjectInRealm turns them into rejectedRealm, gives those adventures a
     * temporary local id and marks them not uploaded.
     */
    @Ignore
    private long[] rejected;
    private RealmList<Adventure> rejectedRealm;

    /**
     * updateFromDupUserTxn updates this object in place through RealmManager.setRealmAchievements
     * rather than replacing it.
     */
    private Achievements achievements;

    /**
     * Separate from corrections; in this class it is touched only through the realm accessors.
     */
    public int numCorrections;

    /**
     * Written by saveObjectInRealm from the tracks ids.
     */
    private RealmList<RealmLong> tracksRealm;

    /**
     * Track ids waiting for removal; addToDeleteTrackQueue appends to it and flags needsApiSync.
     */
    private RealmList<RealmLong> tracksToDeleteQueue;

    private RealmList<UserMin> friends;
    @SerializedName("activity_privacy")
    private String activityPrivacy;

    /**
     * Holds "none", "friends" or "members". The setLocateTypeTo*Txn methods write it without
     * setting needsApiSync.
     */
    private String locateType;
    @SerializedName("stats_privacy")
    private String statsPrivacy;

    @SerializedName("bivystick_credits")
    public int bivyStickCredits;

    @SerializedName("bivystick_overage")
    public int bivyStickOverage;

    @SerializedName("bivystick_auto_renew")
    public boolean bivyStickAutoRenew;
    @SerializedName("bivystick_total")
    public int bivyStickTotal;

    /**
     * Stored only through setBivyStickState.
     */
    public int bivyStickState;
    /**
     * parseUserFromBivyBinary stores its second argument here.
     */
    public long detailsTime;

    private RealmList<UserMin> followers;

    private RealmList<UserMin> following;
    private RealmList<Adventure> bookmarkedAdventuresRealm;
    private RealmList<Adventure> downloadedAdventuresRealm;
    /**
     * Set by local edits that still have to reach the server; read through needsApiSync().
     */
    private boolean needsApiSync;
    /**
     * loadMinFromBivyBinary refuses to overwrite a stored row whose flag is set.
     */
    private boolean isCurrentUser;

    /**
     * On a managed Realm proxy, the object context must be injected before any field access; a
     * plain new User is not a proxy and skips this.
     */
    public User() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setLocateType(String locateType) {
        realmSet$locateType(locateType);
    }

    public void setActivityPrivacy(String activityPrivacy) {
        realmSet$activityPrivacy(activityPrivacy);
    }

    public void setStatsPrivacy(String statsPrivacy) {
        realmSet$statsPrivacy(statsPrivacy);
    }

    public long getPremiumExp() {
        return realmGet$premiumExp();
    }

    public void setPremiumExp(long premiumExp) {
        realmSet$premiumExp(premiumExp);
    }

    public void setBivyTracking(int bivyTracking) {
        realmSet$bivyTracking(bivyTracking);
    }

    /**
     * True for any non-null value other than "none", including unknown strings.
     * getSharingLocationEnum would map such a string to none, so the two can disagree.
     */
    public boolean isLocationVisible() {
        return getLocationVisibility() != null
                && !getLocationVisibility().equals(getSharingLocationFromEnum(SharingLocation.none));
    }

    /**
     * Same rule as isLocationVisible, applied to locateType.
     */
    public boolean isLocatingUsers() {
        return getLocateType() != null
               && !getLocateType().equals(getSharingLocationFromEnum(SharingLocation.none));
    }

    public void setCurrentUser(boolean isCurrentUser) {
        realmSet$isCurrentUser(isCurrentUser);
    }

    public boolean isCurrentUser() {
        return realmGet$isCurrentUser();
    }

    public String getActivityPrivacy() {
        return realmGet$activityPrivacy();
    }

    public String getLocateType() {
        return realmGet$locateType();
    }

    public String getStatsPrivacy() {
        return realmGet$statsPrivacy();
    }

    public long getWeight() {
        return realmGet$weight();
    }

    public void setWeight(long weight) {
        realmSet$weight(weight);
    }

    /**
     * null, "none" and any unrecognised string all give none. For example, "members" gives members
     * and "everyone" gives none.
     */
    public SharingLocation getSharingLocationEnum() {

        if (realmGet$locationVisibility() == null) {
            return SharingLocation.none;
        }
        switch (realmGet$locationVisibility()) {
            case "none":
                return SharingLocation.none;
            case "friends":
                return SharingLocation.friends;
            case "members":
                return SharingLocation.members;
            default:
                return SharingLocation.none;
        }
    }

    /**
     * Same mapping as getSharingLocationEnum, applied to locateType.
     */
    public SharingLocation getLocateTypeEnum() {
        if (realmGet$locateType() == null) {
            return SharingLocation.none;
        }
        switch (realmGet$locateType()) {
            case "none":
                return SharingLocation.none;
            case "friends":
                return SharingLocation.friends;
            case "members":
                return SharingLocation.members;
            default:
                return SharingLocation.none;
        }
    }

    /**
     * The empty string is listed on its own, but it gives none just like null and unknown values.
     */
    public Privacy getStatsPrivacyEnum() {

        if (realmGet$statsPrivacy() == null) {
            return Privacy.none;
        }
        switch (realmGet$statsPrivacy()) {
            case "":
                return Privacy.none;
            case "none":
                return Privacy.none;
            case "friends":
                return Privacy.friends;
            case "all":
                return Privacy.all;
            default:
                return Privacy.none;
        }
    }

    /**
     * Same mapping as getStatsPrivacyEnum, applied to tracksPrivacy.
     */
    public Privacy getTracksPrivacyEnum() {

        if (realmGet$tracksPrivacy() == null) {
            return Privacy.none;
        }
        switch (realmGet$tracksPrivacy()) {
            case "":
                return Privacy.none;
            case "none":
                return Privacy.none;
            case "friends":
                return Privacy.friends;
            case "all":
                return Privacy.all;
            default:
                return Privacy.none;
        }
    }

    /**
     * Same mapping as getStatsPrivacyEnum, applied to activityPrivacy.
     */
    public Privacy getActivityPrivacyEnum() {
        if (realmGet$activityPrivacy() == null) {
            return Privacy.none;
        }

        switch (realmGet$activityPrivacy()) {
            case "":
                return Privacy.none;
            case "none":
                return Privacy.none;
            case "friends":
                return Privacy.friends;
            case "all":
                return Privacy.all;
            default:
                return Privacy.none;

        }
    }

    /**
     * Each claimed adventure adds its own points from AchievementManager.getClaimPoints(adv),
     * while each claimed route adds the same flat amount. A null list adds nothing. For example,
     * two adventures worth 10 and 15 plus three routes at 5 give 40.
     */
    public int getTotalClaimPoints() {

        int totalClaimPoints = 0;

        // The unbraced if guards only the loop that follows.
        if ((getClaimedAdvsRealm() != null))
        for (Adventure adv: getClaimedAdvsRealm()) {
            totalClaimPoints += AchievementManager
                    .getClaimPoints(adv);
        }

        // The route itself is not read; only the number of routes matters.
        if ((getClaimedRoutesRealm() != null))
        for (Route route: getClaimedRoutesRealm()) {
            totalClaimPoints += AchievementManager
                    .getClaimRoutePoints();
        }

        return totalClaimPoints;
    }

    /**
     * The per-correction points are multiplied by the count and the product is cast to int. For
     * example, 3 corrections at 5 points give 15.
     */
    public int getTotalCorrectionPoints() {

        return (int) (getCorrections()
                      * AchievementManager.getCorrectionPoints());
    }

    /**
     * A null photo list scores 0. Otherwise the list size is multiplied by the per-photo points.
     */
    public int getTotalPhotosPoints() {

        if (getPhotos() == null) {
            return 0;
        }

        int numSubmitted = getPhotos().size();

        return (int) (AchievementManager
                .getPhotoSubmitPoints()
                      * numSubmitted);
    }

    /**
     * Per-item points are cast to int before multiplying. For example, 3 shared adventures at 10
     * and 2 routes at 5 give 40. Both RealmLists must be non-null here.
     */
    public int getTotalUploadedPoints() {

        int uploadPoints = getSharedAdventuresRealm().size()
                           * (int) AchievementManager
                                   .getUploadedAdvPoints();
        uploadPoints += getSharedRoutesRealm().size()
                        * (int) AchievementManager
                                .getUploadedRoutePoints();

        return uploadPoints;
    }

    public int getTotalCommentsPoints() {

        return (int) (getCommentsMade()
                      * AchievementManager.getCommentPoints());
    }

    /**
     * Mirrors getTotalClaimPoints. Adventures score individually through getConfirmPoints, and
     * each route adds the flat getConfirmRoutePoints.
     */
    public int getTotalConfirmedPoints() {

        int totalConfirmPoints = 0;

        if ((getConfirmedAdvsRealm() != null))
        for (Adventure adv : getConfirmedAdvsRealm()) {
            totalConfirmPoints += AchievementManager
                    .getConfirmPoints(adv);
        }

        if ((getConfirmedRoutesRealm() != null))
        for (Route route : getConfirmedRoutesRealm()) {
            totalConfirmPoints += AchievementManager
                    .getConfirmRoutePoints();
        }

        return totalConfirmPoints;
    }

    /**
     * Sets only the in-memory ids; they reach rejectedRealm when updateObject or saveObjectInRealm
     * runs.
     */
    public void setRejected(long[] rejected) {
        this.rejected = rejected;
    }

    public void setAccepted(long[] accepted) {
        this.accepted = accepted;
    }

    public void setCorrections(long corrections) {
        realmSet$corrections(corrections);
    }

    public void setPhotosRealm(RealmList<RealmString> photosRealm) {
        realmSet$photosRealm(photosRealm);
    }

    public RealmList<RealmString> getPhotosRealm() {
        return realmGet$photosRealm();
    }

    /**
     * getPhotos runs first, so the cache is built from photosRealm before the new row is added.
     * Calling it after the transaction would build a cache that already held the URL, and the
     * final add would list it twice. The photo list must be non-null.
     */
    public void addToPhotos(String photoUrl) {
        ArrayList<String> photos = getPhotos();
        try (Realm freshRealm = AppRealm.freshRealm()) {
            freshRealm.executeTransaction(realm -> {
                RealmString realmString = new RealmString();
                realmString.setVar(photoUrl);
                getPhotosRealm().add(realmString);
            });
        }
        // Keeps the in-memory cache in step with the row just stored.
        photos.add(String.valueOf(photoUrl));
    }

    /**
     * Does not remove the track itself; it records the id and flags the user, so a later sync can
     * handle the deletion.
     */
    public void addToDeleteTrackQueue(long trackId) {
        final RealmLong realmLong = new RealmLong();
        realmLong.setVar(trackId);
        try (Realm freshRealm = AppRealm.freshRealm()) {
            freshRealm.executeTransaction(realm -> {
                getTracksToDeleteQueue().add(realmLong);
                setNeedsApiSync(true);
            });
        }
    }

    /**
     * Uses the deduplicating add, so downloading the same adventure twice stores it once; unlike
     * bookmarks, it does not set needsApiSync.
     */
    public void addToDownloaded(Adventure adv) {

        addAdventureToRealmListOnce(adv,
                getDownloadedAdventuresRealm());

    }

    /**
     * The id and the adventure are both appended at the end of their lists, which keeps positions
     * aligned for removeFromBookmarked. getBookmarked must return non-null here.
     */
    public void addToBookmarked(Adventure adv) {
        ArrayList<Long> bookmarked = getBookmarked();
        bookmarked.add(adv.getId());
        addAdventureToRealmList(adv,
                getBookmarkedAdventuresRealm());
    }

    /**
     * A null adventure is ignored. The row is deleted through AdventureHelper, and no user list is
     * changed here.
     */
    public void removeFromRecorded(Adventure adv) {

        if (adv == null) {
            return;
        }

        AdventureHelper.removeAdventureFromDb(adv);
    }

    /**
     * Clears the adventure's downloaded data first, then drops it from the downloaded list and
     * flags needsApiSync.
     */
    public void removeFromDownloaded(Adventure adv) {

        AdventureHelper.clearDownloadedData(adv);
        removeFromRealmList(adv, realmGet$downloadedAdventuresRealm());
    }

    /**
     * The index found in the id list is reused on the RealmList, which only works while both lists
     * share one order. position is an int, so ArrayList.remove takes the index overload rather
     * than removing by value. Unknown ids change nothing.
     */
    public void removeFromBookmarked(Adventure adv) {
        ArrayList<Long> bookmarked = getBookmarked();
        if (bookmarked.contains(adv.getId())) {
            final int position = bookmarked.indexOf(adv.getId());
            bookmarked.remove(position);
            try (Realm freshRealm = AppRealm.freshRealm()) {
                freshRealm.executeTransaction(realm -> {
                    realmGet$bookmarkedAdventuresRealm().remove(position);
                    setNeedsApiSync(true);
                });
            }
        }
    }

    /**
     * Files the id under its primary type, creating the inner map on first use. For example,
     * adventure 42 of type 3 turns an empty map into {3: {42: 1}}. The RealmList add does not
     * check for duplicates.
     */
    public void addToClaimed(Adventure adv) {

        Map<Long, Map<Long, Long>> claimedAdvs = getClaimedAdvs();
        Map<Long, Long> claimedAdvsByType =
                claimedAdvs.get(adv.getPrimaryTypeId());

        if (claimedAdvsByType == null) {
            claimedAdvs.put((adv.getPrimaryTypeId()),
                    new HashMap<>());
            claimedAdvsByType =
                    claimedAdvs.get(adv.getPrimaryTypeId());
        }
        claimedAdvsByType.put(adv.getId(), 1L);
        addAdventureToRealmList(adv, getClaimedAdvsRealm());
    }

    /**
     * If there is no inner map for the type, the method returns before touching claimedAdvsRealm,
     * so both forms stay unchanged.
     */
    public void removeFromClaimed(Adventure adv) {

        Map<Long, Long> claimedAdvsByType =
                getClaimedAdvs().get(adv.getPrimaryTypeId());
        if (claimedAdvsByType == null) {
            return;
        }
        claimedAdvsByType.remove(adv.getId());
        removeFromRealmList(adv, getClaimedAdvsRealm());
    }

    /**
     * The type argument is not read; grouping uses adv.getPrimaryTypeId(), as in addToClaimed.
     */
    public void addToConfirmed(Adventure adv, AdventureType type) {

        Map<Long, Map<Long, Long>> confirmedAdvs = getConfirmedAdvs();
        Map<Long, Long> confirmedAdvsByType =
                confirmedAdvs.get(adv.getPrimaryTypeId());

        if (confirmedAdvsByType == null) {
            confirmedAdvs.put((adv.getPrimaryTypeId()),
                    new HashMap<>());
            confirmedAdvsByType =
                    confirmedAdvs.get(adv.getPrimaryTypeId());
        }
        confirmedAdvsByType.put((adv.getId()), 1L);
        addAdventureToRealmList(adv, getConfirmedAdvsRealm());
    }

    /**
     * Mirrors removeFromClaimed for confirmed adventures.
     */
    public void removeFromConfirmed(Adventure adv) {
        Map<Long, Long> confirmedAdvsByType =
                getConfirmedAdvs().get(adv.getPrimaryTypeId());
        if (confirmedAdvsByType == null) {
            return;
        }
        confirmedAdvsByType.remove(adv.getId());
        removeFromRealmList(adv, getConfirmedAdvsRealm());
    }

    /**
     * Routes are grouped by Route.getRouteType() rather than by an adventure type id.
     */
    public void addRouteToClaimed(Route route) {

        Map<Long, Map<Long, Long>> claimedRoutes = getClaimedRoutes();
        Map<Long, Long> claimedRoutesByType =
                claimedRoutes.get(route.getRouteType());

        if (claimedRoutesByType == null) {
            claimedRoutes.put(route.getRouteType(),
                    new HashMap<>());
            claimedRoutesByType =
                    claimedRoutes.get(route.getRouteType());
        }

        claimedRoutesByType.put(route.getId(), 1L);
        addRouteToRealmList(route, getClaimedRoutesRealm());
    }

    /**
     * Returns early with both forms unchanged when no route of this type was claimed.
     */
    public void removeRouteFromClaimed(Route route) {

        Map<Long, Long> claimedRoutesByType = getClaimedRoutes()
                .get(route.getRouteType());
        if (claimedRoutesByType == null) {
            return;
        }
        claimedRoutesByType.remove(route.getId());

        removeRouteFromRealmList(route, getClaimedRoutesRealm());

    }

    public RealmList<Waypoint> getWaypoints() {
        return realmGet$waypoints();
    }

    public void setWaypoints(RealmList<Waypoint> waypoints) {
        realmSet$waypoints(waypoints);
    }

    /**
     * Opens no transaction. On a managed User the caller must already be inside a write
     * transaction, which Realm requires for list changes.
     */
    public void addWaypoint(Waypoint waypoint) {

        if (realmGet$waypoints() == null) {
            realmSet$waypoints(new RealmList<>());
        }

        for (int i = 0; i < realmGet$waypoints().size(); i++) {
            // Objects.equals compares the boxed ids, so a waypoint whose id is already present is
            // ignored.
            if (Objects.equals(realmGet$waypoints().get(i).getId(), waypoint.getId())) {
                return;
            }
        }

        realmGet$waypoints().add(waypoint);
    }

    /**
     * Removes only the first waypoint whose id equals the argument; a null list or no match leaves
     * nothing changed. Like addWaypoint, it needs an open write transaction on a managed User.
     */
    public void removeWaypoint(long id) {

        if (realmGet$waypoints() == null) {
            return;
        }

        int index = -1;

        for (int i = 0; i < realmGet$waypoints().size(); i++) {
            if (realmGet$waypoints().get(i).getId().equals(id)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            realmGet$waypoints().remove(index);
        }
    }

    /**
     * Compares the ids numerically, so the result is true only for an exact id match. A null list
     * gives false.
     */
    public boolean isWaypointPresent(long id) {

        if (realmGet$waypoints() == null) {
            return false;
        }

        for (int i = 0; i < realmGet$waypoints().size(); i++) {
            if ((realmGet$waypoints().get(i).getId() == id)) {
                return true;
            }
        }

        return false;
    }

    public List<Long> getConfirmedAdvsList() {
        return null;
    }

    /**
     * Rebuilds the RealmLists on dataFromApi, not on this object; this instance's fields are not
     * changed.
     */
    public void updateUser(User dataFromApi, Context context) {

        updateObject(dataFromApi, context);
    }

    /**
     * The transaction first copies the DupUser's id arrays and maps into this object's in-memory
     * fields. updateObject then reads those fields to rebuild the RealmLists, so the two steps
     * must run in this order.
     */
    public void updateFromDupUser(DupUser dataFromApi,
                                  Context context) {

        try (Realm freshRealm = AppRealm.freshRealm()) {
            freshRealm.executeTransaction(realm -> updateFromDupUserTxn(dataFromApi, realm));
        }

        updateObject(this, context);
    }

    private void updateFromDupUserTxn(DupUser user, Realm realm) {
        
        realmSet$firstName(user.firstName);
        realmSet$lastName(user.lastName);
        realmSet$aboutMe(user.aboutMe);
        realmSet$city(user.city);
        realmSet$state(user.state);
        realmSet$country(user.country);
        realmSet$gender(user.gender);
        realmSet$website(user.website);
        realmSet$email(user.email);
        realmSet$birthDate(user.birthDate);

        realmSet$locationVisibility(user.locationVisibility);
        realmSet$locationUpdated(user.locationUpdated);
        realmSet$latitude(user.latitude);
        realmSet$longitude(user.longitude);

        // These fields are not persisted; they only feed the RealmList rebuild in updateObject.
        shared = user.shared;
        bookmarked = user.bookmarked;
        sharedRoutes = user.sharedRoutes;
        claimedAdvs = user.claimedAdvs;
        claimedRoutes = user.claimedRoutes;
        confirmedAdvs = user.confirmedAdvs;
        confirmedRoutes = user.confirmedRoutes;
        photos = user.photos;

        realmSet$commentsMade(user.commentsMade);
        realmSet$corrections(user.corrections);

        RealmManager.updateUserMinRealmList(realmGet$friends(), user.friends);
        RealmManager.updateUserMinRealmList(realmGet$friendOf(), user.friendOf);
        accepted = user.accepted;
        rejected = user.rejected;
        realmSet$activeTrack(user.activeTrack);

        tracks = user.tracks;

        RealmManager.setRealmAchievements(realmGet$achievements(), user.achievements);

        realmSet$bivyStickExpiration(user.bivyStickExpiration);
        realmSet$bivyStickAutoRenew(user.bivyStickAutoRenew);
        realmSet$bivyStickCredits(user.bivyStickCredits);
        realmSet$bivyStickOverage(user.bivyStickOverage);
        realmSet$bivyStickTotal(user.bivyStickTotal);
        realmSet$bivyStickPhoneNumber(user.bivyStickPhoneNumber);

        realmSet$premiumExp(user.premiumExp);

        RealmManager.updateWaypointsRealmList(realmGet$waypoints(), user.waypoints);
    }

    /**
     * Copies eight profile fields: first name, last name, gender, city, state, country, website
     * and about-me. It does not set needsApiSync.
     */
    public void updateFromEditedUser(User editedUser) {
        
        try (Realm freshRealm = AppRealm.freshRealm()) {
            freshRealm.executeTransaction(realm -> updateFromEditedUserTxn(editedUser, realm));
        }
    }
    
    /**
     * The realm argument is not read; it must run inside the write transaction opened by
     * updateFromEditedUser.
     */
    private void updateFromEditedUserTxn(User user, Realm realm) {
        
        realmSet$firstName(user.realmGet$firstName());
        realmSet$lastName(user.realmGet$lastName());
        realmSet$gender(user.realmGet$gender());
        realmSet$city(user.realmGet$city());
        realmSet$state(user.realmGet$state());
        realmSet$country(user.realmGet$country());
        realmSet$website(user.realmGet$website());
        realmSet$aboutMe(user.realmGet$aboutMe());
    }

    /**
     * Each RealmList is initialised and cleared through RealmManager and then refilled from the
     * matching in-memory ids. Map-backed sets are flattened first by getUserAdvIdsFromMap. The
     * Realm is closed before the track data load starts.
     */
    private static void updateObject(final User editedUser, final Context context) {

        Realm realm = AppRealm.freshRealm();
        realm.executeTransaction(transactionRealm -> {

            // Shared, shared-route, accepted and rejected ids use the overload without the
            // transaction Realm; bookmarked, claimed and confirmed pass transactionRealm.
            RealmManager.initAndClearAdvRealmArr(editedUser.realmGet$sharedAdventuresRealm()).addAll(
                    RealmManager.getInstance().getNewRealmAdvArrayFromIds(editedUser.shared));
            RealmManager.initAndClearAdvRealmArr(editedUser.realmGet$bookmarkedAdventuresRealm()).addAll(
                    RealmManager.getInstance().getNewRealmAdvArrayFromIds(editedUser.bookmarked, transactionRealm));

            RealmManager.initAndClearRouteRealmArr(editedUser.realmGet$sharedRoutesRealm()).addAll(
                    RealmManager.getInstance().getNewRealmRouteArrayFromIds(editedUser.sharedRoutes));

            RealmManager.initAndClearAdvRealmArr(editedUser.realmGet$claimedAdvsRealm()).addAll(
                    RealmManager.getInstance().getNewRealmAdvArrayFromIds(
                            editedUser.getUserAdvIdsFromMap(editedUser.getClaimedAdvs()), transactionRealm));

            RealmManager.initAndClearRouteRealmArr(editedUser.realmGet$claimedRoutesRealm()).addAll(
                    RealmManager.getInstance().getNewRealmRouteArrayFromIds(
                            editedUser.getUserAdvIdsFromMap(editedUser.getClaimedRoutes()), transactionRealm));

            RealmManager.initAndClearAdvRealmArr(editedUser.realmGet$confirmedAdvsRealm()).addAll(
                    RealmManager.getInstance().getNewRealmAdvArrayFromIds(
                            editedUser.getUserAdvIdsFromMap(editedUser.getConfirmedAdvs()), transactionRealm));

            RealmManager.initAndClearRouteRealmArr(editedUser.realmGet$confirmedRoutesRealm()).addAll(
                    RealmManager.getInstance().getNewRealmRouteArrayFromIds(
                            editedUser.getUserAdvIdsFromMap(editedUser.getConfirmedRoutes()), transactionRealm));

            // Photos are rebuilt as RealmString rows from getPhotos, which may first build the
            // cache from the list being cleared here.
            RealmManager.initAndClearRealmArr(editedUser.realmGet$photosRealm()).addAll(
                    RealmManager.getInstance().getNewRealmStringArray(editedUser.getPhotos()));

            RealmManager.initAndClearAdvRealmArr(editedUser.realmGet$acceptedRealm()).addAll(
                    RealmManager.getInstance().getNewRealmAdvArrayFromIds(editedUser.getAccepted()));

            RealmManager.initAndClearAdvRealmArr(editedUser.realmGet$rejectedRealm()).addAll(
                    RealmManager.getInstance().getNewRealmAdvArrayFromIds(editedUser.getRejected()));

        });
        realm.close();

        // Both callbacks are empty, so the outcome of the track load is not observed here.
        UserHelper.loadTrackDataForCurrentUser(context,
                new ApiCallback<NullResponse>() {
            @Override
            public void onSuccess(NullResponse response) {
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    public static void updateAcceptedAndRejected(User user) {
        user.getTracks();
    }

    /**
     * Sends this user's profile through UserApi and returns the Subscription; the callback may be
     * null.
     */
    private Subscription updateUserProfile(@Nullable ApiCallback<NullResponse> callback) {

        return UserApi.INSTANCE.updateUserProfile(this, callback);
    }

    /**
     * No duplicate check: adding the same adventure twice stores it twice.
     * addAdventureToRealmListOnce is the deduplicating form.
     */
    private void addAdventureToRealmList(final Adventure adv, final RealmList<Adventure> advRealmList) {

        try (Realm realm = AppRealm.freshRealm()) {
            realm.executeTransaction(transactionRealm -> {
                advRealmList.add(adv);
                setNeedsApiSync(true);
            });
        }
    }

    /**
     * The contains check runs before the transaction opens. Unlike the other list helpers, this
     * one does not set needsApiSync.
     */
    private void addAdventureToRealmListOnce(final Adventure adv, final RealmList<Adventure> advRealmList) {

        if (advRealmList.contains(adv)) {
            return;
        }
        try (Realm realm = AppRealm.freshRealm()) {
            realm.executeTransaction(transactionRealm ->
            {
                advRealmList.add(adv);
            });
        }

    }

    /**
     * RealmList.remove(Object) drops only the first matching element; a missing adventure changes
     * nothing, but needsApiSync is still set.
     */
    private void removeFromRealmList(final Adventure adv, final RealmList<Adventure> advRealmList) {

        try (Realm realm = AppRealm.freshRealm()) {
            realm.executeTransaction(transactionRealm -> {
                advRealmList.remove(adv);
                setNeedsApiSync(true);
            });
        }
    }

    /**
     * Route counterpart of addAdventureToRealmList, with no duplicate check and with needsApiSync
     * set.
     */
    private void addRouteToRealmList(final Route route, final RealmList<Route> routeRealmList) {

        try (Realm realm = AppRealm.freshRealm()) {
            realm.executeTransaction(transactionRealm -> {
                routeRealmList.add(route);
                setNeedsApiSync(true);
            });
        }
    }

    /**
     * Route counterpart of removeFromRealmList; needsApiSync is set even when nothing matched.
     */
    private void removeRouteFromRealmList(final Route route, final RealmList<Route> routeRealmList) {

        try (Realm realm = AppRealm.freshRealm()) {
            realm.executeTransaction(transactionRealm -> {
                routeRealmList.remove(route);
                setNeedsApiSync(true);
            });
        }
    }

    /**
     * The Txn methods write Realm fields and must run inside a write transaction; their Realm
     * argument is not read. The stats, activity and tracks variants also flag needsApiSync.
     */
    public void setStatsPrivacyToFriendsTxn(Realm transactionRealm) {
        setStatsPrivacy("friends");
        setNeedsApiSync(true);
    }

    public void setStatsPrivacyToAllTxn(Realm transactionRealm) {
        setStatsPrivacy("all");
        setNeedsApiSync(true);
    }

    public void setStatsPrivacyToNoneTxn(Realm transactionRealm) {
        setStatsPrivacy("none");
        setNeedsApiSync(true);
    }

    public void setActivityPrivacyToNoneTxn(Realm transactionRealm) {

        setActivityPrivacy("none");
        setNeedsApiSync(true);
    }

    public void setActivityPrivacyToAllTxn(Realm transactionRealm) {

        setActivityPrivacy("all");
        setNeedsApiSync(true);
    } 
    
    public void setActivityPrivacyToFriendsTxn(Realm transactionRealm) {
        
        setActivityPrivacy("friends");
        setNeedsApiSync(true);
    }

    public void setTracksPrivacyToNoneTxn(Realm transactionRealm) {
        setTracksPrivacy("none");
        setNeedsApiSync(true);
    }
    
    public void setTracksPrivacyToAllTxn(Realm transactionRealm) {
        setTracksPrivacy("all");
        setNeedsApiSync(true);
    }
    
    public void setTracksPrivacyToFriendsTxn(Realm transactionRealm) {
        setTracksPrivacy("friends");
        setNeedsApiSync(true);
    }

    /**
     * The locate type variants change only the stored string and do not set needsApiSync.
     */
    public void setLocateTypeToNoneTxn(Realm transactionRealm) {
        setLocateType("none");
    }

    public void setLocateTypeToMembersTxn(Realm transactionRealm) {
        setLocateType("members");
    }

    public void setLocateTypeToFriendsTxn(Realm transactionRealm) {
        setLocateType("friends");
    }

    /**
     * Used by isLocationVisible and isLocatingUsers to get the "none" string to compare against.
     */
    private String getSharingLocationFromEnum(SharingLocation sharingLocation) {

        switch (sharingLocation) {
            case friends:
                return "friends";
            case members:
                return "members";
            case none:
                return "none";
            default:
                return "none";
        }
    }

    /**
     * Maps friends and all to their names; every other value gives "none".
     */
    private String getActivityPrivacyFromEnum(Privacy privacy) {

        switch (privacy) {
            case friends:
                return "friends";
            case all:
                return "all";
            default:
                return "none";
        }
    }

    private String getStatsPrivacyFromEnum(Privacy privacy) {

        switch (privacy) {
            case friends:
                return "friends";
            case all:
                return "all";
            default:
                return "none";
        }
    }

    private String getTracksPrivacyFromEnum(Privacy privacy) {

        switch (privacy) {
            case friends:
                return "friends";
            case all:
                return "all";
            default:
                return "none";
        }
    }


    /**
     * Each branch writes locationVisibility locally first, then starts or stops location sharing,
     * then pushes the settings through BivyGateApi with this user's id. The callback receives only
     * that final call's result. Nothing is returned.
     */
    public void setSharingLocationEnum(Context context, SharingLocation sharingLocation,
                                       ApiCallback<NullResponse> callback) {

        switch (sharingLocation) {
            case friends:
                try (Realm freshRealm = AppRealm.freshRealm()) {
                    freshRealm.executeTransaction(realm -> {
                        setLocationVisibility("friends");
                        setNeedsApiSync(true);
                    });
                }
                LocationManager.getInstance().startSharingCurrentUserLocation();

                BivyGateApi.INSTANCE.updateUserPrivacySettings(
                        context, this.realmGet$userId(), callback);
                break;
            case members:
                try (Realm freshRealm = AppRealm.freshRealm()) {
                    freshRealm.executeTransaction(realm -> {
                        setLocationVisibility("members");
                        setNeedsApiSync(true);

                    });
                }
                LocationManager.getInstance().startSharingCurrentUserLocation();
                BivyGateApi.INSTANCE.updateUserPrivacySettings(
                        context, this.realmGet$userId(), callback);
                break;
            case none:
                try (Realm freshRealm = AppRealm.freshRealm()) {
                    freshRealm.executeTransaction(realm -> {
                        setLocationVisibility("none");
                        setNeedsApiSync(true);
                    });
                }

                // With none chosen, sharing still starts when GroupManager.sCurrentGroupId is
                // above 0, and stops otherwise.
                if (GroupManager.sCurrentGroupId > 0) {
                    LocationManager.getInstance().startSharingCurrentUserLocation();
                } else {
                    LocationManager.getInstance().stopSharingCurrentUserLocation();
                }
                BivyGateApi.INSTANCE.updateUserPrivacySettings(
                        context, this.realmGet$userId(), callback);
                break;
        }

    }
    /**
     * The local write is committed and closed before updateUserProfile sends the profile, so the
     * request carries the new value. A null privacy throws at the switch.
     */
    public Subscription setStatsPrivacyEnum(Privacy privacy, ApiCallback<NullResponse> callback) {

        switch (privacy) {
            case all:
                Realm realm = AppRealm.freshRealm();
                realm.executeTransaction(transactionRealm -> setStatsPrivacyToAllTxn(transactionRealm));
                realm.close();
                return updateUserProfile(callback);
            case friends:
                realm = AppRealm.freshRealm();
                realm.executeTransaction(transactionRealm -> setStatsPrivacyToFriendsTxn(transactionRealm));
                realm.close();
                return updateUserProfile(callback);
            case none:
                realm = AppRealm.freshRealm();
                realm.executeTransaction(transactionRealm -> setStatsPrivacyToNoneTxn(transactionRealm));
                realm.close();
                return updateUserProfile(callback);
            default:
                return null;
        }
    }

    /**
     * Private and without its own transaction; callers wrap it in one or use it on an unmanaged
     * copy.
     */
    private void setLocationVisibility(String state) {
        realmSet$locationVisibility(state);
    }

    public void setLocationUpdated(long locationUpdated) {
        realmSet$locationUpdated(locationUpdated);
    }

    /**
     * Restarts sharing only for "friends" or "members"; a "none" value does nothing.
     * locationVisibility must be non-null, since equals is called on it.
     */
    public void restartSharingLocation() {
        String locationVisibility = getLocationVisibility();
        if (locationVisibility.equals("friends") || (locationVisibility.equals("members"))) {
            LocationManager.getInstance().startSharingCurrentUserLocation();
        }
    }

    /**
     * Same order as setStatsPrivacyEnum: commit the stored string, then send the profile and
     * return its Subscription.
     */
    public Subscription setTracksPrivacyEnum(Privacy privacy, ApiCallback<NullResponse> callback) {

        switch (privacy) {
            case all:
                try (Realm freshRealm = AppRealm.freshRealm()) {
                    freshRealm.executeTransaction(realm -> setTracksPrivacyToAllTxn(realm));
                }
                return updateUserProfile(callback);
            case friends:
                try (Realm freshRealm = AppRealm.freshRealm()) {
                    freshRealm.executeTransaction(realm -> setTracksPrivacyToFriendsTxn(realm));
                }
                return updateUserProfile(callback);
            case none:
                try (Realm freshRealm = AppRealm.freshRealm()) {
                    freshRealm.executeTransaction(realm -> setTracksPrivacyToNoneTxn(realm));
                }
                return updateUserProfile(callback);
            default:
                return null;
        }
    }


    public void setTracksPrivacy(String tracksPrivacy) {
        realmSet$tracksPrivacy(tracksPrivacy);
    }

    /**
     * Same order as setStatsPrivacyEnum; the trailing return null is reached only when no case
     * matches.
     */
    public Subscription setActivityPrivacyEnum(Privacy privacy, ApiCallback<NullResponse> callback) {

        switch (privacy) {
            case all:
                try (Realm freshRealm = AppRealm.freshRealm()) {
                    freshRealm.executeTransaction(realm -> setActivityPrivacyToAllTxn(realm));
                }
                return updateUserProfile(callback);
            case friends:
                try (Realm freshRealm = AppRealm.freshRealm()) {
                    freshRealm.executeTransaction(realm -> setActivityPrivacyToFriendsTxn(realm));
                }
                return updateUserProfile(callback);
            case none:
                try (Realm freshRealm = AppRealm.freshRealm()) {
                    freshRealm.executeTransaction(realm -> setActivityPrivacyToNoneTxn(realm));
                }
                return updateUserProfile(callback);

        }
        return null;
    }

    /**
     * Changes only the local value; there is no server call and needsApiSync is not set.
     */
    public void setLocateTypeEnum(SharingLocation locateType) {
        Realm realmInstance = AppRealm.freshRealm();
        switch (locateType) {
            case none:
                realmInstance.executeTransaction(realm -> setLocateTypeToNoneTxn(realm));
                break;
            case members:
                realmInstance.executeTransaction(realm -> setLocateTypeToMembersTxn(realm));
                break;
            case friends:
                realmInstance.executeTransaction(realm -> setLocateTypeToFriendsTxn(realm));
                break;
        }
        realmInstance.close();
    }

    public ArrayList<Long> getTracks() {
        return tracks;
    }

    public void setTracks(ArrayList<Long> tracks) {

        this.tracks = tracks;
    }

    /**
     * Built once from photosRealm and then reused. Changes made to photosRealm elsewhere do not
     * appear until the cache is reset. When both are null, it returns null.
     */
    public ArrayList<String> getPhotos() {
        if (photos == null && getPhotosRealm() != null) {
            photos = new ArrayList<>();
            for (RealmString photo : getPhotosRealm()) {
                photos.add(photo.getVar());
            }
        }
        return photos;
    }

    /**
     * Picks a cover only when none is stored and at least one photo exists, then persists it so
     * later calls return the same one. getPhotos must be non-null for the size check.
     */
    public String getCoverPhotoUrl() {
        if (realmGet$coverPhotoUrl() == null && getPhotos().size() > 0) {
            try (Realm freshRealm = AppRealm.freshRealm()) {
                freshRealm.executeTransaction(realm -> {
                    // Math.random() is in [0, 1), so the index is always in range. For example, 4
                    // photos and 0.6 give index 2.
                    String random = getPhotos().get((int) (Math.random() * getPhotos().size()));
                    realmSet$coverPhotoUrl(random);
                });
            }
        }
        // The stored value is passed through Photo.getBivyPhotoUrl on every call, including when
        // it is still null.
        return Photo.getBivyPhotoUrl(realmGet$coverPhotoUrl());
    }

    public RealmList<Adventure> getClaimedAdvsRealm() {
        return realmGet$claimedAdvsRealm();
    }

    public RealmList<Adventure> getConfirmedAdvsRealm() {
        return realmGet$confirmedAdvsRealm();
    }

    public long[] getRejected() {
        return rejected;
    }

    public long[] getAccepted() {
        return accepted;
    }

    public void setNeedsApiSync(boolean needsApiSync) {
        realmSet$needsApiSync(needsApiSync);
    }


    public boolean needsApiSync() {
        return realmGet$needsApiSync();
    }

    public void setBookmarkedAdventuresRealm(RealmList<Adventure> snapshot) {
        realmSet$bookmarkedAdventuresRealm(snapshot);
    }

    public void setSharedAdventuresRealm(RealmList<Adventure> snapshot) {
        realmSet$sharedAdventuresRealm(snapshot);
    }

    public void setDownloadedAdventuresRealm(RealmList<Adventure> snapshot) {
        realmSet$downloadedAdventuresRealm(snapshot);
    }

    public long[] getShared() {
        return shared;
    }

    public void setShared(long[] shared) {
        this.shared = shared;
    }

    public long[] getSharedRoutes() {
        return sharedRoutes;
    }

    public void setSharedRoutes(long[] sharedRoutes) {
        this.sharedRoutes = sharedRoutes;
    }

    public RealmList<Adventure> getSharedAdventuresRealm() {
        return realmGet$sharedAdventuresRealm();
    }

    public RealmList<Route> getSharedRoutesRealm() {

        return realmGet$sharedRoutesRealm();
    }

    /**
     * Built once from bookmarkedAdventuresRealm through RealmManager, keeping that list's order,
     * which removeFromBookmarked depends on. It stays null when both sources are null.
     */
    public ArrayList<Long> getBookmarked() {
        if (bookmarked == null && realmGet$bookmarkedAdventuresRealm() != null) {
            bookmarked = RealmManager.getNewAdvIdsFromRealmList(realmGet$bookmarkedAdventuresRealm());
        }
        return bookmarked;
    }

    public RealmList<Adventure> getDownloadedAdventuresRealm() {
        return realmGet$downloadedAdventuresRealm();
    }

    public RealmList<Adventure> getBookmarkedAdventuresRealm() {
        return realmGet$bookmarkedAdventuresRealm();
    }

    public void setBookmarked(ArrayList<Long> bookmarked) {
        this.bookmarked = bookmarked;
    }

    /**
     * Built once from claimedAdvsRealm by primary type id. For example, adventures 42 and 43 of
     * type 3 and adventure 7 of type 5 give {3: {42: 1, 43: 1}, 5: {7: 1}}. A null RealmList gives
     * an empty map.
     */
    public Map<Long, Map<Long, Long>> getClaimedAdvs() {

        if (claimedAdvs == null) {
            claimedAdvs = new HashMap<>();
            RealmList<Adventure> claimedAdvsArray =
                    getClaimedAdvsRealm();
            if (claimedAdvsArray != null) {
                for (Adventure adv : claimedAdvsArray) {
                    Map<Long, Long> claimedAdvsBySubType = claimedAdvs.get(adv.getPrimaryTypeId());
                    if (claimedAdvsBySubType == null) {
                        claimedAdvs.put((adv
                                .getPrimaryTypeId()), new HashMap<>());
                        claimedAdvsBySubType = claimedAdvs.get(adv.getPrimaryTypeId());
                    }
                    claimedAdvsBySubType.put(adv.getId(), 1L);
                }
            }
        }
        return claimedAdvs;
    }

    public void setClaimedAdvs(Map<Long, Map<Long, Long>> claimedAdvs) {
        this.claimedAdvs = claimedAdvs;
    }

    /**
     * Same lazy build as getClaimedAdvs, but keyed by the route type.
     */
    public Map<Long, Map<Long, Long>> getClaimedRoutes() {

        if (claimedRoutes == null) {
            claimedRoutes = new HashMap<>();
            RealmList<Route> claimedRoutesArray =
                    getClaimedRoutesRealm();
            if (claimedRoutesArray != null) {
                for (Route route : claimedRoutesArray) {
                    Map<Long, Long> claimedAdvsBySubType = claimedRoutes.get(route.getRouteType());
                    if (claimedAdvsBySubType == null) {
                        claimedRoutes.put((route
                                .getRouteType()), new HashMap<>());
                        claimedAdvsBySubType = claimedRoutes.get(route.getRouteType());
                    }
                    claimedAdvsBySubType.put(route.getId(), 1L);
                }
            }
        }
        return claimedRoutes;
    }

    /**
     * Unlike the other three maps, there is no rebuild from the RealmList here. It stays null
     * until set from JSON, a DupUser or setConfirmedRoutes, and getUserAdvIdsFromMap turns null
     * into an empty list.
     */
    public Map<Long, Map<Long, Long>> getConfirmedRoutes() {
        return confirmedRoutes;
    }

    public void setConfirmedRoutes(Map<Long, Map<Long, Long>> confirmedRoutes) {

        this.confirmedRoutes = confirmedRoutes;
    }

    /**
     * Same lazy build as getClaimedAdvs, from confirmedAdvsRealm.
     */
    public Map<Long, Map<Long, Long>> getConfirmedAdvs() {

        if (confirmedAdvs == null) {
            confirmedAdvs = new HashMap<>();
            RealmList<Adventure> confirmedAdvsArray =
                    getConfirmedAdvsRealm();
            if (confirmedAdvsArray != null) {
                for (Adventure adv : confirmedAdvsArray) {
                    Map<Long, Long> confirmedAdvsBySubType = confirmedAdvs.get(adv.getPrimaryTypeId());
                    if (confirmedAdvsBySubType == null) {
                        confirmedAdvs.put((adv
                                .getPrimaryTypeId()), new HashMap<>());
                        confirmedAdvsBySubType = confirmedAdvs.get(adv.getPrimaryTypeId());
                    }
                    confirmedAdvsBySubType.put(adv.getId(), 1L);
                }
            }
        }
        return confirmedAdvs;
    }

    public RealmList<Route> getClaimedRoutesRealm() {
        return realmGet$claimedRoutesRealm();
    }

    public RealmList<Route> getConfirmedRoutesRealm() {
        return realmGet$confirmedRoutesRealm();
    }

    public void setConfirmedAdvs(Map<Long, Map<Long, Long>> confirmedAdvs) {

        this.confirmedAdvs = confirmedAdvs;
    }

    public void setConfirmedAdvsRealm(RealmList<Adventure> confirmedAdvsRealm) {

        realmSet$confirmedAdvsRealm(confirmedAdvsRealm);
    }

    public void setClaimedRoutesRealm(RealmList<Route> claimedRoutesRealm) {

        realmSet$claimedRoutesRealm(claimedRoutesRealm);
    }

    public void setConfirmedRoutesRealm(RealmList<Route> confirmedRoutesRealm) {

        realmSet$confirmedRoutesRealm(confirmedRoutesRealm);
    }

    public void setClaimedRoutes(Map<Long, Map<Long, Long>> claimedRoutes) {
        this.claimedRoutes = claimedRoutes;
    }

    public void setClaimedAdvsRealm(RealmList<Adventure> claimedAdvsRealm) {

        realmSet$claimedAdvsRealm(claimedAdvsRealm);
    }

    /**
     * UserJson.setValues copies what it needs from this user into the new object.
     */
    public UserJson toJson() {
        UserJson userJson = new UserJson();
        userJson.setValues(this);
        return userJson;
    }

    public void setTracksToDeleteQueue(RealmList<RealmLong> tracksToDeleteQueue) {
        realmSet$tracksToDeleteQueue(tracksToDeleteQueue);
    }

    /**
     * "confirmed" selects the confirmed adventures; "claimed" and any other tag select the claimed
     * ones.
     */
    public ArrayList<Long> getUserAdvsIds(String listTag) {

        Map<Long, Map<Long, Long>> advsUserMap =
                getUserListByName(listTag);
        return getUserAdvIdsFromMap(advsUserMap);
    }

    /**
     * Flattens the type-to-ids map into one list of ids, in HashMap iteration order. For example,
     * {3: {42: 1, 43: 1}, 5: {7: 1}} gives 42, 43 and 7 in some order. A null map gives an empty
     * list.
     */
    private ArrayList<Long> getUserAdvIdsFromMap(Map<Long, Map<Long, Long>> advsUserMap) {

        ArrayList<Long> advIds = new ArrayList<>();
        if (advsUserMap == null) return advIds;
        for (Map<Long, Long> userAdvsByType :
                advsUserMap.values()) {
            for (Long advId : userAdvsByType.keySet()) {
                advIds.add(advId);
            }
        }
        return advIds;
    }

    private Map<Long, Map<Long, Long>> getUserListByName(String listName) {

        switch (listName) {
            case "claimed":
                return getClaimedAdvs();
            case "confirmed":
                return getConfirmedAdvs();
            default:
                return getClaimedAdvs();
        }
    }

    /**
     * Built from the same fixed service prefix as getProfileImageUrl. Both must stay equal,
     * because invalidateProfileImage evicts by that exact URI.
     */
    public static String getProfileImageUrlStatic(long userId) {
        return "https://mobile.service.example/ws/" + "SVCWS_fetchUserPhoto?userid=" + userId;
    }

    public String getProfileImageUrl() {

        return "https://mobile.service.example/ws/" + "SVCWS_fetchUserPhoto?userid=" + getUserId();
    }

    /**
     * Fresco's evictFromCache removes the image for this URI from its caches, so the next load
     * fetches it again.
     */
    public void invalidateProfileImage() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromCache(Uri.parse(getProfileImageUrl()));
    }

    /**
     * Writes the short form of a user from the binary. The User built here is an unmanaged copy of
     * the stored row, or a fresh one when there is none, so every field not read below keeps its
     * stored value. The second argument is not read.
     */
    public static void loadMinFromBivyBinary(BivyBinary binary, long id) {

        // A record without field 1 yields 0; the object is still filled but never written to
        // Realm.
        long userIdentity = binary.getField(1, 0L);

        User user;
        // copyFromRealm detaches the copy, so it survives the Realm closing at the end of this try
        // and can be edited without a transaction.
        try (Realm storedRealm = AppRealm.freshRealm()) {
            User stored = storedRealm.where(User.class).equalTo("userId", userIdentity).findFirst();
            user = stored == null ? new User() : storedRealm.copyFromRealm(stored);
        }

        user.realmSet$userId(userIdentity);
        // Each getField call is given the value already held, so the stored value is what the read
        // falls back to.
        user.realmSet$userName(binary.getField(3, user.realmGet$userName()));
        user.realmSet$firstName(binary.getField(4, user.realmGet$firstName()));
        user.realmSet$lastName(binary.getField(5, user.realmGet$lastName()));
        user.realmSet$city(binary.getField(6, user.realmGet$city()));
        user.realmSet$state(binary.getField(7, user.realmGet$state()));
        user.realmSet$country(binary.getField(8, user.realmGet$country()));

        // The cast to float selects getField's float overload; the result widens back to double
        // when stored.
        user.realmSet$latitude(binary.getField(30, (float)user.realmGet$latitude()));
        user.realmSet$longitude(binary.getField(31, (float)user.realmGet$longitude()));
        user.realmSet$locationUpdated(binary.getField(32, user.realmGet$locationUpdated()));


        user.realmSet$joinTime(binary.getField(19, user.realmGet$joinTime()));
        user.realmSet$reputation(binary.getField(14, user.realmGet$reputation()));


        // Only levels are read here; scores stay as stored.
        user.realmSet$climbingLevel(binary.getField(44, user.realmGet$climbingLevel()));
        user.realmSet$trailsLevel(binary.getField(42, user.realmGet$trailsLevel()));
        user.realmSet$waterwaysLevel(binary.getField(46, user.realmGet$waterwaysLevel()));
        user.realmSet$contributorLevel(binary.getField(40, user.realmGet$contributorLevel()));
        user.realmSet$offroadLevel(binary.getField(48, user.realmGet$offroadLevel()));

        // Field 15 is read as an int with a default of 0. A value of 2 gives "members", 1 gives
        // "friends", and anything else, including a missing field, gives "none".
        // parseUserFromBivyBinary reads the same field as a string.
        int privacy = binary.getField(15, 0);
        if (privacy == 2) {
            user.setLocationVisibility("members");
        } else if (privacy == 1) {
            user.setLocationVisibility("friends");
        } else {
            user.setLocationVisibility("none");
        }

        // These three privacy strings keep their stored values when the record lacks them.
        user.realmSet$tracksPrivacy(binary.getField(16, user.realmGet$tracksPrivacy()));
        user.realmSet$statsPrivacy(binary.getField(17, user.realmGet$statsPrivacy()));
        user.realmSet$activityPrivacy(binary.getField(18, user.realmGet$activityPrivacy()));

        // With user id 0 nothing is stored, so the object built above is dropped.
        if (userIdentity != 0) {
            Realm realm = null;
            try {
                realm = AppRealm.freshRealm();
                realm.executeTransaction(transactionRealm -> {
                    // The row is looked up again inside the transaction, so the check and the
                    // write see the same state.
                    User realmUser = transactionRealm.where(User.class).equalTo("userId", userIdentity).findFirst();
                    // The signed-in user's full row is never replaced by a min record.
                    if (realmUser != null && realmUser.isCurrentUser()) return;
                    if (realmUser == null) {
                        realmUser = new User();
                        realmUser.realmSet$userId(userIdentity);
                    }

                    // Some usages of user min start with stored data then merge information in from the network.
                    // Don't overwrite properties from cache with empty ones from the network.
                    if (user.realmGet$latitude() == 0) {
                        user.realmSet$latitude(realmUser.realmGet$latitude());
                    }
                    if (user.realmGet$longitude() == 0) {
                        user.realmSet$longitude(realmUser.realmGet$longitude());
                    }
                    if (user.realmGet$locationUpdated() == 0) {
                        user.realmSet$locationUpdated(realmUser.realmGet$locationUpdated());
                    }

                    // insertOrUpdate matches on userId and overwrites the stored row with this
                    // object in full, which started as a copy of that row.
                    transactionRealm.insertOrUpdate(user);
                });
            } finally {
                // Closed in finally, so the Realm is released even when the transaction throws.
                if (realm != null) {
                    realm.close();
                }
            }
        }
    }

    /**
     * Merges one full user record into the stored row matched by field 1. A zero id returns at
     * once. An exception inside the transaction cancels it, and the exception is logged rather
     * than rethrown.
     */
    public static void parseUserFromBivyBinary(BivyBinary binary, long id) {

        long finalUserIdentity = binary.getField(1, 0L);

        if (finalUserIdentity == 0) {
            return;
        }

        Realm realmInstance = null;
        try {
            realmInstance = AppRealm.freshRealm();
            realmInstance.executeTransaction(realm -> {

                    User user = realm.where(User.class).equalTo("userId", finalUserIdentity).findFirst();

                    // A new row starts with empty friend lists so the clear() calls below always
                    // have a list.
                    if (user == null) {
                        user = new User();
                        user.realmSet$userId(finalUserIdentity);
                        user.realmSet$friendOf(new RealmList<>());
                        user.realmSet$friends(new RealmList<>());
                    }

                    user.realmSet$userName(binary.getField(3, user.realmGet$userName()));
                    user.realmSet$email(binary.getField(2, user.realmGet$email()));
                    user.realmSet$firstName(binary.getField(4, user.realmGet$firstName()));
                    user.realmSet$lastName(binary.getField(5, user.realmGet$lastName()));
                    user.realmSet$city(binary.getField(6, user.realmGet$city()));
                    user.realmSet$state(binary.getField(7, user.realmGet$state()));
                    user.realmSet$country(binary.getField(8, user.realmGet$country()));
                    user.realmSet$gender(binary.getField(12, user.realmGet$gender()));
                    user.realmSet$aboutMe(binary.getField(9, user.realmGet$aboutMe()));
                    user.realmSet$website(binary.getField(10, user.realmGet$website()));

                    // Three list fields go through getFieldClearIfMissing, the rest through
                    // getLongListField. Each result is cast to ArrayList; a failed cast lands in
                    // the catch below.
                    user.bookmarked = (ArrayList<Long>)
                            binary.getFieldClearIfMissing(69, user.bookmarked);
                    user.photoIds =
                            (ArrayList<Long>)
                                    binary.getLongListField(60, user.photoIds);

                    user.friendOfIds = (ArrayList<Long>)
                            binary.getFieldClearIfMissing(81, user.friendOfIds);
                    // The list is cleared and rebuilt from the ids, keeping only users already
                    // stored. For example, ids 5 and 9 with only 5 stored leave one entry.
                    user.realmGet$friendOf().clear();
                    if (user.friendOfIds != null) {
                        for (long friendOfId : user.friendOfIds) {
                            User friendOfUser = realm.where(User.class).equalTo("userId", friendOfId).findFirst();
                            if (friendOfUser != null) {
                                user.realmGet$friendOf().add(new UserMin(friendOfUser));
                            }
                        }
                    }

                    // Same rebuild as friendOf, using field 80 and the friends list.
                    user.friendIds = (ArrayList<Long>) binary.getFieldClearIfMissing(80, user.friendIds);
                    user.realmGet$friends().clear();
                    if (user.friendIds != null) {
                        for (long friendId : user.friendIds) {
                            User friendUser = realm.where(User.class).equalTo("userId", friendId).findFirst();
                            if (friendUser != null) {
                                user.realmGet$friends().add(new UserMin(friendUser));
                            }
                        }
                    }

                    user.realmSet$commentsMade(binary.getField(74, user.realmGet$commentsMade()));
                    user.tracks = (ArrayList<Long>) binary.getLongListField(67, user.tracks);
                    user.waypointIds = (ArrayList<Long>) binary.getLongListField(68, user.waypointIds);
                    user.sharedIds = (ArrayList) binary.getLongListField(63, user.sharedIds);
                    user.sharedRoutesIds = (ArrayList) binary.getLongListField(64, user.sharedRoutesIds);
                    user.acceptedIds = (ArrayList<Long>) binary.getLongListField(65, user.acceptedIds);
                    user.rejectedIds = (ArrayList<Long>) binary.getLongListField(66, user.rejectedIds);

                    // As in loadMinFromBivyBinary, the coordinates pass through the float
                    // overload.
                    user.realmSet$latitude(binary.getField(30, (float)user.realmGet$latitude()));
                    user.realmSet$longitude(binary.getField(31, (float)user.realmGet$longitude()));
                    user.realmSet$locationUpdated(binary.getField(32, user.realmGet$locationUpdated()));
                    user.realmSet$birthDate(binary.getField(11, user.realmGet$birthDate()));

                    user.realmSet$joinTime(binary.getField(19, user.realmGet$joinTime()));
                    user.realmSet$activeTrackTime(binary.getField(34, user.realmGet$activeTrackTime()));
                    user.realmSet$activeTrack(binary.getField(33, user.realmGet$activeTrack()));

                    user.realmSet$climbingScore(binary.getField(45, user.realmGet$climbingScore()));
                    user.realmSet$trailsScore(binary.getField(43, user.realmGet$trailsScore()));
                    user.realmSet$waterwaysScore(binary.getField(47, user.realmGet$waterwaysScore()));
                    user.realmSet$contributorScore(binary.getField(41, user.realmGet$contributorScore()));
                    user.realmSet$offroadScore(binary.getField(49, user.realmGet$offroadScore()));
                    user.realmSet$corrections(binary.getField(62, user.realmGet$corrections()));

                    user.realmSet$reputation(binary.getField(14, user.realmGet$reputation()));
                    user.realmSet$weight(binary.getField(13, user.realmGet$weight()));
                    user.realmSet$climbingLevel(binary.getField(44, user.realmGet$climbingLevel()));
                    user.realmSet$trailsLevel(binary.getField(42, user.realmGet$trailsLevel()));
                    user.realmSet$waterwaysLevel(binary.getField(46, user.realmGet$waterwaysLevel()));
                    user.realmSet$contributorLevel(binary.getField(40, user.realmGet$contributorLevel()));
                    user.realmSet$offroadLevel(binary.getField(48, user.realmGet$offroadLevel()));

                    // Here field 15 is stored as a string, unlike the numeric mapping in
                    // loadMinFromBivyBinary.
                    user.realmSet$locationVisibility(binary.getField(15, user.realmGet$locationVisibility()));
                    user.realmSet$tracksPrivacy(binary.getField(16, user.realmGet$tracksPrivacy()));
                    user.realmSet$statsPrivacy(binary.getField(17, user.realmGet$statsPrivacy()));
                    user.realmSet$activityPrivacy(binary.getField(18, user.realmGet$activityPrivacy()));

                    // The second argument is stored as the details time.
                    user.realmSet$detailsTime(id);

                    if (UserManager.isThisMe(user, realm) &&
                            user.tracks != null && user.tracks.size() > 0) {
                        updateAcceptedAndRejected(user);
                    }
                    // Inserts or overwrites the row by userId; the @Ignore id lists set above are
                    // not stored.
                    realm.insertOrUpdate(user);
                });

        } catch (Exception e) {
            Log.d("parseUserFromBivyBinary", String.valueOf(e.getMessage()), e);
        }

        finally {
            if (realmInstance != null) {
                realmInstance.close();
            }
        }
    }

    /**
     * Each RealmList is replaced by a new one built from the in-memory ids before
     * copyToRealmOrUpdate writes the user by primary key. Afterwards, accepted adventures are
     * marked not local, while rejected ones get a temporary local id and are marked not uploaded.
     */
    public static void saveObjectInRealm(User user) {

        Realm realm = AppRealm.freshRealm();
        realm.executeTransaction(transactionRealm -> {

            user.realmSet$sharedAdventuresRealm(RealmManager.getInstance().getNewRealmAdvArrayFromIds(user.shared));
            user.realmSet$tracksRealm(RealmManager.getInstance().getNewRealmLongArray(user.tracks));
            user.realmSet$bookmarkedAdventuresRealm(RealmManager.getInstance().getNewRealmAdvArrayFromIds(user.bookmarked, transactionRealm));


            user.realmSet$sharedRoutesRealm(RealmManager.getInstance().getNewRealmRouteArrayFromIds(user.sharedRoutes));

            user.realmSet$claimedAdvsRealm(RealmManager.getInstance().getNewRealmAdvArrayFromIds(
                    user.getUserAdvIdsFromMap(user.getClaimedAdvs()), transactionRealm));

            user.realmSet$claimedRoutesRealm(RealmManager.getInstance().getNewRealmRouteArrayFromIds(
                    user.getUserAdvIdsFromMap(user.getClaimedRoutes()), transactionRealm));

            user.realmSet$confirmedAdvsRealm(RealmManager.getInstance().getNewRealmAdvArrayFromIds(
                    user.getUserAdvIdsFromMap(user.getConfirmedAdvs()), transactionRealm));

            user.realmSet$confirmedRoutesRealm(RealmManager.getInstance().getNewRealmRouteArrayFromIds(
                    user.getUserAdvIdsFromMap(user.getConfirmedRoutes()), transactionRealm));

            user.realmSet$acceptedRealm(RealmManager.getInstance().getNewRealmAdvArrayFromIds(
                    user.getAccepted()));
            user.realmSet$rejectedRealm(RealmManager.getInstance().getNewRealmAdvArrayFromIds(
                    user.getRejected()));

            // Runs after all lists are set, so the stored row includes them.
            transactionRealm.copyToRealmOrUpdate(user);

            for (Adventure adventure : user.realmGet$acceptedRealm()) {
                adventure.setLocal(false);
            }
            for (Adventure adventure : user.realmGet$rejectedRealm()) {
                adventure.setId(Adventure.getTempLocalAdventureId());
                adventure.setUploaded(false);
            }
        });
        realm.close();
    }

    /**
     * Returns an empty string for null; getWebsite, getCity, getState, getCountry, getAboutMe,
     * getFirstName and getLastName do the same, while getBirthDate, getEmail and getUserName
     * return the raw value.
     */
    public String getGender() {
        return realmGet$gender() == null ? "" : realmGet$gender();
    }

    public String getWebsite() {
        return realmGet$website() == null ? "" : realmGet$website();
    }

    public String getBirthDate() {
        return realmGet$birthDate();
    }

    public void setBivyWeatherBasic(int bivyWeatherBasic) {
        realmSet$bivyWeatherBasic(bivyWeatherBasic);
    }

    public void setBivyWeatherPremium(int bivyWeatherPremium) {
        realmSet$bivyWeatherPremium(bivyWeatherPremium);
    }

    public void setBivyStickState(int bivyStickState) {
        realmSet$bivyStickState(bivyStickState);
    }

    /**
     * True only when the stored expiration is above 0.
     */
    public boolean getBivyEnabled() {
        return realmGet$bivyStickExpiration() > 0;
    }

    public void setBivyPrePaid(int bivyPrePaid) {
        realmSet$bivyPrePaid(bivyPrePaid);
    }

    public void setBivyIncoming(int bivyIncoming) {
        realmSet$bivyIncoming(bivyIncoming);
    }

    public void setBivyOutgoing(int bivyOutgoing) {
        realmSet$bivyOutgoing(bivyOutgoing);
    }

    public void setSharedRoutesRealm(RealmList<Route> sharedRoutesRealm) {

        realmSet$sharedRoutesRealm(sharedRoutesRealm);
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public String getCity() {
        return realmGet$city() == null ? "" : realmGet$city();
    }

    public String getState() {
        return realmGet$state() == null ? "" : realmGet$state();
    }

    public String getCountry() {
        return realmGet$country() == null ? "" : realmGet$country();
    }

    public String getAboutMe() {
        return realmGet$aboutMe() == null ? "" : realmGet$aboutMe();
    }

    public long getUserId() {
        return realmGet$userId();
    }

    public long getCorrections() {
        return realmGet$corrections();
    }

    public String getEmail() {
        return realmGet$email();
    }

    public long getLocationUpdated() {
        return realmGet$locationUpdated();
    }

    /**
     * A value of 0 gives an empty string. Otherwise the value is read as milliseconds by Date and
     * printed as month/day/two-digit-year, " at ", and a 12-hour time with an AM/PM marker, in the
     * default locale and time zone.
     */
    public String getLocationUpdatedFormatted() {
        long whenUpdated = getLocationUpdated();
        if (whenUpdated == 0) {
            return "";
        } else {
            SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yy");
            SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
            Date date = new Date(whenUpdated);

            return sdfDate.format(date) + " at " + sdfTime.format(date);
        }
    }

    public String getLocationVisibility() {
        return realmGet$locationVisibility();
    }

    public RealmList<Adventure> getAcceptedRealm() {
        return realmGet$acceptedRealm();
    }

    public RealmList<Adventure> getRejectedRealm() {
        return realmGet$rejectedRealm();
    }

    public Achievements getAchievements() {
        return realmGet$achievements();
    }

    public RealmList<RealmLong> getTracksToDeleteQueue() {
        return realmGet$tracksToDeleteQueue();
    }

    public RealmList<UserMin> getFriends() {
        return realmGet$friends();
    }

    public RealmList<UserMin> getFollowers() {
        return realmGet$followers();
    }

    public RealmList<UserMin> getFollowing() {
        return realmGet$following();
    }

    public RealmList<UserMin> getFriendOf() {
        return realmGet$friendOf();
    }

    public boolean isBivyStickAutoRenew() {
        return realmGet$bivyStickAutoRenew();
    }

    public int getBivyStickCredits() {
        return realmGet$bivyStickCredits();
    }

    public int getBivyStickOverage() {
        return realmGet$bivyStickOverage();
    }

    public long getBivyStickExpiration() {
        return realmGet$bivyStickExpiration();
    }

    public int getBivyStickState() {
        return realmGet$bivyStickState();
    }

    public int getBivyStickLocationsInLastHour() {
        return realmGet$bivyStickLocationsInLastHour();
    }

    public int getBivyStickTotal() {
        return realmGet$bivyStickTotal();
    }

    public int getBivyPrePaid() {
        return realmGet$bivyPrePaid();
    }

    public int getBivyIncoming() {
        return realmGet$bivyIncoming();
    }

    public int getBivyOutgoing() {
        return realmGet$bivyOutgoing();
    }

    public int getBivyTracking() {
        return realmGet$bivyTracking();
    }

    public int getBivyWeatherBasic() {
        return realmGet$bivyWeatherBasic();
    }

    public int getBivyWeatherPremium() {
        return realmGet$bivyWeatherPremium();
    }

    public String getBivyStickPhoneNumber() {
        return realmGet$bivyStickPhoneNumber();
    }

    public int getBivyMailbox() {
        return realmGet$bivyMailbox();
    }

    public int getBivyCustomerVersion() {
        return realmGet$bivyCustomerVersion();
    }

    public String getFirstName() {
        return realmGet$firstName() == null ? "" : realmGet$firstName();
    }

    public String getLastName() {
        return realmGet$lastName() == null ? "" : realmGet$lastName();
    }

    /**
     * When both names are empty the join gives a single space, and the user name is returned
     * instead. With only a first name "A", the result is "A " with a trailing space.
     */
    public String getFullName() {

        String fullName = getFirstName() + " " + getLastName();
        return fullName.equals(" ") ? realmGet$userName() : fullName;
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    public void setAboutMe(String aboutMe) {
        realmSet$aboutMe(aboutMe);
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public void setGender(String gender) {
        realmSet$gender(gender);
    }

    public void setBirthDate(String birthDate) {
        realmSet$birthDate(birthDate);
    }

    public void setWebsite(String website) {
        realmSet$website(website);
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public void setAchievements(Achievements achievements) {
        realmSet$achievements(achievements);
    }

    public void setFriends(RealmList<UserMin> realmFriends) {
        realmSet$friends(realmFriends);
    }

    public void setFollowers(RealmList<UserMin> realmFollowers) {
        realmSet$followers(realmFollowers);
    }

    public void setFollowing(RealmList<UserMin> realmFollowing) {
        realmSet$following(realmFollowing);
    }

    public void setFriendOf(RealmList<UserMin> realmFriendOf) {
        realmSet$friendOf(realmFriendOf);
    }

    public void setAcceptedRealm(RealmList<Adventure> acceptedRealm) {
        realmSet$acceptedRealm(acceptedRealm);
    }

    public void setRejectedRealm(RealmList<Adventure> rejectedRealm) {
        realmSet$rejectedRealm(rejectedRealm);
    }

    public void setBivyStickPhoneNumber(String bivyPhoneNum) {
        realmSet$bivyStickPhoneNumber(bivyPhoneNum);
    }

    public void setBivyMailbox(int mailboxNum) {
        realmSet$bivyMailbox(mailboxNum);
    }

    public void setBivyCustomerVersion(int bivyCustomerVersion) {
        realmSet$bivyCustomerVersion(bivyCustomerVersion);
    }

    public void setBivyStickCredits(int bivyStickCredits) {
        realmSet$bivyStickCredits(bivyStickCredits);
    }

    public void setBivyStickOverage(int bivyStickOverage) {
        realmSet$bivyStickOverage(bivyStickOverage);
    }

    public void setBivyStickLocationsInLastHour(int bivyStickLocationsInLastHour) {
        realmSet$bivyStickLocationsInLastHour(bivyStickLocationsInLastHour);
    }

    public void setBivyStickTotal(int bivyStickTotal) {
        realmSet$bivyStickTotal(bivyStickTotal);
    }

    public void setBivyStickAutoRenew(boolean renew) {
        realmSet$bivyStickAutoRenew(renew);
    }

    public void setBivyStickExpiration(long bivyStickExpiration) {
        realmSet$bivyStickExpiration(bivyStickExpiration);
    }

    /**
     * Deletes every stored User row, the current user included, in one transaction.
     */
    public static void removeFromRealm() {


        try (Realm freshRealm = AppRealm.freshRealm()) {
            freshRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<User> results = realm.where(User.class).findAll();
                    if(results!=null) {
                        results.deleteAllFromRealm();
                    }
                }
            });
        }
    }

    public void setCommentsMade(long commentsMade) {
        realmSet$commentsMade(commentsMade);
    }

    /**
     * On an unmanaged instance these accessors read the Java fields; a managed Realm proxy
     * overrides them to read the database.
     */
    @Override
    public String realmGet$aboutMe() {
        return aboutMe;
    }

    @Override
    public RealmList<Adventure> realmGet$acceptedRealm() {
        return acceptedRealm;
    }

    @Override
    public Achievements realmGet$achievements() {
        return achievements;
    }

    @Override
    public int realmGet$activeTrack() {
        return activeTrack;
    }

    @Override
    public long realmGet$activeTrackTime() {
        return activeTrackTime;
    }

    @Override
    public String realmGet$activityPrivacy() {
        return activityPrivacy;
    }

    @Override
    public String realmGet$birthDate() {
        return birthDate;
    }

    @Override
    public int realmGet$bivyCustomerVersion() {
        return bivyCustomerVersion;
    }

    @Override
    public int realmGet$bivyIncoming() {
        return bivyIncoming;
    }

    @Override
    public int realmGet$bivyMailbox() {
        return bivyMailbox;
    }

    @Override
    public int realmGet$bivyOutgoing() {
        return bivyOutgoing;
    }

    @Override
    public int realmGet$bivyPrePaid() {
        return bivyPrePaid;
    }

    @Override
    public boolean realmGet$bivyStickAutoRenew() {
        return bivyStickAutoRenew;
    }

    @Override
    public int realmGet$bivyStickCredits() {
        return bivyStickCredits;
    }

    @Override
    public long realmGet$bivyStickExpiration() {
        return bivyStickExpiration;
    }

    @Override
    public int realmGet$bivyStickLocationsInLastHour() {
        return bivyStickLocationsInLastHour;
    }

    @Override
    public int realmGet$bivyStickOverage() {
        return bivyStickOverage;
    }

    @Override
    public String realmGet$bivyStickPhoneNumber() {
        return bivyStickPhoneNumber;
    }

    @Override
    public int realmGet$bivyStickState() {
        return bivyStickState;
    }

    @Override
    public int realmGet$bivyStickTotal() {
        return bivyStickTotal;
    }

    @Override
    public int realmGet$bivyTracking() {
        return bivyTracking;
    }

    @Override
    public int realmGet$bivyWeatherBasic() {
        return bivyWeatherBasic;
    }

    @Override
    public int realmGet$bivyWeatherPremium() {
        return bivyWeatherPremium;
    }

    @Override
    public RealmList<Adventure> realmGet$bookmarkedAdventuresRealm() {
        return bookmarkedAdventuresRealm;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public RealmList<Adventure> realmGet$claimedAdvsRealm() {
        return claimedAdvsRealm;
    }

    @Override
    public RealmList<Route> realmGet$claimedRoutesRealm() {
        return claimedRoutesRealm;
    }

    @Override
    public int realmGet$climbingLevel() {
        return climbingLevel;
    }

    @Override
    public int realmGet$climbingScore() {
        return climbingScore;
    }

    @Override
    public long realmGet$commentsMade() {
        return commentsMade;
    }

    @Override
    public RealmList<Adventure> realmGet$confirmedAdvsRealm() {
        return confirmedAdvsRealm;
    }

    @Override
    public RealmList<Route> realmGet$confirmedRoutesRealm() {
        return confirmedRoutesRealm;
    }

    @Override
    public int realmGet$contributorLevel() {
        return contributorLevel;
    }

    @Override
    public int realmGet$contributorScore() {
        return contributorScore;
    }

    @Override
    public long realmGet$corrections() {
        return corrections;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public String realmGet$coverPhotoUrl() {
        return coverPhotoUrl;
    }

    @Override
    public long realmGet$dateModified() {
        return dateModified;
    }

    @Override
    public long realmGet$detailsTime() {
        return detailsTime;
    }

    @Override
    public RealmList<Adventure> realmGet$downloadedAdventuresRealm() {
        return downloadedAdventuresRealm;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public RealmList<UserMin> realmGet$followers() {
        return followers;
    }

    @Override
    public RealmList<UserMin> realmGet$following() {
        return following;
    }

    @Override
    public RealmList<UserMin> realmGet$friendOf() {
        return friendOf;
    }

    @Override
    public RealmList<UserMin> realmGet$friends() {
        return friends;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    /**
     * loadMinFromBivyBinary reads this flag to leave the current user's full row untouched.
     */
    @Override
    public boolean realmGet$isCurrentUser() {
        return isCurrentUser;
    }

    @Override
    public long realmGet$joinTime() {
        return joinTime;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public String realmGet$locateType() {
        return locateType;
    }

    @Override
    public long realmGet$locationUpdated() {
        return locationUpdated;
    }

    @Override
    public String realmGet$locationVisibility() {
        return locationVisibility;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public boolean realmGet$needsApiSync() {
        return needsApiSync;
    }

    @Override
    public int realmGet$numCorrections() {
        return numCorrections;
    }

    @Override
    public int realmGet$offroadLevel() {
        return offroadLevel;
    }

    @Override
    public int realmGet$offroadScore() {
        return offroadScore;
    }

    @Override
    public RealmList<RealmString> realmGet$photosRealm() {
        return photosRealm;
    }

    @Override
    public long realmGet$premiumExp() {
        return premiumExp;
    }

    @Override
    public RealmList<Adventure> realmGet$rejectedRealm() {
        return rejectedRealm;
    }

    @Override
    public int realmGet$reputation() {
        return reputation;
    }

    @Override
    public RealmList<Adventure> realmGet$sharedAdventuresRealm() {
        return sharedAdventuresRealm;
    }

    @Override
    public RealmList<Route> realmGet$sharedRoutesRealm() {
        return sharedRoutesRealm;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public String realmGet$statsPrivacy() {
        return statsPrivacy;
    }

    @Override
    public String realmGet$tracksPrivacy() {
        return tracksPrivacy;
    }

    @Override
    public RealmList<RealmLong> realmGet$tracksRealm() {
        return tracksRealm;
    }

    @Override
    public RealmList<RealmLong> realmGet$tracksToDeleteQueue() {
        return tracksToDeleteQueue;
    }

    @Override
    public int realmGet$trailsLevel() {
        return trailsLevel;
    }

    @Override
    public int realmGet$trailsScore() {
        return trailsScore;
    }

    /**
     * The primary key read by both binary parsers when matching rows.
     */
    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public int realmGet$waterwaysLevel() {
        return waterwaysLevel;
    }

    @Override
    public int realmGet$waterwaysScore() {
        return waterwaysScore;
    }

    @Override
    public RealmList<Waypoint> realmGet$waypoints() {
        return waypoints;
    }

    @Override
    public String realmGet$website() {
        return website;
    }

    @Override
    public long realmGet$weight() {
        return weight;
    }

    /**
     * Plain field writes on an unmanaged instance. On a managed proxy the override writes to Realm
     * and requires an open write transaction.
     */
    @Override
    public void realmSet$aboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    /**
     * The RealmList setters take a raw type, so no element type is checked at this call.
     */
    @Override
    public void realmSet$acceptedRealm(RealmList acceptedRealm) {
        this.acceptedRealm = acceptedRealm;
    }

    @Override
    public void realmSet$achievements(Achievements achievements) {
        this.achievements = achievements;
    }

    @Override
    public void realmSet$activeTrack(int activeTrack) {
        this.activeTrack = activeTrack;
    }

    @Override
    public void realmSet$activeTrackTime(long activeTrackTime) {
        this.activeTrackTime = activeTrackTime;
    }

    @Override
    public void realmSet$activityPrivacy(String activityPrivacy) {
        this.activityPrivacy = activityPrivacy;
    }

    @Override
    public void realmSet$birthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    @Override
    public void realmSet$bivyCustomerVersion(int bivyCustomerVersion) {
        this.bivyCustomerVersion = bivyCustomerVersion;
    }

    @Override
    public void realmSet$bivyIncoming(int bivyIncoming) {
        this.bivyIncoming = bivyIncoming;
    }

    @Override
    public void realmSet$bivyMailbox(int bivyMailbox) {
        this.bivyMailbox = bivyMailbox;
    }

    @Override
    public void realmSet$bivyOutgoing(int bivyOutgoing) {
        this.bivyOutgoing = bivyOutgoing;
    }

    @Override
    public void realmSet$bivyPrePaid(int bivyPrePaid) {
        this.bivyPrePaid = bivyPrePaid;
    }

    @Override
    public void realmSet$bivyStickAutoRenew(boolean bivyStickAutoRenew) {
        this.bivyStickAutoRenew = bivyStickAutoRenew;
    }

    @Override
    public void realmSet$bivyStickCredits(int bivyStickCredits) {
        this.bivyStickCredits = bivyStickCredits;
    }

    @Override
    public void realmSet$bivyStickExpiration(long bivyStickExpiration) {
        this.bivyStickExpiration = bivyStickExpiration;
    }

    @Override
    public void realmSet$bivyStickLocationsInLastHour(int bivyStickLocationsInLastHour) {
        this.bivyStickLocationsInLastHour = bivyStickLocationsInLastHour;
    }

    @Override
    public void realmSet$bivyStickOverage(int bivyStickOverage) {
        this.bivyStickOverage = bivyStickOverage;
    }

    @Override
    public void realmSet$bivyStickPhoneNumber(String bivyStickPhoneNumber) {
        this.bivyStickPhoneNumber = bivyStickPhoneNumber;
    }

    @Override
    public void realmSet$bivyStickState(int bivyStickState) {
        this.bivyStickState = bivyStickState;
    }

    @Override
    public void realmSet$bivyStickTotal(int bivyStickTotal) {
        this.bivyStickTotal = bivyStickTotal;
    }

    @Override
    public void realmSet$bivyTracking(int bivyTracking) {
        this.bivyTracking = bivyTracking;
    }

    @Override
    public void realmSet$bivyWeatherBasic(int bivyWeatherBasic) {
        this.bivyWeatherBasic = bivyWeatherBasic;
    }

    @Override
    public void realmSet$bivyWeatherPremium(int bivyWeatherPremium) {
        this.bivyWeatherPremium = bivyWeatherPremium;
    }

    @Override
    public void realmSet$bookmarkedAdventuresRealm(RealmList bookmarkedAdventuresRealm) {
        this.bookmarkedAdventuresRealm = bookmarkedAdventuresRealm;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$claimedAdvsRealm(RealmList claimedAdvsRealm) {
        this.claimedAdvsRealm = claimedAdvsRealm;
    }

    @Override
    public void realmSet$claimedRoutesRealm(RealmList claimedRoutesRealm) {
        this.claimedRoutesRealm = claimedRoutesRealm;
    }

    @Override
    public void realmSet$climbingLevel(int climbingLevel) {
        this.climbingLevel = climbingLevel;
    }

    @Override
    public void realmSet$climbingScore(int climbingScore) {
        this.climbingScore = climbingScore;
    }

    @Override
    public void realmSet$commentsMade(long commentsMade) {
        this.commentsMade = commentsMade;
    }

    @Override
    public void realmSet$confirmedAdvsRealm(RealmList confirmedAdvsRealm) {
        this.confirmedAdvsRealm = confirmedAdvsRealm;
    }

    @Override
    public void realmSet$confirmedRoutesRealm(RealmList confirmedRoutesRealm) {
        this.confirmedRoutesRealm = confirmedRoutesRealm;
    }

    @Override
    public void realmSet$contributorLevel(int contributorLevel) {
        this.contributorLevel = contributorLevel;
    }

    @Override
    public void realmSet$contributorScore(int contributorScore) {
        this.contributorScore = contributorScore;
    }

    @Override
    public void realmSet$corrections(long corrections) {
        this.corrections = corrections;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$coverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    @Override
    public void realmSet$dateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    @Override
    public void realmSet$detailsTime(long detailsTime) {
        this.detailsTime = detailsTime;
    }

    @Override
    public void realmSet$downloadedAdventuresRealm(RealmList downloadedAdventuresRealm) {
        this.downloadedAdventuresRealm = downloadedAdventuresRealm;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$followers(RealmList followers) {
        this.followers = followers;
    }

    @Override
    public void realmSet$following(RealmList following) {
        this.following = following;
    }

    @Override
    public void realmSet$friendOf(RealmList friendOf) {
        this.friendOf = friendOf;
    }

    @Override
    public void realmSet$friends(RealmList friends) {
        this.friends = friends;
    }

    @Override
    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$isCurrentUser(boolean isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
    }

    @Override
    public void realmSet$joinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$locateType(String locateType) {
        this.locateType = locateType;
    }

    @Override
    public void realmSet$locationUpdated(long locationUpdated) {
        this.locationUpdated = locationUpdated;
    }

    @Override
    public void realmSet$locationVisibility(String locationVisibility) {
        this.locationVisibility = locationVisibility;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Set by most local edits through setNeedsApiSync, always inside a transaction.
     */
    @Override
    public void realmSet$needsApiSync(boolean needsApiSync) {
        this.needsApiSync = needsApiSync;
    }

    @Override
    public void realmSet$numCorrections(int numCorrections) {
        this.numCorrections = numCorrections;
    }

    @Override
    public void realmSet$offroadLevel(int offroadLevel) {
        this.offroadLevel = offroadLevel;
    }

    @Override
    public void realmSet$offroadScore(int offroadScore) {
        this.offroadScore = offroadScore;
    }

    @Override
    public void realmSet$photosRealm(RealmList photosRealm) {
        this.photosRealm = photosRealm;
    }

    @Override
    public void realmSet$premiumExp(long premiumExp) {
        this.premiumExp = premiumExp;
    }

    @Override
    public void realmSet$rejectedRealm(RealmList rejectedRealm) {
        this.rejectedRealm = rejectedRealm;
    }

    @Override
    public void realmSet$reputation(int reputation) {
        this.reputation = reputation;
    }

    @Override
    public void realmSet$sharedAdventuresRealm(RealmList sharedAdventuresRealm) {
        this.sharedAdventuresRealm = sharedAdventuresRealm;
    }

    @Override
    public void realmSet$sharedRoutesRealm(RealmList sharedRoutesRealm) {
        this.sharedRoutesRealm = sharedRoutesRealm;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public void realmSet$statsPrivacy(String statsPrivacy) {
        this.statsPrivacy = statsPrivacy;
    }

    @Override
    public void realmSet$tracksPrivacy(String tracksPrivacy) {
        this.tracksPrivacy = tracksPrivacy;
    }

    @Override
    public void realmSet$tracksRealm(RealmList tracksRealm) {
        this.tracksRealm = tracksRealm;
    }

    @Override
    public void realmSet$tracksToDeleteQueue(RealmList tracksToDeleteQueue) {
        this.tracksToDeleteQueue = tracksToDeleteQueue;
    }

    @Override
    public void realmSet$trailsLevel(int trailsLevel) {
        this.trailsLevel = trailsLevel;
    }

    @Override
    public void realmSet$trailsScore(int trailsScore) {
        this.trailsScore = trailsScore;
    }

    /**
     * Realm does not allow changing the primary key of a managed object. This class calls it only
     * on unmanaged users: new ones, or copies from copyFromRealm.
     */
    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

    @Override
    public void realmSet$waterwaysLevel(int waterwaysLevel) {
        this.waterwaysLevel = waterwaysLevel;
    }

    @Override
    public void realmSet$waterwaysScore(int waterwaysScore) {
        this.waterwaysScore = waterwaysScore;
    }

    @Override
    public void realmSet$waypoints(RealmList waypoints) {
        this.waypoints = waypoints;
    }

    @Override
    public void realmSet$website(String website) {
        this.website = website;
    }

    @Override
    public void realmSet$weight(long weight) {
        this.weight = weight;
    }

}
