/*
 * Maps recorded tracks and the live UserTrack recording into Realm-backed Adventure objects, and
 * uploads adventures, routes and tracks to the backend as multipart requests. It also toggles an
 * adventure's or route's place in the current user's claimed, confirmed and bookmarked lists and
 * pushes the whole user profile after each change, and it builds difficulty text and summary image
 * URIs for display. Most reads and writes go through the shared AppRealm.getRealm() instance, and
 * several methods begin and commit their own transactions, so callers must not already be inside
 * one. A temporary adventure is built by saveNewTempAdventureFromTrackedData, which assigns an id
 * before the trail is created so the trail can carry that id.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.SaveAdventureActivity;
import com.syrolix.bivy.api.AdventureApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.PartHelper;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.api.model.UploadTrackResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.RouteDetails;
import com.syrolix.bivy.model.Track;
import com.syrolix.bivy.model.Trail;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.MovementRecord;
import com.syrolix.bivy.track.MovementTracker;
import com.syrolix.bivy.track.UserTrack;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Every member is static. Shared inputs are the UserTrack singleton, the current user from
 * UserManager and the Realm returned by AppRealm.
 */
public class AdventureHelper {
    private static final String TAG = "AdventureHelper";
    private static boolean isUploading;
    private static long uploadedTrackId;

    public static boolean getIsUploading() {
        return isUploading;
    }

    public static void setUploadedTrackId(long trackId) {
        uploadedTrackId = trackId;
    }

    /**
     * Picks a base name and appends today's date as "(MMM dd, yyyy)". A TRACK_TYPE_TRACK recording
     * with a tracked adventure uses that adventure's name. Otherwise the tracking adventure type's
     * name is used, and "Recorded Track" is the fallback when there is no type. uploadAdventure
     * rejects any adventure whose name still contains "recorded track", so an adventure that keeps
     * this fallback name must be renamed before it can be uploaded.
     */
    public static String getAdventureNameFromUserTrack() {
        String name = "Recorded Track";

        if (UserTrack.getInstance().getTrackType() == UserTrack.TRACK_TYPE_TRACK && UserTrack.getInstance().getTrackingAdventure() != null) {
            name = UserTrack.getInstance().getTrackingAdventure().getName();
        } else {
            AdventureType trackingType = UserTrack.getInstance().getTrackingAdventureType();
            if (trackingType != null) {

                // Every type that isRouteType accepts is labelled "Rock Climbing", whatever its
                // own name is.
                if (AdventureHelper.isRouteType(trackingType)) {
                    name = "Rock Climbing";
                } else {
                    name = trackingType.getName();
                }
            }
        }

        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        Date today = Calendar.getInstance().getTime();

        return name + " (" + df.format(today) + ")";
    }

    /**
     * Copies a Track's fields onto the given Adventure and AdventureDetails and links the details
     * to the adventure. Nothing here opens a transaction, so callers must pass unmanaged objects
     * or already be inside a write transaction. The one exception is the photo lookup near the
     * end, which reads from the shared Realm.
     */
    public static void updateAdventureFromTrack(Track track, Adventure adv, AdventureDetails advDet) {
        adv.setAdventureDetails(advDet);

        // AdventureType is looked up by the string form of the numeric type id. If no type is
        // found, the primary type is left as it was.
        AdventureType adventureType = AdventureType.queryWithId(track.advOrRouteType + "");
        if (adventureType != null) {
            adv.setPrimaryAdventureType(adventureType);
        }
        advDet.setTrailId(track.trailId);
        advDet.setUserId(track.userId);
        adv.setKeyPhotoId(track.photoId);

        // A non-empty id list is resolved into the type list. Otherwise the list holds only the
        // type matching advOrRouteType.
        if (track.advOrRouteIds != null && track.advOrRouteIds.size() != 0) {
            adv.setAdventureTypes(
                    AdventureQuery.getInstance().queryAdventureTypesFromIds(track.advOrRouteIds));
        } else {
            adv.setAdventureTypes(
                    AdventureQuery.getInstance().queryAdventureTypeFromId(track.advOrRouteType));
        }

        // Makes sure the primary type is also in the type list. For example, ids [3, 7] with
        // primary 5 give types 3 and 7, and then type 5 is appended if it exists. With ids [3, 5]
        // nothing is appended.
        boolean primaryPresentInTypes = false;
        if (track.advOrRouteIds != null && track.advOrRouteIds.size() > 0) {
            for (long id : track.advOrRouteIds) {
                if (track.advOrRouteType == id) {
                    primaryPresentInTypes = true;
                }
            }

             if (!primaryPresentInTypes && adventureType != null) {
                 adv.getAdventureTypes().add(adventureType);
             }
        }

        advDet.setDateCreated(new Date(track.dateCreated));
        adv.setDateCreated(new Date(track.dateCreated));
        adv.setLatitude(track.latitude);
        adv.setLongitude(track.longitude);
        adv.setDuration(track.duration);
        advDet.setRestTime((long) track.restTime);
        adv.setLength(track.length);
        advDet.setLength(track.length);
        advDet.setElevUp(track.elevUp);
        advDet.setElevationDownhill(track.elevDown);
        advDet.setElevationMin(track.elevMin);
        advDet.setElevationMax(track.elevMax);
        advDet.setElevation(track.elevChange);
        advDet.setAvgSpeed(track.aveSpeed);
        advDet.setTopSpeed(track.topSpeed);
        advDet.setCaloriesBurned((float) track.calories);
        adv.setDifficultyIndex(track.difficulty);
        adv.setName(track.name);
        adv.setDescription(track.desc);

        // A photo id of 0 means no key photo. The photo is only attached when a Photo with that id
        // is already stored.
        if (track.photoId != 0) {
            Photo photo = AppRealm.getRealm().where(Photo.class).equalTo("id", track.photoId + "").findFirst();
            if (photo != null) {
                // The details receive a new Photo that carries only the id, not the stored Photo
                // object itself.
                Photo advPhoto = new Photo();
                advPhoto.setId(track.photoId + "");
                RealmList<Photo> photos = new RealmList<>();
                photos.add(advPhoto);
                advDet.initAerialPhotosWithinTransaction(true);
                advDet.setPhotos(photos);
            }
        }
    }

