/*
 * Reports user and tracking figures to AnalyticsManager and uses the current user from UserManager
 * to name the user or to skip anonymous sessions.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;

import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.UserTrack;

public class AnalyticsHelper {

    /**
     * Returns the current user's name, or the fixed label AnonymousUser when nobody is signed in.
     */
    public static String getCurrentUserText() {
        User currentUser = UserManager.getCurrentUser();
        if (currentUser == null) {
            return "AnonymousUser";
        }
        else {
            return currentUser.getUserName();
        }
    }

    /**
     * Sends the elapsed time as formatted text and the travelled distance converted from metres to
     * miles; nothing is sent for anonymous users.
     */
    public static void sendTrackingTimeAnalyticsEvent(Activity activity, UserTrack userTrack) {
        User currentUser = UserManager.getCurrentUser();
        if (currentUser == null) {
            return; //Don't log anything when anonymous user is tracking location
        }
        else {
            AnalyticsManager.trackingTime(FormatHelper.getElapsedTime(userTrack.elapsedSeconds()));
            AnalyticsManager.trackingMileage(UnitConversion.convertMetersToMiles(userTrack.getTravelledDistance()));
        }
    }

    public static void sendUploadAdventureAnalyticsEvent(Activity activity, Adventure adventure) {
        AnalyticsManager.uploaded(adventure);
    }
}
