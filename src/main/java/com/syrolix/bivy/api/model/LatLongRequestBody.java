package com.syrolix.bivy.api.model;

/**
 * A POJO for posting the location of the user to the address SVCWS_userLocations
 */
public class LatLongRequestBody {
    public double latitude;
    public double longitude;

    /**
     * Both coordinates are required at construction; there is no empty constructor.
     */
    public LatLongRequestBody(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
