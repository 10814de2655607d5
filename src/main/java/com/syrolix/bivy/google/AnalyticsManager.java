/*
 * Turns app actions into Flurry analytics events: each public static method builds a fresh
 * String-to-String map of parameters and hands it, with a fixed or derived event name, to
 * logEventWithParams, the single place that calls FlurryAgent.logEvent. Most methods add a
 * "user_id" entry from AnalyticsHelper.getCurrentUserText(), and numeric ids and distances become
 * text by concatenation with "". No state is kept between calls and no call order is needed,
 * though a few methods log a second "total_" event right after the specific one. Model arguments
 * (User, UserMin, Adventure, Route) are dereferenced directly, so callers must pass non-null ones.
 */
package com.syrolix.bivy.google;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.syrolix.bivy.helper.AnalyticsHelper;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.UserMin;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs user behavior events to Flurry.
 */
public class AnalyticsManager {

    /**
     * Values a caller hands to sendEvent; a null category there means nothing is logged.
     */
    public enum Category {
        Downloads, Use, Engagement, Contribution, Advertising
    }

    /**
     * Logs nothing unless activity, category, action and label are all non-null.
     */
    public static void sendEvent(Activity activity, Category category, String action, String label) {
        if (null != activity && null != category && null != label && null != action) {
            HashMap<String, String> articleParams = new HashMap<>();
            articleParams.put("Author", "John Q");
            articleParams.put("User_Status", "Registered");
            logEventWithParams("Article_Read",  articleParams);
        }
    }

