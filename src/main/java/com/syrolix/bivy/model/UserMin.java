/*
 * Stores a trimmed-down user record in Realm, keyed by userId, with the same JSON key names as the
 * full profile for the fields it shares. The User constructor fills only the id and the two names.
 * City, state, location visibility and coordinates are set separately through setters. getFullName
 * and getProfileImageUrl derive their display values from these stored fields.
 */
package com.syrolix.bivy.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserMin extends RealmObject {

    /**
     * As the Realm primary key, userId allows one stored row per user id.
     */
    @SerializedName("user_id")
    @PrimaryKey
    private long userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;


    @SerializedName("location_visibility")
    private String locationVisibility;

    private String city;
    private String state;

    /**
     * These stay 0.0 until setLatitude or setLongitude is called, because neither constructor sets
     * them.
     */
    private double latitude;
    private double longitude;


    public String getCity() {
        return city;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        // A null name counts as an empty string, and the userName fallback applies when both
        // names are empty.
        String fullName = (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
        // With both names null and userName "ana42", the concatenation is " ", so "ana42" is
        // returned. If userName is also null, the result is null.
        if (fullName.equals(" ")) {
            fullName = userName;
        }
        return fullName;
    }

    public String getLastName() {
        return lastName;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationVisibility() {
        return locationVisibility;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProfileImageUrl() {
        return "https://mobile.api.example/ws/" + "SVCWS_fetchUserPhoto?userid="
                + getUserId();
    }

    public String getState() {
        return state;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationVisibility(String locationVisibility) {
        this.locationVisibility = locationVisibility;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Realm needs a public no-argument constructor to create instances when reading rows.
     */
    public UserMin(){}
    /**
     * Copies only the id and the two names. City, state and location visibility stay null, and the
     * coordinates stay 0.0.
     */
    public UserMin(User user){
        this.userId = user.getUserId();
        this.userName = user.getUserName();
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();

    }



    public static void saveObjectInRealm(UserMin userMin) {
    }





}
