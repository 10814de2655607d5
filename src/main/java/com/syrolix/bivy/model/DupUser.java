/*
 * Gson model of a user profile read from a response. Fields with @SerializedName read snake_case
 * keys; the rest read keys spelled exactly like the field. It is a plain object, not a
 * RealmObject, so its RealmList fields are unmanaged lists that only hold the parsed values.
 */
package com.syrolix.bivy.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Map;

public class DupUser {
    @SerializedName("user_id")
    public long userId;
    public String email;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("location_visibility")
    public String locationVisibility;
    /**
     * This field has no annotation, so it reads the camelCase key activeTrack, unlike its
     * neighbours.
     */
    public int activeTrack;
    public double latitude;
    public double longitude;
    @SerializedName("location_updated")
    public long locationUpdated;
    public String country;
    public String state;
    public String city;
    public String gender;
    @SerializedName("bivystick_credits")
    public int bivyStickCredits;
    @SerializedName("bivystick_total")
    public int bivyStickTotal;
    /**
     * Kept as a long, like locationUpdated, dateModified and premiumExp; this class does not
     * convert any of them to dates.
     */
    @SerializedName("bivystick_exp")
    public long bivyStickExpiration;
    @SerializedName("bivystick_overage")
    public int bivyStickOverage;
    @SerializedName("bivystick_auto_renew")
    public boolean bivyStickAutoRenew;
    @SerializedName("bivystick_phone_number")
    public String bivyStickPhoneNumber;
    @SerializedName("birth_date")
    public String birthDate;
    public String website;
    public long corrections;
    @SerializedName("comments_made")
    public long commentsMade;
    /**
     * These arrays stay null when their key is missing from the JSON, so check them before
     * reading.
     */
    public long[] shared;
    public long[] accepted;
    public long[] rejected;
    @SerializedName("shared_routes")
    public long[] sharedRoutes;
    @SerializedName("date_modified")
    public long dateModified;
    @SerializedName("premium_exp")
    public long premiumExp;
    public ArrayList<String> photos;
    @SerializedName("about_me")
    public String aboutMe;
    public RealmList<UserMin> following;
    public RealmList<UserMin> followers;
    public RealmList<UserMin> friends;
    @SerializedName("friendof")
    public RealmList<UserMin> friendOf;
    public RealmList<Waypoint> waypoints;
    public ArrayList<Long> tracks;
    public ArrayList<Long> bookmarked;
    public Achievements achievements;

    /**
     * Two-level maps keyed by Long. Gson converts each JSON object key to a Long, so a non-numeric
     * key makes parsing fail.
     */
    @SerializedName("confirmed_advs")
    public Map<Long, Map<Long, Long>> confirmedAdvs;
    @SerializedName("claimed_advs")
    public Map<Long, Map<Long, Long>> claimedAdvs;
    @SerializedName("confirmed_routes")
    public Map<Long, Map<Long, Long>> confirmedRoutes;
    @SerializedName("claimed_routes")
    public Map<Long, Map<Long, Long>> claimedRoutes;
}
