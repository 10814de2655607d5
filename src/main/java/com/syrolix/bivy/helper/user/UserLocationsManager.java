package com.syrolix.bivy.helper.user;

import android.content.Context;
import android.util.Log;

import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.model.MapUsersResponse;
import com.syrolix.bivy.api.model.UserMarker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;

/**
 * Keeps the last full location response in static fields shared by every caller, and reuses it for
 * ten minutes.
 */
public class UserLocationsManager {

    private static MapUsersResponse userLocations;
    private static long lastUpdated;
    /**
     * 10 * 60 * 1000 = 600,000 ms.
     */
    private static final int TEN_MINUTES = 10* 60 * 1000;

    public static void getUserLocations(Context context, int radius, LatLngBounds latLngBounds, final ApiCallback<MapUsersResponse> callback) {
        long updateAllLocationThreshold = System.currentTimeMillis() - TEN_MINUTES;
        // lastUpdated starts at 0, so the first call always fetches. Inside the window, the cached
        // list is filtered and radius is ignored. Unlike the fetch path, this path keeps only
        // friends.
        if (lastUpdated >= updateAllLocationThreshold) {
            // don't update all locations too often, resuse map locations and filter by bounds
            // not sure about a radius here. As long as LatLngbounds does what we think its going to
            // it should be accurate to bounds
            ArrayList<UserMarker> users = new ArrayList<>();
            for(UserMarker m : userLocations.users) {
                // A marker whose LatLng construction or bounds check throws is skipped rather than
                // failing the whole list.
                try {
                    LatLng latLng = new LatLng(m.getLatitude(), m.getLongitude());
                    if (latLngBounds.contains(latLng) && UserManager.isFriend(m.getUserId())) {
                        // add marker if inside bounds and a friend
                        users.add(m);
                    }
                } catch (Exception ex) {
                    continue;
                }
            }
            MapUsersResponse friendsInBounds = new MapUsersResponse();
            friendsInBounds.users = users;
            callback.onSuccess(friendsInBounds);
        } else {
            BivyGateApi.INSTANCE.getUserLocations(context, radius, new ApiCallback<MapUsersResponse>() {
                @Override
                public void onFailure(final Throwable error) {
                    // log it and pass it on to the caller
                    Log.e("UserLocationsManager", "BivyGateGetUserLocationsError: " + error.getMessage());
                    callback.onFailure(error);
                }

                @Override
                public void onSuccess(final MapUsersResponse response) {
                    // A null list is reported as a failure and nothing is cached, so the next call
                    // fetches again.
                    if (response.users == null) {
                        callback.onFailure(new Exception());
                        return;
                    }
                    Log.d("UserLocationsManager", "Get map users: SUCCESS");
                    ArrayList<UserMarker> filteredUserLocations = new ArrayList<>();
                    for(UserMarker m : response.users) {
                        try {
                            LatLng latLng = new LatLng(m.getLatitude(), m.getLongitude());
                            if (latLngBounds.contains(latLng)) {
                                // add marker if inside bounds
                                filteredUserLocations.add(m);
                            }
                        } catch (Exception ex) {
                            continue;
                        }
                    }

                    // use return lists here to only add filtered markers
                    MapUsersResponse result = new MapUsersResponse();
                    result.users = filteredUserLocations;

                    // save all user locations
                    userLocations = response;
                    lastUpdated = System.currentTimeMillis();

                    callback.onSuccess(result);
                }
            });
        }
    }
}
