/*
 * Static facade over the Realm-stored user data: the signed-in user is the User row flagged
 * isCurrentUser, and a separate id records the other user being viewed. Sign-in, sign-out and
 * edits notify listeners registered through addCallback. Friend and follower lists on the current
 * user are edited inside Realm transactions, and checkNeedsDataSync pushes pending profile, track
 * and waypoint changes to the server.
 */
package com.syrolix.bivy.helper.user;

import android.content.Context;
import android.os.Handler;

import com.flurry.android.FlurryAgent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.api.AdventureApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.TrackUploader;
import com.syrolix.bivy.helper.UserHelper;
import com.syrolix.bivy.model.Achievements;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.DupUser;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.RealmLong;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.UserMin;
import com.syrolix.bivy.model.Waypoint;
import com.syrolix.bivy.track.TrackManager;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class UserManager {

    /**
     * Listeners notified by setModified; addCallback skips one already present by equals, so each
     * is notified once.
     */
    private static ArrayList<GenericCallback> callbacks = new ArrayList<>();
    /**
     * Read by getOtherUser; both setOtherUser and setOtherUserMin overwrite it, so whichever ran
     * last decides the lookup.
     */
    private static long sOtherUserId;

    private static UserMin mOtherUserMin;

    public static void addCallback(GenericCallback genericCallback) {
        if (callbacks.contains(genericCallback))
            return;
        callbacks.add(genericCallback);
    }

    public static UserMin getmOtherUserMin() {
        return mOtherUserMin;
    }

    /**
     * Looks the id up in a fresh Realm on each call and returns null when no stored User has it,
     * for example when only setOtherUserMin set the id and that user was never saved.
     */
    public static User getOtherUser() {

        User user = AppRealm.freshRealm().where(User.class)
                .equalTo("userId", sOtherUserId)
                .findFirst();

        return user;
    }

    /**
     * The user is saved before its id is recorded, so a following getOtherUser can find it;
     * otherUser must not be null.
     */
    public static void setOtherUser(User otherUser) {
        User.saveObjectInRealm(otherUser);
        sOtherUserId = otherUser.getUserId();
    }

    public static void setOtherUserMin(UserMin otherUser) {
        mOtherUserMin = otherUser;
        sOtherUserId = otherUser.getUserId();
    }

    /**
     * The listener fires when the async query loads and is then removed. It applies the update
     * only when the ids match.
     */
    public static void updateCurrentUser(final User user, final Context context) {

        // Removing the listener inside onChange means later changes to the current user do not
        // re-run this update.
        User currentUser = getCurrentUserAsync();
        currentUser.addChangeListener(new RealmChangeListener<User>() {
            @Override
            public void onChange(User currentUser) {
                if (currentUser == null)
                    return;

                currentUser.removeChangeListener(this);

                if (user.getUserId() != currentUser.getUserId())
                    return;

                currentUser.updateUser(user, context);
                UserHelper.removeOldUserWaypoints(user.getUserId());
            }
        });
    }

    /**
     * Synchronous variant: does nothing without a current user or on an id mismatch, and removes
     * shared recorded adventures before applying the dup data.
     */
    public static void updateCurrentUser(DupUser dupUser, Context context) {

        User currentUser = getCurrentUser();
        if (currentUser == null)
            return;

        if (dupUser.userId != currentUser.getUserId()) {
            return;
        }

        UserHelper.removeRecordedAdventuresThatAreShared(dupUser);

        currentUser.updateFromDupUser(dupUser, context);
        UserHelper.removeOldUserWaypoints(dupUser.userId);
    }

    /**
     * A null user signs out: the stored USER_ID becomes 0 and the user tables are cleared
     * asynchronously, while a non-null user is flagged current, saved and given to the analytics
     * agent as its id. Listeners are notified in both cases, and after 500 ms the track data loads
     * only if a current user is found and a callback was given; otherwise the callback is never
     * called.
     */
    public static void setCurrentUser (User user, final Context context, final ApiCallback<NullResponse> callback) {
        if (user != null) {
            AppSettings.setLongValue(context, "USER_ID", user.getUserId());
            user.setCurrentUser(true);
            User.saveObjectInRealm(user);
            FlurryAgent.setUserId(user.getUserId() + "");
        }
        else {
            AppSettings.setLongValue(context, "USER_ID", 0);
            // The current user must still exist here, because the profile image is invalidated
            // before the asynchronous transaction deletes every User.
            UserManager.getCurrentUser().invalidateProfileImage();
            AppRealm.freshRealm().executeTransactionAsync(
                new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(User.class);
                    realm.delete(Photo.class);
                    realm.delete(Achievements.class);
                    // Only adventures with trackUserId above 0 are deleted; those with 0 or less
                    // stay.
                    realm.where(Adventure.class).greaterThan("trackUserId", 0).findAll().deleteAllFromRealm();
                }
            });
        }
        setModified();

        // A Handler built with no arguments binds to the calling thread's Looper, so this method
        // has to run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserManager.getCurrentUser() != null && callback != null) {
                    UserHelper.loadTrackDataForCurrentUser(context, new ApiCallback<NullResponse>() {
                        @Override
                        public void onSuccess(NullResponse nullResponse) {
                            // The stats cache query runs only after the track data has loaded and
                            // before success is reported.
                            AdventureQuery.getInstance().performanceCacheStatsQuery(UserManager.getCurrentUser());

                            callback.onSuccess(nullResponse);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        }, 500);
    }

    @Nullable
    public static User getCurrentUser() {
        return getCurrentUser(AppRealm.freshRealm());
    }

    @Nullable
    public static User getCurrentUserAsync() {
        return getCurrentUserAsync(AppRealm.freshRealm());
    }

    /**
     * Queries the given realm twice and returns false when no current user exists.
     */
    public static boolean isThisMe(User other, Realm realm) {
        return getCurrentUser(realm) != null && getCurrentUser(realm).getUserId() == other.getUserId();
    }

    public static boolean isThisMe(User other) {
        return getCurrentUser() != null && getCurrentUser().getUserId() == other.getUserId();
    }

    /**
     * No duplicate check: adding the same user twice leaves two UserMin entries in friends.
     */
    public static void addFriend(User user) {
        AppRealm.getRealm().beginTransaction();
        getCurrentUser().getFriends().add(new UserMin(user));
        AppRealm.getRealm().commitTransaction();
    }

    public static void addFollower(User user) {
        AppRealm.getRealm().beginTransaction();
        getCurrentUser().getFollowers().add(new UserMin(user));
        AppRealm.getRealm().commitTransaction();
    }

    public static void removeCallback(GenericCallback genericCallback) {
        callbacks.remove(genericCallback);
    }

    public static void updateCurrentFromEditedUser(User user) {
        UserManager.getCurrentUser().updateFromEditedUser(user);
        UserManager.setModified();
    }

    /**
     * Null entries in the list are skipped rather than called.
     */
    private static void setModified() {
        for(GenericCallback cb: callbacks) {
            if (cb != null) {
                cb.onModified();
            }
        }
    }

    /**
     * The same realm instance is used for the lookup and the transaction.
     */
    public static void addFriend(UserMin friend) {
        Realm realm = AppRealm.getRealm();
        realm.beginTransaction();
        getCurrentUser(realm).getFriends().add(friend);
        realm.commitTransaction();
    }

    /**
     * Removes each friend whose id matches, one transaction per removal; i-- after a removal
     * re-checks the index the next entry shifted into, e.g. friends with ids [7, 7, 9] and user 7:
     * both 7s go and 9 stays.
     */
    public static void removeFriend(User user) {
        RealmList<UserMin> otherUsers = getCurrentUser().getFriends();
        if (otherUsers == null) {
            return;
        }
        for (int i = 0; i < otherUsers.size(); i++) {
            if (otherUsers.get(i).getUserId() == user.getUserId()) {
                AppRealm.getRealm().beginTransaction();
                otherUsers.remove(i);
                AppRealm.getRealm().commitTransaction();
                i--;
            }
        }
    }

    public static void removeFriend(UserMin friend) {
        RealmList<UserMin> otherUsers = getCurrentUser().getFriends();
        if (otherUsers == null) {
            return;
        }
        for (int i = 0; i < otherUsers.size(); i++) {
            if (otherUsers.get(i).getUserId() == friend.getUserId()) {
                AppRealm.getRealm().beginTransaction();
                otherUsers.remove(i);
                AppRealm.getRealm().commitTransaction();
                i--;
            }
        }
    }

    /**
     * Removes follower entries whose id matches the given user's id, one transaction per removal.
     */
    public static void removeFollower(User user) {
        RealmList<UserMin> otherUsers = getCurrentUser().getFollowers();
        if (otherUsers == null) {
            return;
        }
        for (int i = 0; i < otherUsers.size(); i++) {
            if (otherUsers.get(i).getUserId() == user.getUserId()) {
                AppRealm.getRealm().beginTransaction();
                otherUsers.remove(i);
                AppRealm.getRealm().commitTransaction();
            }
        }
    }

    /**
     * Friends come first and then friendOf, with duplicates kept, so a mutual friend's id appears
     * twice; a null user gives an empty list.
     */
    public static List<Long> getFriendsAndFriendsOf(User user) {


        List<Long> ids = new ArrayList<>();

        if (user == null)
            return ids;

        for (UserMin friend :  user.getFriends()) {
            ids.add(friend.getUserId());
        }

        for (UserMin friendof :  user.getFriendOf()) {
            ids.add(friendof.getUserId());
        }
        return ids;
    }

    /**
     * True when the given user's id is in the current user's followers list; with no current user,
     * or no followers list, it returns false.
     */
    public static boolean isFollowing(UserMin user) {
        User currentUser = getCurrentUser();
        if (currentUser == null) {
            return false;
        }
        RealmList<UserMin> otherUsers = currentUser.getFollowers();
        if (otherUsers == null) {
            return false;
        }
        for (UserMin userMin : otherUsers) {
            if (userMin.getUserId() == user.getUserId()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFollowing(User user) {
        User currentUser = getCurrentUser();
        if (currentUser == null) {
            return false;
        }
        RealmList<UserMin> otherUsers = currentUser.getFollowers();
        if (otherUsers == null) {
            return false;
        }
        for (UserMin userMin : otherUsers) {
            if (userMin.getUserId() == user.getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan of the current user's friends comparing ids; returns false with no current user
     * or no friends list.
     */
    public static boolean isFriend(UserMin user) {
        User u = getCurrentUser();
        if (u == null)
            return false;

        RealmList<UserMin> friends = u.getFriends();
        if (friends == null)
            return false;

        for (UserMin f : friends) {
            if (f.getUserId() == user.getUserId())
                return true;
        }

        return false;
    }

    public static boolean isFriend(User user) {
        User u = getCurrentUser();
        if (u == null || user == null)
            return false;

        RealmList<UserMin> friends = u.getFriends();
        if (friends == null)
            return false;

        for (UserMin f : friends) {
            if (f == null)
                continue;

            if (f.getUserId() == user.getUserId())
                return true;
        }

        return false;
    }

    /**
     * UserLocationsManager uses this to keep only friends when it filters cached map markers; a
     * null id or no current user gives false.
     */
    public static boolean isFriend(Long userId) {
        User u = getCurrentUser();
        if (u == null || userId == null)
            return false;

        RealmList<UserMin> friends = u.getFriends();
        if (friends == null)
            return false;

        for (UserMin f : friends) {
            if (f == null)
                continue;

            if (f.getUserId() == userId)
                return true;
        }

        return false;
    }

    /**
     * Runs only when a current user exists and needsApiSync is true; the profile update, pending
     * track upload, queued track deletes and waypoint upload are all started here without waiting
     * for one another.
     */
    public static void checkNeedsDataSync(final Context context) {
        final User user = UserManager.getCurrentUser();
        if (user != null && user.needsApiSync()) {
            UserApi.INSTANCE.updateUserProfile(user, new ApiCallback<NullResponse>() {
                @Override
                public void onSuccess(NullResponse data) {
                }

                @Override
                public void onFailure(Throwable error) {
                }
            });
            TrackUploader.uploadAllMyPendingTracks(context, new ApiCallback<NullResponse>() {
                @Override
                public void onSuccess(NullResponse data) {
                    // Tracks with no trail ids are pruned only after the upload succeeds.
                    TrackManager.getInstance().removeTracksWithNoTrailIds();
                }

                @Override
                public void onFailure(Throwable error) {
                }
            });
            RealmList<RealmLong> tracksToDelete = user.getTracksToDeleteQueue();
            // Iterates over a copy because successful deletes remove entries from the live queue;
            // isValid skips an entry already deleted from Realm.
            for(final RealmLong rl: new ArrayList<>(tracksToDelete)) {
                AdventureApi.INSTANCE.deleteTrack(rl.getVar(), new ApiCallback<NullResponse>() {
                    @Override
                    public void onSuccess(NullResponse data) {
                        if (!rl.isValid())
                            return;
                        AppRealm.getRealm().beginTransaction();
                        rl.deleteFromRealm();
                        AppRealm.getRealm().commitTransaction();
                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                });
            }
            // Each queued entry is removed only once its delete request succeeds.
            uploadAllMyPendingWaypoints(context);
        }
    }

    /**
     * A current user must exist; the ids of its waypoints that need uploading are collected first
     * and then each is uploaded by id, with failure messages logged to Crashlytics.
     */
    public static void uploadAllMyPendingWaypoints(final Context context) {

        ArrayList<Long> waypointIdsToUpload = new ArrayList<>();

        User me = UserManager.getCurrentUser();
        RealmResults<Waypoint> waypoints = AppRealm.freshRealm()
                .where(Waypoint.class)
                .equalTo("ownerId", me.getUserId())
                .findAll();
        for(Waypoint waypoint: waypoints) {
            if (waypoint.needsUploaded() && waypoint.isValid()) {
                waypointIdsToUpload.add(waypoint.getId());
            }
        }

        for(int i = 0; i < waypointIdsToUpload.size(); i++) {
            Waypoint.uploadWaypoint(context, waypointIdsToUpload.get(i), new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void notused) {

                }

                @Override
                public void onFailure(Throwable error) {
                    if (error != null && error.getMessage() != null) {
                        FirebaseCrashlytics.getInstance().log(error.getMessage());
                    }
                }
            });
        }



    }

    /**
     * The current user is the first User flagged isCurrentUser; returns null when none is stored.
     */
    public static User getCurrentUser(Realm realm) {
        User currentUser = realm
                .where(User.class)
                .equalTo("isCurrentUser", true)
                .findFirst();
        return currentUser;
    }

    /**
     * findFirstAsync returns an object right away that holds no data until the query loads, so
     * callers must wait for it to load, as updateCurrentUser does with a change listener.
     */
    public static User getCurrentUserAsync(Realm realm) {
        User currentUser = realm
                .where(User.class)
                .equalTo("isCurrentUser", true)
                .findFirstAsync();
        return currentUser;
    }

}
