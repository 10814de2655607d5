/*
 * Holds one location sample together with its bad-location flag, age and distance, as kept in
 * DebugService's capped history.
 */
package com.syrolix.bivy.service;

import android.location.Location;

public class DebugLocation {

    public Location location;
    public boolean badLocation;
    public long age;
    public double distance;

    public DebugLocation(Location location, boolean badLocation, long age, double distance) {
        this.location = location;
        this.badLocation = badLocation;
        this.age = age;
        this.distance = distance;
    }
}