    /**
     * Copies the name, the description, one photo and the primary type from srcAdv onto adv inside
     * a single transaction. On any exception the open transaction is cancelled, so adv is left
     * unchanged, and the message is logged to Crashlytics. Nothing is rethrown.
     */
    public static void updateBasicTrackedData(Adventure srcAdv, Adventure adv) {
        try {
            AppRealm.getRealm().beginTransaction();

            adv.setName(srcAdv.getName());
            adv.setDescription(srcAdv.getDescription());

            RealmList<Photo> srcPhotos = srcAdv.getAdventureDetails().getPhotos();
            // Only one photo is copied: the last one in the list that is not an external URL. The
            // break stops the loop after that first match.
            if (srcPhotos != null && srcPhotos.size() > 0) {
                // photo of last to first
                for (int ii = srcPhotos.size() - 1; ii >= 0; ii--) {
                    Photo src = srcPhotos.get(ii);

                    if (!src.isExternalUrl()) {
                        // An already stored Photo with the same id is reused. If none exists,
                        // addPhoto is given only the id.
                        Photo p = AppRealm.getRealm().where(Photo.class).equalTo("id", src.getId()).findFirst();
                        if (p == null) {
                            adv.getAdventureDetails().addPhoto(src.getId());
                        } else {
                            adv.getAdventureDetails().getPhotos().add(p);
                        }
                        break;
                    }
                }
            }
            if (srcAdv.getPrimaryAdventureType() != null) {
                adv.setPrimaryAdventureType(srcAdv.getPrimaryAdventureType());
            }
            AppRealm.getRealm().commitTransaction();
        } catch (Exception e) {
            // The transaction is cancelled only if one is open, because the exception may have
            // been thrown before beginTransaction completed.
            if (AppRealm.getRealm().isInTransaction()) {
                AppRealm.getRealm().cancelTransaction();
            }
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }


    /**
     * Builds a new, unmanaged Adventure and AdventureDetails. Both use the track id, so the
     * details point back at the adventure, and the remaining fields are filled by
     * updateAdventureFromTrack.
     */
    @NonNull
    public static Adventure getAdventureFromTrack(Track track) {
        Adventure adv = new Adventure();
        AdventureDetails advDet = new AdventureDetails();

        adv.setId(track.id);
        advDet.setAdventureId(track.id);

        updateAdventureFromTrack(track, adv, advDet);
        return adv;
    }

    /**
     * Returns the adventures in the same order as the tracks. An empty list gives an empty result.
     */
    public static ArrayList<Adventure> getAdventuresFromTracks(List<Track> tracks) {
        ArrayList<Adventure> advList = new ArrayList<>();
        for (Track t : tracks) {
            advList.add(getAdventureFromTrack(t));
        }
        return advList;
    }

    /**
     * Copies only the name and description. The call does nothing if either argument is null.
     */
    public static void copyTrackedAdventureData(Track track, Adventure adventure) {
        if (track == null) {
            return;
        }

        if (adventure == null) {
            return;
        }

        adventure.setName(track.name);
        adventure.setDescription(track.desc);
    }

    /**
     * Sorts in place with the newest first. For example, details created at times 100, 300 and 200
     * are ordered 300, 200, 100. Every adventure must have details with a non-null creation date,
     * and equal dates keep their relative order because Collections.sort is stable.
     */
    public static void sortAdventuresByDateCreated(List<Adventure> advs) {
        Collections.sort(advs, new Comparator<Adventure>() {
            @Override
            public int compare(Adventure o1, Adventure o2) {
                if (o1.getAdventureDetails().getDateCreated().getTime() > o2.getAdventureDetails().getDateCreated().getTime()) {
                    return -1;
                }
                if (o1.getAdventureDetails().getDateCreated().getTime() < o2.getAdventureDetails().getDateCreated().getTime()) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * An adventure counts as a track if it is stored only on this device or has a nonzero
     * trackUserId. Null input gives false, and any exception from the getters also gives false.
     */
    public static boolean isTrackType(Adventure adventure) {
        boolean isTrackType = false;
        try {
            if (adventure != null && (adventure.isLocal() || adventure.getTrackUserId() != 0)) {
                isTrackType = true;
            }
        } catch (Exception e) {

        }

        return isTrackType;
    }

    /**
     * A type is route-based if its hasRoutes flag is set, or if its id equals the id of one of
     * four named types in AdventureSearchService's type map. Null gives false.
     */
    public static boolean isRouteType(AdventureType type) {
        if (type == null) {
            return false;
        }
        if (type.isHasRoutes())
            return true;

        // This comparison needs the map to hold entries for all four names, because each get(...)
        // result is dereferenced directly.
        return type.getId() == AdventureSearchService.INSTANCE.getsAllAdventureTypes().get("Climbing Routes").getId() ||
                type.getId() == AdventureSearchService.INSTANCE.getsAllAdventureTypes().get("Rock Climbing").getId() ||
                type.getId() == AdventureSearchService.INSTANCE.getsAllAdventureTypes().get("Aid Climbing").getId() ||
                type.getId() == AdventureSearchService.INSTANCE.getsAllAdventureTypes().get("Bouldering").getId();
    }

    /**
     * The stored out-and-back flag decides the answer first. Without it, the trip counts as round
     * when the first and last trail points lie within 30.48 m of each other. Missing details, a
     * missing trail or an empty location list give false.
     */
    public static boolean isRoundTrip(Adventure adventure) {
        // Check the DB flag first.
        if (adventure == null) {
            return false;
        } else if (adventure.isOutNBack()) {
            return true;
        }

        // Figure out based on trail data as best we can.
        AdventureDetails details = adventure.getAdventureDetails();
        if (details == null) {
            return false;
        }
        Trail trail = details.getTrail();
        if (trail == null) {
            return false;
        }
        List<Location> trailLocations = trail.getTrailLocations();
        if (trailLocations == null || trailLocations.size() == 0) {
            return false;
        }

        Location first = trailLocations.get(0);
        Location last = trailLocations.get(trailLocations.size() - 1);
        // Location.distanceTo returns metres. For example, endpoints 25 m apart give true and
        // endpoints 40 m apart give false. A single-point trail compares the point with itself,
        // which gives 0, so the result is true.
        return first.distanceTo(last) <= 30.48; // 100 feet
    }

    /**
     * Deletes the adventure, its details, its trail and its user-taken photos in one transaction.
     * Photos with external URLs are kept. The adventure must be a managed object and no
     * transaction may already be open.
     */
    public static void removeAdventureFromDb(Adventure adventure) {
        Realm realm = AppRealm.getRealm();

        long advKey = adventure.getId();

        realm.beginTransaction();

        AdventureDetails adv_det = adventure.getAdventureDetails();
        if (adv_det != null) {
            //Remove photos that are from user, not external
            if (adv_det.getPhotos() != null) {
                // The loop walks the list backwards because Realm removes a deleted object from
                // every RealmList that references it, which shrinks this list as the loop runs.
                for (int ii = adventure.getAdventureDetails().getPhotos().size() - 1; ii >= 0; ii--) {
                    Photo photo = adventure.getAdventureDetails().getPhotos().get(ii);
                    if (!photo.isExternalUrl()) {
                        photo.deleteFromRealm();
                    }
                    if (adventure.getAdventureDetails().getPhotos().size() == 0 || adventure.getAdventureDetails().getPhotos() == null) {
                        break;
                    }
                }
            }
            if (adv_det.getTrail() != null) {
                adv_det.getTrail().deleteFromRealm();
            }
            adv_det.deleteFromRealm();
        }
        // The adventure is deleted last, after the objects it references.
        adventure.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Checks membership by id in the current user's confirmed list. A current user must exist,
     * because it is dereferenced without a check.
     */
    public static boolean isConfirmed(Adventure adventure) {
        return isAdventureInRealmList(adventure, UserManager.getCurrentUser().getConfirmedAdvsRealm());
    }

    /**
     * Throws Error for a null adventure and returns false when no one is logged in. A confirmed
     * adventure also counts as claimed.
     */
    public static boolean isClaimed(Adventure adventure) {
        User user = UserManager.getCurrentUser();
        if (adventure == null)
            throw new Error("Invalid state");

        if (user == null)
            return false;

        return isAdventureInRealmList(adventure, UserManager.getCurrentUser().getClaimedAdvsRealm())
                || AdventureHelper.isConfirmed(adventure);
    }

    /**
     * Matches by route id with a query on the given list. It throws Error when no current user
     * exists, even though the user is not used afterwards.
     */
    public static boolean isRouteInRealmList(Route route, RealmList<Route> routes) {
        User user = UserManager.getCurrentUser();
        if (user == null) {
            throw new Error("Invalid State");
        }

        return routes.where().equalTo("id", route.getId()).findFirst() != null;
    }

    /**
     * A null or empty list gives false without touching the adventure. Otherwise the list is
     * queried for a matching id.
     */
    public static boolean isAdventureInRealmList(Adventure adventure, RealmList<Adventure> advs) {
        if (advs == null || advs.size() == 0) {
            return false;
        }

        return advs.where().equalTo("id", (adventure.getId())).findFirst() != null;
    }

    /**
     * Flips the adventure's place in the claimed list: it is added when absent and removed when
     * present. The whole user profile is then sent to the server, and callback receives that
     * request's result. Both arguments must be non-null, otherwise Error is thrown.
     */
    public static void toggleClaimAdventure(Adventure adventure, ApiCallback callback) {
        User user = UserManager.getCurrentUser();
        if (adventure == null)
            throw new Error("Invalid state");

        if (user == null)
            throw new Error("Invalid state");

        if (!isAdventureInRealmList(adventure, UserManager.getCurrentUser().getClaimedAdvsRealm())) {
            user.addToClaimed(adventure);
        } else {
            user.removeFromClaimed(adventure);
        }

        // The list change is made before the request, so a failed request leaves the local claim
        // already changed.
        UserApi.INSTANCE.updateUserProfile(user, callback);
    }

    /**
     * Throws Error for a null route and returns false when no user is logged in.
     */
    public static boolean isClaimed(Route route) {
        User user = UserManager.getCurrentUser();
        if (route == null)
            throw new Error("Invalid state");

        if (user == null)
            return false;

        return isRouteInRealmList(route, UserManager.getCurrentUser().getClaimedRoutesRealm());
    }

    /**
     * This is the route counterpart of toggleClaimAdventure. It has the same preconditions, and
     * the profile is sent after the list changes.
     */
    public static void toggleClaimRoute(Route route, ApiCallback callback) {
        User user = UserManager.getCurrentUser();
        if (route == null)
            throw new Error("Invalid state");

        if (user == null)
            throw new Error("Invalid state");

        if (!isRouteInRealmList(route, UserManager.getCurrentUser().getClaimedRoutesRealm())) {
            user.addRouteToClaimed(route);
        } else {
            user.removeRouteFromClaimed(route);
        }

        UserApi.INSTANCE.updateUserProfile(user, callback);
    }


    /**
     * Adds the adventure to the confirmed list together with the type it was confirmed as, unless
     * it is already there. The needsApiSync flag is then stored and the profile is sent. Calling
     * it twice does not add a duplicate, but the profile is still sent again.
     */
    public static void confirmAdventure(Adventure adventure, AdventureType adventureType, ApiCallback callback) {
        User user = UserManager.getCurrentUser();
        if (adventure == null)
            throw new Error("Invalid state");

        if (user == null)
            throw new Error("Invalid state");

        // a confirmation can not be undone
        if (!isAdventureInRealmList(adventure, UserManager.getCurrentUser().getConfirmedAdvsRealm())) {
            user.addToConfirmed(adventure, adventureType);
        }

        // The sync flag is written in its own transaction before the network call, so it stays set
        // whatever that call returns.
        AppRealm.getRealm().beginTransaction();
        user.setNeedsApiSync(true);
        AppRealm.getRealm().commitTransaction();

        UserApi.INSTANCE.updateUserProfile(user, callback);
    }

    /**
     * Looks up the adventure's id in the user's bookmarked list. No logged-in user gives false.
     */
    public static boolean isBookmarked(Adventure adventure) {
        User user = UserManager.getCurrentUser();
        if (user == null) {
            return false;
        }
        return user.getBookmarked().indexOf(adventure.getId()) >= 0;
    }

    /**
     * Toggles the bookmark, stores needsApiSync in its own transaction and then sends the profile.
     * It has the same preconditions as the other toggles.
     */
    public static void toggleBookmark(Adventure adventure, ApiCallback callback) {
        User user = UserManager.getCurrentUser();
        if (adventure == null)
            throw new Error("Invalid state");

        if (user == null)
            throw new Error("Invalid state");

        if (!isBookmarked(adventure)) {
            user.addToBookmarked(adventure);

        } else {
            user.removeFromBookmarked(adventure);
        }

        AppRealm.getRealm().beginTransaction();
        user.setNeedsApiSync(true);
        AppRealm.getRealm().commitTransaction();

        UserApi.INSTANCE.updateUserProfile(user, callback);
    }

    /**
     * Returns the text definition for the adventure's difficulty index, taken from its primary
     * type. An empty string is returned when the adventure is null, has routes, has no primary
     * type or definitions, or its index is past the end of the definition list.
     */
    public static String getDifficultyInfo(Adventure adventure) {
        if (adventure == null) {
            return "";
        }

        AdventureType advType = adventure.getPrimaryAdventureType();

        if (advType != null) {

            // only shown for adventures without routes
            RealmList<Route> routes = adventure.getRoutes();
            if (routes != null && routes.size() > 0) {
                return "";
            }

            ArrayList<String> difficultyDefs = advType.getDiffLevelDefs();

            // The bound check only guards the upper end; the index is used directly otherwise.
            if (difficultyDefs != null && adventure.getDifficultyIndex() < difficultyDefs.size()) {
                return difficultyDefs.get(adventure.getDifficultyIndex());
            }
        }

        return "";
    }

    /**
     * Adventures with routes show the range of their route difficulties. Others use their type's
     * level name at difficultyIndex and fall back to the adventure's stored difficulty string when
     * the type, its level list or that index is missing.
     */
    public static String getDifficultyDesc(Adventure adventure) {
        if (adventure == null) {
            return "";
        }

        // adventures with routes show the range of the route difficulties
        RealmList<Route> routes = adventure.getRoutes();

        if (routes != null && routes.size() > 0) {
            return getRoutesDifficultyRange(routes);
        }

        AdventureType advType = adventure.getPrimaryAdventureType();
        if (advType == null) {
            return adventure.getDifficulty();
        }

        ArrayList<String> difficulties = advType.getDiffLevels();

        if (difficulties == null) {
            return adventure.getDifficulty();
        }

        // For example, with levels [Easy, Moderate, Hard], index 1 gives "Moderate" and index 3
        // falls back to getDifficulty().
        if (difficulties.size() > adventure.getDifficultyIndex()) {
            return difficulties.get(adventure.getDifficultyIndex());
        } else {
            return adventure.getDifficulty();
        }
    }

    /**
     * firstDiffs holds the highest index seen and lastDiffs the lowest, and each index is paired
     * with its text. Three routes of one type with indices 2, 5 and 3 give "<text of 5> - <text of
     * 2>". A single route, or routes that all share one index, give that one text. Any route whose
     * type differs from the first route's type makes the result "Various" at once.
     */
    @NonNull
    private static String getRoutesDifficultyRange(RealmList<Route> routes) {
        // These starting values are overwritten by the first route. They would only be returned if
        // the list were empty, and then both texts are "" and the result is "".
        long commonType = Long.MIN_VALUE;
        int firstDiffs = Integer.MIN_VALUE;
        int lastDiffs = Integer.MAX_VALUE;
        String firstDiffsDesc = "";
        String lastDiffsDesc = "";

        boolean firstTime = true;
        for (Route route : routes) {
            if (firstTime) {
                firstDiffs = route.getDifficultyIndex();
                lastDiffs = route.getDifficultyIndex();
                firstDiffsDesc = route.getDifficulty();
                lastDiffsDesc = route.getDifficulty();
                commonType = route.getRouteType();
                firstTime = false;
            } else {
                // if route types are not consistent just return "Various"
                if (route.getRouteType() != commonType) {
                    return "Various";
                }

                if (route.getDifficultyIndex() > firstDiffs) {
                    firstDiffs = route.getDifficultyIndex();
                    firstDiffsDesc = route.getDifficulty();
                }

                if (route.getDifficultyIndex() < lastDiffs) {
                    lastDiffs = route.getDifficultyIndex();
                    lastDiffsDesc = route.getDifficulty();
                }
            }
        }

        // Routes with different indices but identical text still produce the "x - x" form.
        if (firstDiffs == lastDiffs) {
            return firstDiffsDesc;
        } else {
            // low difficulty goes last, high difficulty goes first
            return firstDiffsDesc + " - " + lastDiffsDesc;
        }
    }

    /**
     * Returns adventures that pass AdventureQuery's date-created window for the scaled value,
     * optionally filtered by type. Another user's id selects that user's tracks by trackUserId. A
     * null user, a zero id or the current user selects local adventures that have not been
     * uploaded. Any exception makes the method return null instead of a list.
     */
    public static List<Adventure> getTracksForLast(long millis, AdventureType type, User user) {
        try {
            millis *= 1000; // convert to milis
            List<Adventure> advs;
            Realm realmTmp = AppRealm.getRealm();
            RealmQuery query = realmTmp.where(Adventure.class);
            if (user != null && user.getUserId() != 0 && !UserManager.isThisMe(user)) {
                query.equalTo("trackUserId", user.getUserId());
            } else {
                query.equalTo("local", Boolean.TRUE)
                        .equalTo("uploaded", Boolean.FALSE);
            }

            advs = AdventureQuery.buildDateCreatedQueryLessThanMillis(millis, query).findAll();

            // An adventure matches the type if its primary type or any entry in its type list has
            // the same id. Each adventure is added at most once, because the inner loop breaks
            // after the first match.
            if (type != null) {
                ArrayList<Adventure> filteredAdvs = new ArrayList<Adventure>();

                for (Adventure adventure : advs) {


                    if (adventure.getPrimaryAdventureType() != null
                            && adventure.getPrimaryAdventureType().getId() == type.getId()) {
                        filteredAdvs.add(adventure);
                    } else {
                        RealmList<AdventureType> types = adventure.getAdventureTypes();
                        if (types != null) {
                            for (AdventureType advType : types) {
                                if (advType != null && advType.getId() == type.getId()) {
                                    filteredAdvs.add(adventure);
                                    break;
                                }
                            }
                        }

                    }
                }

                return filteredAdvs;
            }

            // Without a type filter, the Realm query results are returned directly.
            return advs;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A non-zero key photo id produces an image-service URI with the query size=2. Otherwise the
     * URI of the first photo in the route details is used. The result is null when neither exists.
     */
    public static Uri getSummaryImage(Route route) {
        String url = "https://images.example/api/images/";
        long keyPhotoId = route.getKeyPhotoId();

        if (keyPhotoId != 0) {
            return Uri.parse(url + keyPhotoId + "?size=2");
        }

        RouteDetails details = route.getRouteDetails();
        if (details != null) {
            RealmList<Photo> photos = details.getPhotos();
            if (photos != null && photos.size() > 0) {
                Photo photo = photos.get(0);
                return photo.getUri();
            }
        }


        return null;
    }

    /**
     * Scans the current user's downloaded list for a matching id. With no logged-in user the
     * result is false.
     */
    public static boolean isDownloaded(Adventure adventure) {
        if (UserManager.getCurrentUser() == null) {
            return false;
        }

        RealmList<Adventure> advs = UserManager.getCurrentUser().getDownloadedAdventuresRealm();

        for (Adventure adv : advs) {
            if (adv.getId() == adventure.getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Validates a local, not yet uploaded adventure and builds a multipart body from its JSON, its
     * photos, a KML export of the trail and its routes, then posts it. On success the local record
     * takes the server-assigned id and is marked uploaded. Every early exit reports through
     * callback.onFailure except the missing-details case, which opens a dialog offering to edit
     * the adventure and returns without calling the callback.
     */
    public static void uploadAdventure(final Context context, final long advId, final ApiCallback<Long> callback) {
        Adventure adventure = AdventureQuery.getInstance().queryAdventureById(advId);

        // An adventure is eligible only if it exists, is local and has not been uploaded.
        if (adventure == null || adventure.isUploaded() || !adventure.isLocal()) {
            Log.v(TAG, "uploadAdventure adventure not eligible for upload");
            callback.onFailure(new Exception("Invalid adventure data."));
            return;
        }

        // The KML export below needs at least one trail location.
        if (adventure.getAdventureDetails() == null
                || adventure.getAdventureDetails().getTrail() == null
                || adventure.getAdventureDetails().getTrail().getTrailLocations() == null
                || adventure.getAdventureDetails().getTrail().getTrailLocations().size() == 0) {
            callback.onFailure(new Exception("Invalid adventure data, no trail data."));
            return;
        }

        if (adventure.getPrimaryAdventureType() == null) {
            callback.onFailure(new Exception("Invalid adventure data, missing primary adventure type."));
            return;
        }

        // The no-network check only stops the upload when context is a MainActivity. For any other
        // context, the upload goes ahead without a connection check.
        if (!BivyNetworkManager.INSTANCE.isNetworkAvailable() && context instanceof MainActivity) {
            DialogHelper.createOk(context,
                    "It appears you don't have an internet connection, please connect to upload this adventure.",
                    "No Internet");
            callback.onFailure(new NetworkException());
            return;
        }

        // Description is checked first, then season, and the name check overrides both. For
        // example, an adventure with a description, no season and the default recorded-track name
        // gets the invalid-name message.
        if (adventure.getSeason() == null || adventure.getSeason().length() == 0
                || adventure.getDescription() == null || adventure.getDescription().length() == 0
                || adventure.getName().toLowerCase().contains("recorded track")) {
            String alertType = "Missing Adventure Description, please add Description";

            if (adventure.getDescription() != null && adventure.getDescription().length() != 0) {
                alertType = "Missing Adventure Season, please add Season";
            }

            if (adventure.getName().toLowerCase().contains("recorded track")) {
                alertType = "Invalid adventure name, please enter appropriate name for adventure";
            }

            // Choosing Edit opens SaveAdventureActivity for the adventure. The adventure is
            // re-read by id because the dialog may be answered later. When context is an Activity,
            // request code 99 is used so that the activity gets a result back.
            DialogHelper.createForResult(context, alertType,
                    "Error Uploading",
                    "Edit",
                    "Cancel",
                    true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent startIntent = new Intent(context, SaveAdventureActivity.class);
                            Adventure adventure = AdventureQuery.getInstance().queryAdventureById(advId);
                            startIntent.putExtra("EXTRA_ADVENTURE_ARGUMENT_ID", ArgumentPassing.passAdventure(adventure));
                            //save adventure needs for result
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityForResult(startIntent, 99);
                            } else {
                                context.startActivity(startIntent);
                            }
                        }
                    });

            return;
        }

        // The map keys become multipart part names. The adventure JSON goes in the "adventure"
        // part.
        HashMap<String, RequestBody> partMapBody = new HashMap<>();
        partMapBody.put("adventure", PartHelper.createPartFromString(adventure.toJson().toString()));

        // External-URL photos are skipped, and the counter only advances for photos that are
        // added, so the part names stay contiguous. For example, photos [external, local, local]
        // produce advPhoto0 and advPhoto1. Each caption is added to advPhotoDescriptions in the
        // same order.
        if (adventure.getAdventureDetails().getPhotos() != null && adventure.getAdventureDetails().getPhotos().size() > 0) {
            int ii = 0;
            JsonArray photoDescription = new JsonArray();
            for (Photo photo : adventure.getAdventureDetails().getPhotos()) {
                if (photo.isExternalUrl()) {
                    continue;
                }

                photoDescription.add(photo.getCaption());
                String name = String.format("advPhoto%d", ii);

                // the part name also carries the file name
                String multiPartName = name + "\"; filename=\"" + name + ".jpg";

                // For ii = 0 the key is advPhoto0"; filename="advPhoto0.jpg. Inside the part
                // header this forms name="advPhoto0"; filename="advPhoto0.jpg".
                partMapBody.put(multiPartName, RequestBody.create(MediaType.parse("image/jpeg"), photo.getFile()));
                ii++;
            }

            partMapBody.put("advPhotoDescriptions", PartHelper.createPartFromString(photoDescription.toString()));
        }

        // If the UTF-8 encoding step throws, only a log entry is made, and the upload goes on
        // without a gpsData part.
        String kml = adventure.getAdventureDetails().getTrail().getTrailKml(adventure.getName(), adventure.getDescription(), 0);
        Log.i("cbj", "kml = " + kml);
        try {
            partMapBody.put("gpsData\"; filename=\"gpsData", PartHelper.createPartOctetStream(kml.getBytes("UTF-8")));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        // Route photos are named routePhoto<route>-<photo>, for example routePhoto1-0 for the
        // first photo of the second route. Unlike adventure photos, route photos are not filtered
        // by external URL.
        if (adventure.getRoutes() != null && adventure.getRoutes().size() > 0) {
            int routeNum = 0;
            JsonArray routesArray = new JsonArray();
            JsonObject routePhotoDescriptions = new JsonObject();

            for (Route route : adventure.getRoutes()) {
                routesArray.add(route.toJson());

                JsonArray photoDescriptions = new JsonArray();
                if (route.getRouteDetails() != null && route.getRouteDetails().getPhotos() != null) {
                    int photoNum = 0;
                    for (Photo photo : route.getRouteDetails().getPhotos()) {
                        photoDescriptions.add(photo.getCaption());
                        String name = "routePhoto" + routeNum + "-" + photoNum;

                        // the part name also carries the file name
                        String multiPartName = name + "\"; filename=\"" + name + ".jpg";

                        partMapBody.put(multiPartName, RequestBody.create(MediaType.parse("image/jpeg"), photo.getFile()));
                        photoNum++;
                    }
                }

                // Every route adds an entry keyed by its index, even when its description array is
                // empty. So routePhotoDescriptions is sent whenever at least one route exists.
                routePhotoDescriptions.add(Integer.toString(routeNum), photoDescriptions);
                routeNum++;
            }

            if (routePhotoDescriptions.entrySet().size() > 0) {
                partMapBody.put("routePhotoDescriptions", PartHelper.createPartFromString(routePhotoDescriptions.toString()));
            }
            partMapBody.put("routes", PartHelper.createPartFromString(routesArray.toString()));
        }

        // The dialog cannot be cancelled and is only shown for an Activity context. It is
        // dismissed on both success and failure.
        final ProgressDialog uploadDialog = new ProgressDialog(context, Utils.getProgressDialogTheme());
        uploadDialog.setMessage("");
        uploadDialog.setTitle("Uploading Adventure");
        uploadDialog.setCancelable(false);
        if (context instanceof Activity) {
            uploadDialog.show();
        }


        AdventureApi.INSTANCE.uploadAdventure(partMapBody, new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement response) {
                // The adventure is re-read by id because the Realm object may have changed while
                // the request was running.
                final Adventure advToVerif = AdventureQuery.getInstance().queryAdventureById(advId);

                uploadDialog.dismiss();
                if (context instanceof Activity) {
                    AnalyticsHelper.sendUploadAdventureAnalyticsEvent((Activity) context, advToVerif);
                }
                // If the response has no advToVerifyId, -1 is used, and it is still written as the
                // new id.
                long advToVerifyId = JsonHelper.getLongFromElement(response, "advToVerifyId", -1);

                Realm realm = AppRealm.getRealm();
                realm.beginTransaction();
                // The adventure's id changes and its routes get the same new adventure id within
                // one transaction, so the routes stay linked to it.
                advToVerif.setId(advToVerifyId);

                if (advToVerif.getRoutes() != null) {
                    for (Route r : advToVerif.getRoutes()) {
                        r.setAdventureId(advToVerifyId);
                    }
                }
                advToVerif.setUploaded(true);
                advToVerif.setLocal(true);
                realm.commitTransaction();

                callback.onSuccess(advToVerifyId);
            }

            @Override
            public void onFailure(Throwable error) {
                uploadDialog.dismiss();
                callback.onFailure(error);
            }
        });
    }

    /**
     * Sends the route JSON, its parent adventure id and its photos as routePhoto0, routePhoto1 and
     * so on, with their captions. A null route or missing route details makes the call fail
     * immediately.
     */
    public static void uploadRoute(final Route route, final ApiCallback<Void> callback) {

        if (route == null) {
            Log.v(TAG, "uploadAdventure route not eligible for upload");
            callback.onFailure(new Exception("Invalid route data."));
            return;
        }

        if (route.getRouteDetails() == null) {
            callback.onFailure(new Exception("Invalid route data, no trail data."));
            return;
        }

        HashMap<String, RequestBody> partMapBody = new HashMap<>();
        partMapBody.put("route", PartHelper.createPartFromString(route.toJson().toString()));
        partMapBody.put("advId", PartHelper.createPartFromString(Long.toString(route.getAdventureId())));

        if (route.getRouteDetails().getPhotos() != null && route.getRouteDetails().getPhotos().size() > 0) {
            JsonArray routePhotoDescriptions = new JsonArray();
            int photoNum = 0;
            for (Photo photo : route.getRouteDetails().getPhotos()) {
                routePhotoDescriptions.add(photo.getCaption());
                String name = String.format("routePhoto%d", photoNum);

                // the part name also carries the file name
                String multiPartName = name + "\"; filename=\"" + name + ".jpg";
                partMapBody.put(multiPartName, RequestBody.create(MediaType.parse("image/jpeg"), photo.getFile()));
                photoNum++;
            }

            partMapBody.put("routePhotoDescriptions", PartHelper.createPartFromString(routePhotoDescriptions.toString()));
        }

        AdventureApi.INSTANCE.uploadRoute(partMapBody, new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement response) {
                JsonElement successJsonObj = JsonHelper.getJsonElementUnderElement(response, "success");
                // The route is marked uploaded only when the response holds a true "success"
                // value. The callback reports success either way, as long as the request itself
                // succeeded.
                if (successJsonObj != null && successJsonObj.getAsBoolean()) {
                    route.setUploaded(true);
                }

                callback.onSuccess(null);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Clears the stored photo bytes of the adventure and of each route's details, opening one
     * transaction per photo. A missing route list stops the method after the adventure's own
     * photos. A route without details is skipped.
     */
    public static void clearDownloadedData(Adventure adventure) {
        AdventureDetails adventureDetails = adventure.getAdventureDetails();
        if (adventureDetails == null) return;

        for (Photo photo : adventureDetails.getPhotos()) {
            AppRealm.getRealm().beginTransaction();
            photo.setByteArray(null);
            AppRealm.getRealm().commitTransaction();
        }

        RealmList<Route> routes = adventure.getRoutes();
        if (routes == null) return;

        for (Route route : routes) {
            RouteDetails routeDetails = route.getRouteDetails();
            if (routeDetails == null) continue;

            for (Photo photo : routeDetails.getPhotos()) {
                AppRealm.getRealm().beginTransaction();
                photo.setByteArray(null);
                AppRealm.getRealm().commitTransaction();
            }
        }
    }

    /**
     * Removes the adventure from the user's recorded list first. For a positive id it then asks
     * the server to delete the track. Ids of zero or below are local only and succeed without any
     * request. Any exception thrown synchronously is logged and passed to onFailure.
     */
    public static void removeFromTracked(Adventure adventure, ApiCallback<NullResponse> callback) {
        try {
            long advId = adventure.getId();
            User user = UserManager.getCurrentUser();
            if (user == null) {
                callback.onFailure(new Throwable("User not logged in"));
                return;
            }

            user.removeFromRecorded(adventure);

            if (advId <= 0) {
                callback.onSuccess(new NullResponse());
            } else {
                AdventureApi.INSTANCE.deleteTrack(advId, new ApiCallback<NullResponse>() {
                    @Override
                    public void onSuccess(NullResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // If the server delete fails, the id is queued on the user so the deletion
                        // can be retried later. The local removal has already happened.
                        user.addToDeleteTrackQueue(advId);
                        callback.onFailure(error);
                    }
                });
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            callback.onFailure(e);
        }
    }

    /**
     * Builds and stores a new adventure from the current UserTrack recording and returns its id.
     * origId becomes the recording id that uploadTrack sends as a short.
     */
    public static long saveNewTempAdventureFromTrackedData(int origId) {
        // Create adventure and set some values
        Adventure adventure = new Adventure();
        adventure.setAdventureDetails(new AdventureDetails());

        adventure.setOrigId(origId);
        // The id must be assigned before the trail is created, because the new Trail copies
        // adventure.getId() when it is made.
        setAdventureTempInfo(adventure);

        Realm realm = AppRealm.getRealm();

        setAdventureTrailAndLocationInfoFromUserTrack(adventure, realm);
        setAdventureTypeFromUserTrack(adventure);

        // Now save it
        realm.beginTransaction();
        // The adventure is still unmanaged up to this point, so it is only written here.
        // copyToRealmOrUpdate replaces any stored adventure that has the same primary key.
        realm.copyToRealmOrUpdate(adventure);
        realm.commitTransaction();
        return adventure.getId();
    }

    /**
     * Gives an adventure that has no id a temporary local id and moves its routes onto that id. It
     * also fills the details' adventure id, the creation date and the owner name if they are
     * missing. The name, description, season, difficulty, popularity and upload flags are
     * overwritten every time, so calling this on a saved adventure resets what the user entered.
     */
    public static void setAdventureTempInfo(Adventure adventure) {
        // Temp local id for the adventure (if nothing has been set)
        if (adventure.getId() == 0) {
            // The route update uses the shared Realm, while the rest of the method writes through
            // a separate fresh Realm that is closed at the end.
            adventure.setId(Adventure.getTempLocalAdventureId());
            RealmList<Route> routes = adventure.getRoutes();
            if (routes != null) {
                AppRealm.getRealm().beginTransaction();
                for (Route r : routes) {
                    r.setAdventureId(adventure.getId());
                }
                AppRealm.getRealm().commitTransaction();
            }
        }
        Realm realm = AppRealm.freshRealm();
        realm.beginTransaction();

        // Set the adventure id onto adv details too.
        AdventureDetails advDetails = adventure.getAdventureDetails();
        // The adventure details must be non-null here, because they are dereferenced without a
        // check.
        if (advDetails.getAdventureId() == 0) {
            advDetails.setAdventureId(adventure.getId());
        }

        // Set create date
        if (advDetails.getDateCreated() == null) {
            // One Date instance is used for both the details and the adventure, so their creation
            // times match exactly.
            Date now = new Date();
            advDetails.setDateCreated(now);
            adventure.setDateCreated(now);
        }

        // So that you can see the owner on local user track
        User user = UserManager.getCurrentUser(realm);
        if (user != null) {
            advDetails.setUserName(user.getUserName());
        }

        // dummy values
        adventure.setName(getAdventureNameFromUserTrack());
        adventure.setPopularity(0);
        adventure.setUploaded(false);
        adventure.setLocal(true); // its saved locally
        adventure.setDescription("");
        adventure.setSeason("");
        adventure.setDifficultyIndex(0);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * A null tracking type leaves the primary type unchanged.
     */
    public static void setAdventureTypeFromUserTrack(Adventure adventure) {
        UserTrack userTrack = UserTrack.getInstance();
        AdventureType advType = userTrack.getTrackingAdventureType();
        if (advType != null) {
            adventure.setPrimaryAdventureType(advType);
        }
    }

    /**
     * Looks up the adventure by id in the given Realm and applies the recording's statistics to
     * it. A missing adventure is logged to Crashlytics and skipped.
     */
    public static void setAdventureTrailAndLocationInfoFromUserTrack(long adventureId, Realm realm) {
        Adventure adventure = AdventureQuery.getInstance().queryAdventureById(adventureId, realm);
        setAdventureTrailAndLocationInfoFromUserTrack(adventure, realm);
    }


    /**
     * Copies distance, altitude range, duration, speeds, calories, rest time, climb totals and the
     * smoothed trail points from the UserTrack singleton onto the adventure. Writes go straight to
     * the objects, so a managed adventure needs an open transaction.
     */
    public static void setAdventureTrailAndLocationInfoFromUserTrack(Adventure adventure, Realm realm) {
        if (adventure == null) {
            FirebaseCrashlytics.getInstance().log("AdventureHelper setAdventureTrailAndLocationInfoFromUserTrack null");
            return;
        }

        // Adventure summary needs the track distance, time, etc.
        UserTrack userTrack = UserTrack.getInstance();
        MovementTracker tracker = userTrack.getMovementTracker();

        // save lat long 
        if (tracker.getRecords().size() > 0) {
            // The start position is the first raw record. With no records, the latitude and
            // longitude are left unchanged.
            adventure.setLatitude(tracker.getRecords().get(0).location.getLatitude());
            adventure.setLongitude(tracker.getRecords().get(0).location.getLongitude());
        }
        AdventureDetails advDetails = adventure.getAdventureDetails();
        // When details are missing, the latitude and longitude above are still kept, but no other
        // field is set.
        if (advDetails == null) {
            return;
        }

        advDetails.setLength(tracker.getTotalDistance());
        adventure.setLength(tracker.getTotalDistance());

        advDetails.setElevationMax(tracker.getHighestAltitude());
        advDetails.setElevationMin(tracker.getLowestAltitude());

        // The elapsed seconds are converted to hours. For example, 5400 s gives 1.5 h, and an
        // out-and-back adventure is stored as 3.0 h.
        double duration = userTrack.elapsedSeconds() / (60.0 * 60.0); // in hours
        if (adventure.isOutNBack()) {
            // out and back counts twice
            duration *= 2.0;
        }

        adventure.setDuration(duration);

        if (UserManager.getCurrentUser(realm) != null)
            advDetails.setUserName(UserManager.getCurrentUser(realm).getUserName());

        // The smoothed points feed both the climb totals and the trail, so both use the same point
        // sequence.
        ArrayList<MovementRecord> trailRecords = tracker.getSmoothedLocationData();

        setCumulativeUphillDownhill(advDetails, trailRecords, tracker.getRecords());

        advDetails.setAvgSpeed(userTrack.getAverageSpeed());
        advDetails.setTopSpeed(userTrack.getMaxSpeed());

        advDetails.setCaloriesBurned(TrackHelper.getCaloriedBurned(realm));
        advDetails.setRestTime(userTrack.getRestingTime());

        //Set trail
        Trail trail = advDetails.getTrail();
        // An existing trail is reused and only its points and modified date change. A new trail
        // gets the adventure's current id.
        if (trail == null) {
            trail = new Trail();
            trail.setAdventureId(adventure.getId());
        }
        trail.setTrailLocations(trailRecords);
        trail.setDateModified(new Date());
        advDetails.setTrail(trail);
    }

    /**
     * Adds up climb and descent over runs of the smoothed records. Runs smaller than 0.4 altitude
     * units are dropped. Fewer than two records give 0 for both totals. For example, altitudes
     * 100, 100.3, 100.5, 100.2 and 100.1 give an uphill run of 0.5, which is kept, and a downhill
     * run of 0.4, which is also kept because the check is >=.
     */
    public static void setCumulativeUphillDownhill(AdventureDetails advDetails, List<MovementRecord> trailRecords, List<MovementRecord> unfilteredTrailRecords) {
        double totalUp = 0.0;
        double totalDown = 0.0;
        double currentUp = 0.0;
        double currentDown = 0.0;
        boolean curElevIsUp = true;

        // runs smaller than this are ignored
        double threshold = .4;

        for (int ii = 1; ii < trailRecords.size(); ii++) {
            MovementRecord prevLoc = trailRecords.get(ii - 1);
            MovementRecord curLoc = trailRecords.get(ii);
            // A change of exactly zero takes the downhill branch. It ends an uphill run but adds
            // nothing to the descent.
            double elevChange = (double) curLoc.getAltitude() - prevLoc.getAltitude(); // delta since last location

            // delta is positive, so gaining elevation
            if (elevChange > 0) {
                // When the direction switches, the run that just ended is added to its total only
                // if it reached the threshold, and then it restarts from zero.
                if (!curElevIsUp) {
                    if (currentDown >= threshold) {
                        totalDown += currentDown;
                    }

                    currentDown = 0;
                }

                currentUp += elevChange;
                curElevIsUp = true;

            } else {
                if (curElevIsUp) {
                    if (currentUp >= threshold) {
                        totalUp += currentUp;
                    }

                    currentUp = 0;
                }

                currentDown += Math.abs(elevChange);
                curElevIsUp = false;
            }
        }

        // The run that is still open after the last record is settled here. Without this step the
        // final climb or descent would be lost.
        if (curElevIsUp) {

            if (currentUp >= threshold) {
                totalUp += currentUp;
            }
        } else {
            if (currentDown >= threshold) {
                totalDown += currentDown;
            }
        }

        advDetails.setElevUp(totalUp);
        advDetails.setElevationDownhill(totalDown);
    }

    /**
     * Packs the adventure and its trail points from startTrailPoint to the last point into a
     * little-endian binary record. The record is sent with at most one local photo and the user
     * id. On success the local adventure takes the server's id, key photo and, when
     * updateActiveTrack is false, the trail id. Eligibility checks match uploadAdventure, but a
     * missing network only fails the callback and shows no dialog.
     */
    public static void uploadTrack(final Context context,
                                   final long advId,
                                   final int startTrailPoint,
                                   final boolean updateActiveTrack,
                                   final ApiCallback<Void> callback) {

        Adventure adventure = AdventureQuery.getInstance().queryAdventureById(advId);
        Realm realm = AppRealm.freshRealm();
        User user = UserManager.getCurrentUser(realm);
        realm.close();

        if (adventure == null || adventure.isUploaded() || !adventure.isLocal()) {
            Log.v(TAG, "uploadAdventure adventure not eligible for upload");
            callback.onFailure(new Exception("Invalid adventure data."));
            return;
        }

        // The check requires non-empty stored GPS data, but the points written below come from
        // getTrailLocations().
        if (adventure.getAdventureDetails() == null
                || adventure.getAdventureDetails().getTrail() == null
                || adventure.getAdventureDetails().getTrail().getGpsData() == null
                || adventure.getAdventureDetails().getTrail().getGpsData().length == 0) {
            callback.onFailure(new Exception("Invalid track data, no trail data."));
            return;
        }

        if (!BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
            callback.onFailure(new NetworkException());
            return;
        }

        HashMap<String, RequestBody> partMapBody = new HashMap<>();

        // The record layout is: a version byte, the id (long), the recording id (short), the type
        // id (long), a flag byte with an optional details adventure id (long), the creation time
        // (long), duration, rest time, top speed and calories (floats), the name and description
        // as a short length plus UTF-8 bytes, the update flag byte, the start and end index
        // (shorts), and then the points.
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            output.write(0); // protocol version zero

            TransformToLittleEndian.writeLong(output, adventure.getId()); // adventure id
            // origId is cast to short, so only its low 16 bits are sent.
            TransformToLittleEndian.writeShort(output, (short) adventure.getOrigId()); // recording id

            if (adventure.getPrimaryAdventureType() != null) {
                TransformToLittleEndian.writeLong(output, adventure.getPrimaryAdventureType().getId()); // adventure or route type
            } else {
                TransformToLittleEndian.writeLong(output, 0L); // adventure or route type
            }

            // Without details, placeholders keep the layout the same length: a zero flag, the
            // current time and three zero floats.
            AdventureDetails advDet = adventure.getAdventureDetails();
            if (advDet != null) {
                if (advDet.getAdventureId() != 0) {
                    output.write(1);  // has adventure id
                    TransformToLittleEndian.writeLong(output, advDet.getAdventureId()); // adventure id
                } else {
                    output.write(0);   // no adventure id
                }

                TransformToLittleEndian.writeLong(output, advDet.getDateCreated().getTime()); // date created

                TransformToLittleEndian.writeFloat(output, (float) adventure.getDuration()); // duration in hours
                TransformToLittleEndian.writeFloat(output, advDet.getRestTime());
                TransformToLittleEndian.writeFloat(output, (float) advDet.getTopSpeed());
                TransformToLittleEndian.writeFloat(output, (float) advDet.getCaloriesBurned());
            } else {
                output.write(0);   // no adventure id

                TransformToLittleEndian.writeLong(output, new Date().getTime()); // date created
                TransformToLittleEndian.writeFloat(output, (float) adventure.getDuration()); // duration in hours
                TransformToLittleEndian.writeFloat(output, 0.0F);
                TransformToLittleEndian.writeFloat(output, 0.0F);
                TransformToLittleEndian.writeFloat(output, 0.0F);
            }

            if (adventure.getName() != null) {
                byte[] nameBytes = adventure.getName().getBytes(StandardCharsets.UTF_8);
                // The byte length, not the character count, is written, because multi-byte
                // characters take more than one byte. The short cast keeps only the low 16 bits.
                TransformToLittleEndian.writeShort(output, (short) nameBytes.length);
                output.write(nameBytes);
            } else {
                TransformToLittleEndian.writeShort(output, (short) 0);
            }

            if (adventure.getDescription() != null) {
                byte[] descBytes = adventure.getDescription().getBytes(StandardCharsets.UTF_8);
                TransformToLittleEndian.writeShort(output, (short) descBytes.length);
                output.write(descBytes);
            } else {
                TransformToLittleEndian.writeShort(output, (short) 0);
            }

            if (updateActiveTrack) {
                output.write(1);
            } else {
                output.write(0);
            }

            // The start index lets a later call send only the points after the last upload. The
            // end index is always the last point.
            TransformToLittleEndian.writeShort(output, (short) startTrailPoint); //start at 0 for all or where previous trail was left off

            List<Location> trailLocations = adventure.getAdventureDetails().getTrail().getTrailLocations();
            int endTrailPoint = trailLocations.size() - 1;

            TransformToLittleEndian.writeShort(output, (short) endTrailPoint); //end index

            // Each point takes 12 bytes, written as longitude, latitude and altitude. For example,
            // start 4 with 10 locations sends points 4 to 9, which is 72 bytes. A start index
            // above the end index writes no points.
            for (int ii = startTrailPoint; ii <= endTrailPoint; ii++) {
                Location ld = trailLocations.get(ii);

                TransformToLittleEndian.writeFloat(output, (float) ld.getLongitude());
                TransformToLittleEndian.writeFloat(output, (float) ld.getLatitude());
                TransformToLittleEndian.writeFloat(output, (float) ld.getAltitude());
            }

            // An IOException is only printed, and the bytes written so far are still sent.
            output.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Starts with the last photo and walks back to the last one that is not an external URL.
        // If every photo is external, lastPhoto stays external and no image part is added.
        RealmList<Photo> photos = adventure.getAdventureDetails().getPhotos();
        if (photos != null && photos.size() > 0) {
            Photo lastPhoto = photos.get(photos.size() - 1);
            JsonArray photoDescription = new JsonArray();

            // go backwards to the first photo not on the backend server
            int ii = photos.size();
            while (ii >= 1) {
                Photo srcPhoto = photos.get(--ii);
                if (!srcPhoto.isExternalUrl()) {
                    lastPhoto = srcPhoto;
                    break;
                }
            }

            if (!lastPhoto.isExternalUrl()) {
                photoDescription.add(lastPhoto.getCaption());

                partMapBody.put("imageData", RequestBody.create(lastPhoto.getFile(), MediaType.parse("application/octet-stream")));

                if (lastPhoto.getCaption() != null) {
                    partMapBody.put("imageDesc", RequestBody.create(lastPhoto.getCaption(), MediaType.parse("multipart/form-data")));
                }
            }

        }

        // The current user was read before the checks, and its id is sent here without a null
        // check.
        partMapBody.put("userId", PartHelper.createPartFromString(String.valueOf(user.getUserId())));
        partMapBody.put("operation", PartHelper.createPartFromString("uploadTrack"));
        partMapBody.put("trackData", PartHelper.createPartOctetStream(output.toByteArray()));

        BivyGateApi.INSTANCE.uploadTrack(partMapBody, new ApiCallback<UploadTrackResponse>() {
            @Override
            public void onSuccess(UploadTrackResponse response) {
                // A success flag of false in the response is turned into a failure carrying the
                // server's error message.
                if (response.getSuccess()) {
                    // This block runs only when advId is negative and a stored adventure already
                    // has the id the server returned.
                    Adventure advToVerif = AdventureQuery.getInstance().queryAdventureById(advId);
                    // a stored adventure already has the returned id: remove it
                    if (advId < 0
                            && AdventureQuery.getInstance().queryAdventureById(response.getResult().getId()) != null) {

                        Adventure storedMatch = AdventureQuery.getInstance().queryAdventureById(response.getResult().getId());

                        // transfer its primary key to the current instance
                        String oldPrimaryId = storedMatch.getPrimaryKeyId();

                        // The stored duplicate is deleted and its primary key moves to this
                        // adventure before the id changes. This leaves a single record with the
                        // server id.
                        Realm userRealm = AppRealm.getRealm();
                        userRealm.beginTransaction();
                        storedMatch.deleteFromRealm();
                        userRealm.commitTransaction();
                        userRealm.beginTransaction();
                        advToVerif.setPrimaryKeyId(oldPrimaryId);
                        userRealm.commitTransaction();
                    }

                    Realm userRealm = AppRealm.getRealm();
                    userRealm.beginTransaction();

                    advToVerif.setId(response.getResult().getId());
                    advToVerif.setLocal(true);
                    advToVerif.setKeyPhotoId(response.getResult().getPhotoId());

                    // The trail id is kept when updateActiveTrack is true, because only a full
                    // upload receives it.
                    if (!updateActiveTrack) {
                        advToVerif.getAdventureDetails().setTrailId(response.getResult().getTrailId());
                    }

                    userRealm.commitTransaction();

                    callback.onSuccess(null);
                } else {
                    Log.d(TAG, "Error message:" + response.getErrorMessage());
                    callback.onFailure(new Throwable(response.getErrorMessage()));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Collects the ids of every primary type and listed type, with duplicates removed by id. The
     * order of the returned ids follows HashMap and is not defined. Each adventure's type list
     * must be non-null.
     */
    public static List<Long> getAllUnqiueAdventureTypes(List<Adventure> advs) {
        HashMap<Long, AdventureType> map = new HashMap();
        for (Adventure adv : advs) {
            if (adv.getPrimaryAdventureType() != null) {
                map.put(adv.getPrimaryAdventureType().getId(), adv.getPrimaryAdventureType());
            }

            List<AdventureType> advTypes = adv.getAdventureTypes();
            for (AdventureType advType : advTypes) {
                if (advType != null) {
                    map.put(advType.getId(), advType);
                }
            }
        }

        return new ArrayList(map.keySet());
    }

    /**
     * Fetches the trail with the adventure's id through the binary trail API, then reads the
     * stored Trail whose adventureId matches and attaches it to the adventure's details. Aerial
     * photos are initialised inside the same transaction.
     */
    public static void loadAdventureTrail(Context context, final Adventure adventure, final ApiCallback<Trail> callback) {
        final long adventureId = adventure.getAdventureDetails().getAdventureId();

        BivyGateApi.INSTANCE.getTrailAsBinary(context, adventureId, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                Realm freshRealm = AppRealm.freshRealm();
                // The trail is read from a separate fresh Realm, which is only closed after the
                // callback has received the trail.
                Trail trail = freshRealm.where(Trail.class).equalTo("adventureId", adventureId).findFirst();

                Realm realm = AppRealm.getRealm();
                realm.beginTransaction();
                // Exceptions inside the attach step are only logged, and the transaction is still
                // committed.
                try {
                    if (adventure != null) {
                        AdventureDetails advDetails = adventure.getAdventureDetails();
                        if (advDetails != null) {
                            advDetails.setTrail(trail);

                            long time = System.currentTimeMillis();
                            advDetails.initAerialPhotosWithinTransaction(true);
                            Log.d("Aerial init Timer", String.valueOf(System.currentTimeMillis() - time));
                        }
                    }
                } catch (Exception e) {
                    Log.d("Realm Exception", e.getMessage());
                }
                realm.commitTransaction();

                callback.onSuccess(trail);
                freshRealm.close();
            }

            @Override
            public void onFailure(@Nullable Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Works like loadAdventureTrail but requests the details' trailId. The stored Trail is found
     * by comparing that trailId against the Trail's adventureId field.
     */
    public static void loadTrackTrail(Context context, final Adventure adventure, final ApiCallback<Trail> callback) {
        final long trailId = adventure.getAdventureDetails().getTrailId();

        BivyGateApi.INSTANCE.getTrailAsBinary(context, trailId, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                Realm freshRealm = AppRealm.freshRealm();
                Trail trail = freshRealm.where(Trail.class).equalTo("adventureId", trailId).findFirst();

                Realm realm = AppRealm.getRealm();
                realm.beginTransaction();
                try {
                    if (adventure != null) {
                        AdventureDetails advDetails = adventure.getAdventureDetails();
                        if (advDetails != null) {
                            advDetails.setTrail(trail);

                            long time = System.currentTimeMillis();
                            advDetails.initAerialPhotosWithinTransaction(true);
                            Log.d("Aerial init Timer", String.valueOf(System.currentTimeMillis() - time));
                        }
                    }
                } catch (Exception e) {
                    Log.d("Realm Exception", e.getMessage());
                }
                realm.commitTransaction();

                callback.onSuccess(trail);
                freshRealm.close();
            }

            @Override
            public void onFailure(@Nullable Throwable error) {
                callback.onFailure(error);
            }
        });
    }
}