    public static void viewProfileSelf() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("view_profile_self", params);
    }

    /**
     * The viewed user's id goes under "view_profile_id" and the viewer's under "user_id", so both
     * sides of the view travel in one event.
     */
    public static void othersProfileViewed(User otherUser) {
        HashMap<String, String> params = new HashMap<>();
        params.put("view_profile_id", otherUser.getUserId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("view_profile_other", params);
    }

    /**
     * Concatenating a double uses Java's default formatting, e.g. 2.5 miles becomes "2.5" and 3
     * becomes "3.0".
     */
    public static void trackingMileage(double miles) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tracked_for_miles", miles + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("tracking_mileage", params);
    }

    /**
     * The time string is stored exactly as the caller passes it, so its format is set by the
     * caller.
     */
    public static void trackingTime(String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tracked_for_time", time);
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("tracking_time", params);
    }

    public static void photosAdded(String name, long id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("photo_adventure_name", name);
        params.put("photo_adventure_id", id + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("photo_added", params);
    }

    /**
     * Logs two events in order: "tracked_adventure" with the adventure's name and id, then
     * "total_confirmed" carrying only the user, which can be counted across all adventures.
     */
    public static void confirmedAdventure(Adventure a) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tracked_adventure_name", a.getName());
        params.put("tracked_adventure_id", a.getId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("tracked_adventure", params);

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("total_confirmed", params2);
    }

    public static void claimed(Adventure a) {
        // The event name comes from the primary adventure type's name in lower case, e.g. a type
        // named "Hiking" gives "claimed_hiking" with keys "claimed_hiking_name" and
        // "claimed_hiking_id"; the adventure needs a primary type with a name or this line throws.
        String eventName = "claimed_" + a.getPrimaryAdventureType().getName().toLowerCase();

        HashMap<String, String> params = new HashMap<>();
        params.put(eventName +"_name", a.getName());
        params.put(eventName + "_id", a.getId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams(eventName, params);

        // A second, type-independent event, so a total needs no summing across every claimed_*
        // name.
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("total_claimed", params2);
    }

    public static void clickedDirections(Adventure adventure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("directions_adventure_name", adventure.getName());
        params.put("directions_adventure_id", adventure.getId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("clicked_directions", params);
    }

    public static void rateAppPresented() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("rate_app_presented", params);
    }

    public static void ratedApp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("rated_app", params);
    }

    public static void viewedRoute(Route route) {
        HashMap<String, String> params = new HashMap<>();
        params.put("viewed_route_name", route.getName());
        params.put("viewed_route_id", route.getId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("viewed_route", params);
    }

    public static void viewedAdventure(Adventure adventure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("viewed_adventure_name", adventure.getName());
        params.put("viewed_adventure_id", adventure.getId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("viewed_adventure", params);
    }

    public static void downloadAdventure(Adventure adventure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("downloaded_adventure_name", adventure.getName());
        params.put("download_adventure_id", adventure.getId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("downloaded_adventure", params);
    }

    public static void shareAdventure(Adventure adventure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shared_adventure_name", adventure.getName());
        params.put("shared_adventure_id", adventure.getId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("shared_adventure", params);
    }

    public static void uploaded(Adventure a) {
        // Same type-derived naming as claimed, but this event carries only the user id;
        // "total_uploaded" follows it.
        String eventName = "uploaded_" + a.getPrimaryAdventureType().getName().toLowerCase();

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams(eventName, params);

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("total_uploaded", params2);
    }

    public static void recordedAdventure() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("recorded_adventure", params);
    }

    public static void searchUsers(String searchWord) {
        HashMap<String, String> params = new HashMap<>();
        params.put("search_user_word", searchWord);
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("search_users", params);
    }

    public static void searchAdventures(String searchFilters) {
        HashMap<String, String> params = new HashMap<>();
        params.put("search_filters", searchFilters);
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("search_adventures", params);
    }

    /**
     * The User and UserMin overloads log identical "added_friend" events, so the two sources can't
     * be told apart afterwards.
     */
    public static void addedFriend(User selectedUser) {
        HashMap<String, String> params = new HashMap<>();
        params.put("added_user_id", selectedUser.getUserId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("added_friend", params);
    }

    public static void addedFriend(UserMin selectedUser) {
        HashMap<String, String> params = new HashMap<>();
        params.put("added_user_id", selectedUser.getUserId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("added_friend", params);
    }

    /**
     * As with addedFriend, both overloads produce the same "removed_friend" event and keys.
     */
    public static void removeFriend(User selectedUser) {
        HashMap<String, String> params = new HashMap<>();
        params.put("removed_user_id", selectedUser.getUserId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("removed_friend", params);
    }

    public static void removeFriend(UserMin selectedUser) {
        HashMap<String, String> params = new HashMap<>();
        params.put("removed_user_id", selectedUser.getUserId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("removed_friend", params);
    }

    public static void inviteFriends() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("invite_btn_clicked", params);
    }

    public static void sawAd() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("saw_ad", params);
    }

    public static void clickedAd() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("clicked_ad", params);
    }

    /**
     * Both overloads use the event name "comment_made"; only the key prefix ("comment_route_" or
     * "comment_adventure_") shows whether a route or an adventure got the comment.
     */
    public static void commentMade(Route route) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_route_name", route.getName());
        params.put("comment_route_id", route.getId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("comment_made", params);
    }

    public static void commentMade(Adventure adv) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_adventure_name", adv.getName());
        params.put("comment_adventure_id", adv.getId() + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("comment_made", params);
    }

    public static void correctionsSubmitted(String name, long id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("correction_adventure_name", name);
        params.put("correction_adventure_id", id + "");
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("correction_submitted", params);
    }

    public static void locationShared(String share) {
        HashMap<String, String> params = new HashMap<>();
        params.put("share_type", share);
        params.put("user_id", AnalyticsHelper.getCurrentUserText());
        logEventWithParams("location_shared", params);
    }

    /**
     * Reads the current user's sharing setting and logs it through locationShared(String); a
     * missing user or the none setting logs nothing.
     */
    public static void locationShared() {
        User me = UserManager.getCurrentUser();
        if (me != null && me.getSharingLocationEnum() != User.SharingLocation.none) {
            // Only friends and members map to a share type; any other value falls through the
            // switch without an event.
            switch (me.getSharingLocationEnum()) {
                case friends:
                    AnalyticsManager.locationShared("friends");
                    break;
                case members:
                    AnalyticsManager.locationShared("members");
                    break;
            }
        }
    }


    /**
     * The only call into Flurry, so changing the analytics backend or adding a parameter to every
     * event happens here.
     */
    private static void logEventWithParams(final String eventName, final Map<String, String> params) {
        FlurryAgent.logEvent(eventName, params);
    }
}
