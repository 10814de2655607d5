package com.syrolix.bivy.api.model;

/**
 * One user's position on the map, as parsed from getUserLocations or built from a friend. The
 * names are null for users that came without them. locationUpdated is epoch milliseconds.
 */
public class UserMarker {
    private long userId;
    private String firstName;
    private String lastName;
    private String userName;
    private long locationUpdated;
    private double latitude;
    private double longitude;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getLocationUpdated() {
        return locationUpdated;
    }

    public void setLocationUpdated(long locationUpdated) {
        this.locationUpdated = locationUpdated;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Used as the map feature id, so two markers of the same user at the same place and time
     * match.
     */
    @Override
    public String toString() {
        return "UserMarker(userId=" + userId + ", userName=" + userName + ", firstName=" + firstName
                + ", lastName=" + lastName + ", locationUpdated=" + locationUpdated
                + ", latitude=" + latitude + ", longitude=" + longitude + ")";
    }
}
