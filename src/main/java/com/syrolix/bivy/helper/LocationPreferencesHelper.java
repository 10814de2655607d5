/*
 * Changes the user's location-sharing setting and reacts to the API result passed back through an
 * ApiCallback. A failure marks the current user in Realm as needing an API sync, and a success
 * posts an analytics event to the main thread. Nothing is sent when the setting already matches.
 */
package com.syrolix.bivy.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;

import io.realm.Realm;

public class LocationPreferencesHelper {

    private static final String TAG = LocationPreferencesHelper.class.getSimpleName();

    private static void setNeedsApiSyncInRealm() {
        Log.d(TAG, "setNeedsApiSyncInRealm");
        // The Realm is opened, written in one transaction and closed within this method.
        final Realm realm = AppRealm.freshRealm();
        realm.beginTransaction();
        // If there is no current user, the transaction commits with no change.
        if (UserManager.getCurrentUser(realm) != null) {
            UserManager.getCurrentUser(realm).setNeedsApiSync(true);
        }
        realm.commitTransaction();
        realm.close();
    }

    public static void updateLocationPreferences(final User user, final User.SharingLocation location, final String analytics) {

        // An unchanged value skips both the API call and the analytics event.
        if (user.getSharingLocationEnum() == location) {
            return;
        }

        user.setSharingLocationEnum(BivyApplication.getBivyApplicationContext(), location, new ApiCallback<NullResponse>() {
            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "#updateLocationPreferences error message:" + t.getMessage());
                setNeedsApiSyncInRealm();
            }

            @Override
            public void onSuccess(NullResponse result) {
                Log.d(TAG, "#updateLocationPreferences success");
                // Posting to the main looper runs the analytics call on the main thread, whatever
                // thread delivered onSuccess.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsManager.locationShared(analytics);
                    }
                });
            }
        });
    }
}
