/*
 * Static helpers for the signed-in user and for other users being viewed. They clear session data,
 * total stored adventures into statistics, match contacts, refresh the profile, prune waypoints
 * and shared adventures, and sync tracks with the server. Everything works against the Realm from
 * AppRealm, with server calls made through the API singletons and results reported through
 * ApiCallback or GenericCallback. getStatsForOtherUser and syncTracksForUserFromServer fetch
 * tracks and write them into Realm first, then compute statistics or start loading from the stored
 * copies.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.api.AdventureApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.TracksResponse;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.fragment.ProfileStatsTabFragment;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.model.DupUser;
import com.syrolix.bivy.model.StatsResults;
import com.syrolix.bivy.model.Track;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.Waypoint;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserHelper {
    public static String membersString = "members";

    /**
     * Signs the user out locally by clearing the current user and the saved auth info, then
     * deletes every adventure flagged local in one transaction; adventures stored without the
     * local flag are kept.
     */
    public static void clearCurrentUserData(Context context) {
        UserManager.setCurrentUser(null, context, null);
        AppSettings.forgetAuthInfo(context);
        Realm realm = AppRealm.getRealm();
        realm.beginTransaction();
        realm.where(Adventure.class).equalTo("local", true).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Returns null when the user or tab is null, or when no adventure falls in the window;
     * otherwise it returns totals across every adventure found.
     */
    public static StatsResults getStats(User user, ProfileStatsTabFragment.Tab type, AdventureType adventureType) {
        if(user == null) return null;
        if(type == null) return null;
        List<Adventure> advs = null;
        StatsResults results = new StatsResults();
        // periods in seconds
        switch(type) {
            // The windows are 1 day, 7 days, 30 days for Month and 365 days for Year; All is a
            // fixed span of 3 650 days, not an unbounded query.
            case Day:
                advs = AdventureHelper.getTracksForLast(86400L, adventureType, user);
                break;
            case Week:
                advs = AdventureHelper.getTracksForLast(604800L, adventureType, user);
                break;
            case Month:
                advs = AdventureHelper.getTracksForLast(2592000L, adventureType, user);
                break;
            case Year:
                advs = AdventureHelper.getTracksForLast(31536000L, adventureType, user);
                break;
            case All:
                advs = AdventureHelper.getTracksForLast(315360000L, adventureType, user);
                break;
        }
        if (advs == null || advs.size() == 0)  return null;
        double topSpeed = 0;
        for(Adventure adventure : advs) {
            // Length and duration are added as absolute values so a negative stored value cannot
            // shrink the totals; calories and climb are added as stored.
            results.setDistance(results.getDistance() + Math.abs(adventure.getLength()));
            results.setCalories(results.getCalories() + adventure.getAdventureDetails().getCaloriesBurned());
            results.setTime(results.getTime() + Math.abs(adventure.getDurationSeconds()));
            results.setVertical(results.getVertical() + adventure.getAdventureDetails().getElevUp());
            double spd =  adventure.getAdventureDetails().getAvgSpeed();
            // Top speed is the highest single value over all adventures, not a sum.
            if(topSpeed < adventure.getAdventureDetails().getTopSpeed()) {
                topSpeed = adventure.getAdventureDetails().getTopSpeed();
            }
        }
        results.setTopSpeed(topSpeed);
        // Average speed is time-weighted: adventures totalling 9 000 length units over 1 800
        // seconds give 5 units per second, whatever each one's own average was. With zero total
        // time both speeds are set to 0, which avoids dividing by zero.
        if(results.getTime() > 0) {
            results.setAvgSpeed(results.getDistance() / results.getTime());
        } else {
            results.setAvgSpeed(0);
            results.setTopSpeed(0);
        }
        results.setAdvSize(advs.size());
        return results;
    }

    /**
     * If Realm already holds any adventure tagged with this user's id, stats come straight from
     * local data. Otherwise the user's tracks are downloaded first. A null user returns without
     * invoking the callback.
     */
    public static void getStatsForOtherUser(final User user, final ProfileStatsTabFragment.Tab type, final AdventureType adventureType, final ApiCallback<StatsResults> apiCallback) {
        if(user == null) return;
        RealmResults<Adventure> advs = AppRealm.getRealm().where(Adventure.class).equalTo("trackUserId", user.getUserId()).findAll();
        if(advs.size() != 0) {
            apiCallback.onSuccess(getStats(user, type, adventureType));
        } else {
            AdventureApi.INSTANCE.getTracks(user.getUserId(), new ApiCallback<TracksResponse>() {
                @Override
                public void onSuccess(TracksResponse response) {
                    // Each downloaded adventure is tagged with the user's id, so the local check
                    // above finds them on the next call and skips the download.
                    ArrayList<Adventure> advs = AdventureHelper.getAdventuresFromTracks(response.elements);
                    for(Adventure a: advs) {
                        a.setTrackUserId(user.getUserId());
                    }
                    AppRealm.getRealm().beginTransaction();
                    AppRealm.getRealm().copyToRealmOrUpdate(advs);
                    AppRealm.getRealm().commitTransaction();
                    apiCallback.onSuccess(UserHelper.getStats(user, type, adventureType));
                }
                @Override
                public void onFailure(Throwable throwable) {
                    // The original error is replaced by a generic throwable before it reaches the
                    // caller.
                    apiCallback.onFailure(new Throwable("Something went wrong"));
                }
            });
        }
    }

    /**
     * A contact counts as the current user when its id equals the user id or its negation, e.g.
     * user 42 matches contact 42 or -42. It returns false when no user is signed in.
     */
    public static boolean isThisMyContact(Contact contact) {
        if(contact == null) return false;
        boolean ret = false;
        User user = UserManager.getCurrentUser();
        if(user != null) {
            if (contact.getContactId() == user.getUserId() || contact.getContactId() == -user.getUserId())
                ret = true;
        }
        return ret;
    }

    /**
     * Same match as above, but the current user is read through the supplied Realm.
     */
    public static boolean isThisMyContact(Contact contact, Realm realm) {
        if(contact == null) return false;
        boolean ret = false;
        User user = UserManager.getCurrentUser(realm);
        if(user != null) {
            if (contact.getContactId() == user.getUserId() || contact.getContactId() == -user.getUserId())
                ret = true;
        }
        return ret;
    }

    /**
     * The listener removes itself after its first change, so each call starts one track sync.
     */
    public static void loadTrackDataForCurrentUser(final Context context, final ApiCallback<NullResponse> apiCallback) {
        // The returned user object is not read directly; the sync waits for its first change
        // notification.
        @NonNull final User user = UserManager.getCurrentUserAsync();
        user.addChangeListener(new RealmChangeListener<User>() {
            @Override
            public void onChange(final User userMutable) {
                user.removeChangeListener(this);
                syncTracksForUserFromServer(context, user, apiCallback);
            }
        });
    }

    /**
     * Local profile edits are pushed to the server before the profile is re-read, so the fetched
     * copy includes them. The re-read runs whether the push succeeds or fails. With no signed-in
     * user nothing runs and the callback is not invoked.
     */
    public static void overrideCurrentUser(final Context context, final GenericCallback callback) {
        User user = UserManager.getCurrentUser();
        if (user == null) return;
        if (user.needsApiSync()) {
            UserApi.INSTANCE.updateUserProfile(user, new ApiCallback<NullResponse>() {
                @Override
                public void onFailure(Throwable throwable) {
                    queryUserProfileData(context, callback);
                }

                @Override
                public void onSuccess(NullResponse response) {
                    queryUserProfileData(context, callback);
                }
            });
        } else {
            queryUserProfileData(context, callback);
        }
    }

    /**
     * The callback fires when there is no current user, when the request fails, or after the
     * reload finishes. A false response leaves it uninvoked.
     */
    private static void queryUserProfileData(final Context context, final GenericCallback callback) {
        if(UserManager.getCurrentUser() == null) {
            if (callback != null) {
                callback.onModified();
            }
            return;
        }
        BivyGateApi.INSTANCE.getUserDetails(context, UserManager.getCurrentUser().getUserId(), new ApiCallback<Boolean>() {
            @Override
            public void onFailure(@Nullable Throwable throwable) {
                if (callback != null) {
                    callback.onModified();
                }
            }

            @Override
            public void onSuccess(Boolean response) {
                if (response) {
                    // This runs on the network thread, and an async query needs a looper, so the
                    // reload goes to the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        final User currentUser = UserManager.getCurrentUser();
                        if (currentUser != null) {
                            // findFirstAsync returns an object that is not yet loaded. The
                            // listener fires once the query completes, hands the loaded user to
                            // UserManager and then notifies the caller.
                            Realm realm = AppRealm.freshRealm();
                            User user = realm.where(User.class).equalTo("userId", currentUser.getUserId()).findFirstAsync();
                            user.addChangeListener(new RealmChangeListener<User>() {
                                @Override
                                public void onChange(@NonNull User user) {
                                    user.removeChangeListener(this);
                                    UserManager.updateCurrentUser(user, context);
                                    if (callback != null) {
                                        callback.onModified();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes stored waypoints owned by the given user that the user's stored record no longer
     * lists. Nothing is deleted when that user has no stored record.
     */
    public static void removeOldUserWaypoints(long othersUserId) {
        ArrayList<Long> toRemove = new ArrayList<>();
        RealmResults<Waypoint> waypoints = AppRealm.getRealm().where(Waypoint.class).equalTo("ownerId", othersUserId).findAll();
        User user = AppRealm.getRealm().where(User.class).equalTo("userId", othersUserId).findFirst();
        if (waypoints != null && user != null) {
            for (Waypoint waypoint : waypoints) {
                if (!user.isWaypointPresent(waypoint.getId())) {
                    toRemove.add(waypoint.getId());
                }
            }
            // Ids are collected first, so deletions happen only after the scan of the query
            // results. Each waypoint is then re-fetched by id and deleted in its own transaction.
            for (Long id : toRemove) {
                Realm realm = AppRealm.getRealm();
                realm.beginTransaction();
                Waypoint waypoint = AppRealm.getRealm().where(Waypoint.class).equalTo("id", id).findFirst();
                waypoint.deleteFromRealm();
                realm.commitTransaction();
            }
        }
    }

    /**
     * Deletes local adventures whose id appears in the accepted list of the duplicate record. A
     * null accepted list removes nothing.
     */
    public static void removeRecordedAdventuresThatAreShared(DupUser dupUser) {
        ArrayList<Long> toRemove = new ArrayList<>();
        List<Adventure> advs = AdventureQuery.queryAllLocal();
        for (int i = 0; i < advs.size(); i++) {
            if (dupUser.accepted == null) continue;
            for (long acceptedAdventureId : dupUser.accepted) {
                long advId = advs.get(i).getId();
                if (advId == acceptedAdventureId) {
                    toRemove.add(advId);
                }
            }
        }
        for (Long id : toRemove) {
            AppRealm.getRealm().beginTransaction();
            Adventure adv = AdventureQuery.getInstance().queryAdventureById(id);
            // An id that no longer resolves to a valid adventure is skipped, but its transaction
            // is still committed.
            if (adv != null && adv.isValid()) {
                adv.deleteFromRealm();
            }
            AppRealm.getRealm().commitTransaction();
        }
    }

    /**
     * Reconciles stored adventures with the user's server tracks in three passes. Existing ones
     * are updated, missing ones are created, and stored candidates the server no longer returns
     * are deleted. The track loader then runs on the user's tracks. For example, with local
     * candidates 5 and 9 and server tracks 5 and 12: 5 is updated, 12 is created and 9 is deleted.
     */
    public static void syncTracksForUserFromServer(final Context context, final User user, final ApiCallback<NullResponse> apiCallback) {
        AdventureApi.INSTANCE.getTracks(user.getUserId(), new ApiCallback<TracksResponse>() {
            @Override
            public void onSuccess(TracksResponse response) {
                List<Adventure> advs;
                // Deletion candidates keyed by adventure id. For the signed-in user these are
                // local adventures not yet uploaded; for anyone else they are that user's stored
                // tracks.
                HashMap<Long, Adventure> advSet = new HashMap<Long, Adventure>();
                if (UserManager.isThisMe(user)) {
                    advs = AppRealm.freshRealm().where(Adventure.class).equalTo("local", true).equalTo("uploaded", false).findAll();
                } else {
                    advs = AdventureQuery.queryTracksForUser(user);
                }
                for (Adventure adventure : advs) {
                    // Adventures with trail id 0 never enter the candidate set, so this sync never
                    // deletes them; the update below also skips them.
                    if (adventure.getAdventureDetails().getTrailId() == 0) {
                    } else {
                        advSet.put(adventure.getId(), adventure);
                    }
                }

                for (final Track track : response.elements) {
                    final Adventure adventure = AdventureQuery.getInstance().queryAdventureById(track.id);
                    if (adventure != null) {
                        // The adventure being recorded right now is left untouched, so server data
                        // does not overwrite it mid-recording.
                        if (!UiHelper.isCurrentlyTracking(adventure)) {
                            if (adventure.getAdventureDetails().getTrailId() != 0) {
                                AppRealm.freshRealm().executeTransaction(realm -> {
                                    AdventureHelper.updateAdventureFromTrack(track, adventure, adventure.getAdventureDetails());
                                    if (adventure.getDurationSeconds() == 0) {
                                        FirebaseCrashlytics.getInstance().log("UserHelper track update duration 0");
                                    }
                                    // The user's own tracks are stored as local with track user id
                                    // 0, matching how local adventures are queried elsewhere.
                                    if (UserManager.isThisMe(user)) {
                                        adventure.setLocal(true);
                                        adventure.setTrackUserId(0);
                                    }
                                });
                            }
                        }
                        // A track the server still returns is no longer a deletion candidate.
                        if (advSet.get(adventure.getId()) != null) {
                            advSet.remove(adventure.getId());
                        }
                    } else {
                        final Adventure newAdventure = AdventureHelper.getAdventureFromTrack(track);
                        if (UserManager.isThisMe(user)) {
                            newAdventure.setLocal(true);
                        } else {
                            // New tracks for anyone other than the signed-in user are tagged with
                            // UserManager's other-user id.
                            newAdventure.setTrackUserId(UserManager.getOtherUser().getUserId());
                        }
                        AppRealm.freshRealm().executeTransaction(realm -> {
                            realm.copyToRealmOrUpdate(newAdventure);
                        });
                    }
                }

                for (Adventure adventure : advSet.values()) {
                    final String primaryKeyId = adventure.getPrimaryKeyId();
                    // Only the primary key crosses into the async transaction, which runs on a
                    // background thread with its own Realm and looks the adventure up there.
                    AppRealm.freshRealm().executeTransactionAsync(realm -> {
                        Adventure stored = realm.where(Adventure.class).equalTo("primaryKeyId", primaryKeyId).findFirst();
                        if (stored != null) {
                            stored.deleteFromRealm();
                        }
                    });
                }
                // The user's tracks are queried after the three passes and passed, with the
                // caller's callback, to TrackLoaderThread; run() is called directly.
                new TrackLoaderThread(context, AdventureQuery.queryTracksForUser(user), user, apiCallback).run();
            }

            @Override
            public void onFailure(Throwable throwable) {
                apiCallback.onFailure(throwable);
            }
        });
    }
}
