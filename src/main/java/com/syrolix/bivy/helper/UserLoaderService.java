/*
 * Builds user lists for the profile screens. The follower, following, friend and friend-of lists
 * come straight from the current or other user. The near_me list is loaded from the server by
 * state or region name and cached in static fields. getUsers returns an empty list for near_me and
 * for unknown keys; the nearby result is read later through getNearUsers once the callback fires.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.UserMin;
import com.syrolix.bivy.track.LocationManager;

import io.realm.RealmList;

import java.io.IOException;
import java.util.List;

public class UserLoaderService {
    /**
     * The last nearby-user list and the state name it was fetched for; both are set only after a
     * successful request.
     */
    private static RealmList<UserMin> mNearUsers;
    private static String mStateName = "";

    public static RealmList<UserMin> getNearUsers() {
        return mNearUsers;
    }

    public static RealmList<UserMin> getUsers(String userList, GenericCallback callback, boolean isOtherUser, final Context context) {
        RealmList<UserMin> users = new RealmList<>();
        User user = null;
        if(isOtherUser)
            user = UserManager.getOtherUser();
        else
            user = UserManager.getCurrentUser();
        switch(userList) {
            case "follow":
                users = user.getFollowers();
                break;
            case "following":
                users = user.getFollowing();
                break;
            case "friend":
                users = user.getFriends();
                break;
            case "friend_of":
                users = user.getFriendOf();
                break;
            case "near_me":
                if(isOtherUser) {
                    // For another user, their stored state is used instead of the device location.
                    loadUsersFromState(callback, UserManager.getOtherUser().getState());
                    break;
                }

                Location location = LocationManager.getInstance().getCurrentLocation(null);
                if(location == null) {
                    DialogHelper.createOk(context, "Device location not found", "Unable to get users near you");
                    break;
                }
                try {
                    // Reverse-geocodes the device position and takes the admin area of the first
                    // address. An empty result or an IOException loads nothing.
                    List<Address> addresses = GeoCodeHelper.getInstance().getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if(addresses.size() > 0) {
                        Address address = addresses.get(0);
                        loadUsersFromState(callback, address.getAdminArea());
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return users;
    }

    private static void loadUsersFromState(GenericCallback callback, String stateName) {
        // A request is skipped when the state matches the last successful one. A failure leaves
        // the cache as it was, so the next call retries.
        if(!mStateName.equals(stateName)) {
            UserApi.INSTANCE.findUsersNearMe(stateName, new ApiCallback<RealmList<UserMin>>() {
                @Override
                public void onSuccess(RealmList<UserMin> response) {
                    mStateName = stateName;
                    mNearUsers = response;
                    callback.onModified();
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        }
    }
}
