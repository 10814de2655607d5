/*
 * Holds one user's profile as read from or written to JSON through Gson: @SerializedName maps
 * snake_case keys onto fields, and unannotated fields use their own names as keys. The name,
 * place, gender, website and about-me getters turn null into an empty string, while ids, lists,
 * maps, email and privacy settings come back as stored. setValues fills most fields from a User.
 * getUserAdvsIds reaches the claimed or confirmed adventure maps through getUserListByName and
 * flattens them into a list of adventure ids.
 */
package com.syrolix.bivy.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserJson {

    @SerializedName("user_id")
    private long userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("birth_date")
    private String birthDate;

    private ArrayList<String> photos;

    @SerializedName("about_me")
    private String aboutMe;

    private Image profileImage;

    private String city;
    private String state;
    private String country;
    private String gender;
    private String website;
    private String email;

    private Achievements achievements;

    /**
     * The JSON key is "friendof" with no underscore, unlike the other snake_case keys, so a key
     * spelled "friend_of" would leave this field null.
     */
    @SerializedName("friendof")
    private ArrayList<User> friendOf;
    private ArrayList<User> friends;

    private ArrayList<User> followers;
    private ArrayList<User> following;

    @SerializedName("comments_made")
    private long commentsMade;
    private long corrections;

    /**
     * Kept as a primitive array, so getShared returns the stored array itself and a caller that
     * writes into it changes this object.
     */
    private long[] shared;

    @SerializedName("shared_routes")
    private long[] sharedRoutes;

    private long weight;

    @SerializedName("location_visibility")
    private String locationVisibility;

    private ArrayList<Long> bookmarked;

    @SerializedName("date_modified")
    private long dateModified;

    /**
     * getUserAdvsIds ignores the outer keys of these nested maps and collects only the keys of
     * each inner map.
     */
    @SerializedName("claimed_advs")
    private Map<Long, Map<Long, Long>> claimedAdvs; // Map of all adventures that user has claimed

    @SerializedName("confirmed_advs")
    private Map<Long, Map<Long, Long>> confirmedAdvs; // Map of all adventures that user has confirmed

    @SerializedName("confirmed_routes")
    private Map<Long, Map<Long, Long>> confirmedRoutes; // Map of all routes that user has confirmed
    @SerializedName("claimed_routes")
    private Map<Long, Map<Long, Long>> claimedRoutes; // Map of all routes that user has claimed

    @SerializedName("tracks_privacy")
    private String tracksPrivacy;

    @SerializedName("stats_privacy")
    private String statsPrivacy;

    @SerializedName("activity_privacy")
    private String activityPrivacy;

    private long[] rejected;
    private long[] accepted;

    /**
     * Builds the same URL as getProfileImageUrl from a bare id, so callers without a UserJson
     * instance can still load a photo; userId 42 gives a URL ending in "userid=42".
     */
    public static String getProfileImageUrlStatic(long userId) {
        return "https://mobile.api.example/ws/" + "SVCWS_fetchUserPhoto?userid=" + userId;
    }

    /**
     * Only "confirmed" selects confirmedAdvs. "claimed" and every other string fall back to
     * claimedAdvs, so a misspelled name quietly reads the claimed map. A null listName throws
     * NullPointerException, because switching on a null String does.
     */
    private Map<Long, Map<Long, Long>> getUserListByName(String listName) {
        //listName can be claimed or confirmed
        switch (listName) {
            case "confirmed":
                return getConfirmedAdvs();
            case "claimed":
                return getClaimedAdvs();
            default:
                return getClaimedAdvs();
        }
    }


    /**
     * Returns "" instead of null so callers can concatenate or display it directly; city, country,
     * firstName, gender, lastName, state and website follow the same rule.
     */
    public String getAboutMe() {
        if (aboutMe == null)
            return "";
        return aboutMe;
    }

    public Achievements getAchievements() {
        return achievements;
    }

    public String getActivityPrivacy() {
        return activityPrivacy;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public ArrayList<Long> getBookmarked() {
        return bookmarked;
    }

    public String getCity() {
        if (city == null)
            return "";
        return city;
    }

    public Map<Long, Map<Long, Long>> getClaimedAdvs() {
        return claimedAdvs;
    }

    public Map<Long, Map<Long, Long>> getClaimedRoutes() {
        return claimedRoutes;
    }

    public long getCommentsMade() {
        return commentsMade;
    }

    public Map<Long, Map<Long, Long>> getConfirmedAdvs() {
        return confirmedAdvs;
    }

    public Map<Long, Map<Long, Long>> getConfirmedRoutes() {
        return confirmedRoutes;
    }

    public long getCorrections() {
        return corrections;
    }

    public String getCountry() {
        if (country == null)
            return "";
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        if (firstName == null)
            return "";
        return firstName;
    }

    public ArrayList<User> getFollowers() {
        return followers;
    }

    public ArrayList<User> getFollowing() {
        return following;
    }

    public ArrayList<User> getFriendOf() {
        return friendOf;
    }

    public ArrayList<User> getFriends() {
        return friends;
    }

    /**
     * Reads the null-safe getters, so a null name counts as an empty string. It falls back to
     * userName only when both names are empty ("" + " " + "" gives " ").
     */
    public String getFullName() {
        String fullName = getFirstName() + " " + getLastName();
        // Only an exact single space triggers the fallback: firstName "Ana" with a null lastName
        // gives "Ana " with a trailing space, and that is returned as is.
        if (fullName.equals(" ")) {
            fullName = userName;
        }
        return fullName;
    }

    public String getGender() {
        if (gender == null)
            return "";
        return gender;
    }

    public String getLastName() {
        if (lastName == null)
            return "";
        return lastName;
    }

    public String getLocationVisibility() {
        return locationVisibility;
    }

    public List<Long> getConfirmedAdvsList() {
        return null;
    }

    /**
     * Walks every inner map of the chosen list and appends its keys. For {1:{10:x, 11:y},
     * 2:{12:z}} the result holds 10, 11 and 12, in the maps' iteration order. An id that appears
     * under two outer keys is added twice. If the chosen map is null, advList.values() throws
     * NullPointerException. An empty map gives an empty list.
     */
    public ArrayList<Long> getUserAdvsIds(String listName) {
        ArrayList<Long> advIds = new ArrayList<>();

        Map<Long, Map<Long, Long>> advList = getUserListByName(listName);
        for (Map<Long, Long> values : advList.values()) {
            for (Long advId : values.keySet())
                advIds.add(advId);
        }
        return advIds;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    /**
     * Depends only on userId, so it yields a URL even when no photo fields are set.
     */
    public String getProfileImageUrl() {
        return "https://mobile.api.example/ws/" + "SVCWS_fetchUserPhoto?userid="
                + getUserId();
    }

    public long[] getShared() {
        return shared;
    }

    public long[] getSharedRoutes() {
        return sharedRoutes;
    }

    public String getState() {
        if (state == null)
            return "";
        return state;
    }

    public String getStatsPrivacy() {
        return statsPrivacy;
    }

    public String getTracksPrivacy() {
        return tracksPrivacy;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWebsite() {
        if (website == null)
            return "";
        return website;
    }

    public long getWeight() {
        return weight;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void setActivityPrivacy(String activityPrivacy) {
        this.activityPrivacy = activityPrivacy;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBookmarked(ArrayList<Long> bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClaimedAdvs(Map<Long, Map<Long, Long>> claimedAdvs) {
        this.claimedAdvs = claimedAdvs;
    }

    public void setClaimedRoutes(Map<Long, Map<Long, Long>> claimedRoutes) {
        this.claimedRoutes = claimedRoutes;
    }

    public void setConfirmedAdvs(Map<Long, Map<Long, Long>> confirmedAdvs) {
        this.confirmedAdvs = confirmedAdvs;
    }

    public void setConfirmedRoutes(Map<Long, Map<Long, Long>> confirmedRoutes) {
        this.confirmedRoutes = confirmedRoutes;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocationVisibility(String locationVisibility) {
        this.locationVisibility = locationVisibility;
    }

    public void setShared(long[] shared) {
        this.shared = shared;
    }

    public void setSharedRoutes(long[] sharedRoutes) {
        this.sharedRoutes = sharedRoutes;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatsPrivacy(String statsPrivacy) {
        this.statsPrivacy = statsPrivacy;
    }

    public void setTracksPrivacy(String tracksPrivacy) {
        this.tracksPrivacy = tracksPrivacy;
    }

    /**
     * Copies identity, profile text, weight, bookmarks, the four claimed and confirmed maps, and
     * the three privacy settings from user by assigning what its getters return. photos,
     * profileImage, achievements, the friend and follower lists, commentsMade, corrections,
     * shared, sharedRoutes, dateModified, rejected and accepted keep their previous values.
     */
    public void setValues(User user) {
        this.userId = user.getUserId();
        this.userName = user.getUserName();
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();
        this.aboutMe = user.getAboutMe();
        this.city = user.getCity();
        this.state = user.getState();
        this.country = user.getCountry();
        this.gender = user.getGender();
        this.website = user.getWebsite();
        this.email = user.getEmail();
        this.birthDate = user.getBirthDate();
        this.weight = user.getWeight();
        this.locationVisibility = user.getLocationVisibility();


        this.bookmarked = user.getBookmarked();
        this.claimedAdvs = user.getClaimedAdvs();
        this.confirmedAdvs = user.getConfirmedAdvs();
        this.confirmedRoutes = user.getConfirmedRoutes();
        this.claimedRoutes = user.getClaimedRoutes();
        this.tracksPrivacy = user.getTracksPrivacy();
        this.statsPrivacy = user.getStatsPrivacy();
        this.activityPrivacy = user.getActivityPrivacy();

    }


    public void setWebsite(String website) {
        this.website = website;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }
}
