// Stand-in for the Mapbox Maps SDK v9 LatLngBounds (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * A box given by its north and south latitudes and east and west longitudes. A west edge greater
 * than the east edge means the box crosses the antimeridian.
 */
public class LatLngBounds {
    /**
     * Unlike the SDK's LatLngBounds, this stub has no union, intersect or span methods and is not
     * Parcelable.
     */
    private final double latitudeNorth;
    private final double latitudeSouth;
    private final double longitudeEast;
    private final double longitudeWest;

    LatLngBounds(double north, double east, double south, double west) {
        this.latitudeNorth = north;
        this.longitudeEast = east;
        this.latitudeSouth = south;
        this.longitudeWest = west;
    }

    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        if (Double.isNaN(latNorth) || Double.isNaN(latSouth)) {
            throw new IllegalArgumentException("latitude must not be NaN");
        }
        if (Double.isNaN(lonEast) || Double.isNaN(lonWest)) {
            throw new IllegalArgumentException("longitude must not be NaN");
        }
        if (Double.isInfinite(lonEast) || Double.isInfinite(lonWest)) {
            throw new IllegalArgumentException("longitude must not be infinite");
        }
        if (Math.abs(latNorth) > 90.0 || Math.abs(latSouth) > 90.0) {
            throw new IllegalArgumentException("latitude must be between -90 and 90");
        }
        if (latNorth < latSouth) {
            throw new IllegalArgumentException("latNorth cannot be less than latSouth");
        }
        return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
    }

    public double getLatNorth() {
        return latitudeNorth;
    }

    public double getLatSouth() {
        return latitudeSouth;
    }

    public double getLonEast() {
        return longitudeEast;
    }

    public double getLonWest() {
        return longitudeWest;
    }

    public LatLng getNorthWest() {
        return new LatLng(latitudeNorth, longitudeWest);
    }

    public LatLng getNorthEast() {
        return new LatLng(latitudeNorth, longitudeEast);
    }

    public LatLng getSouthEast() {
        return new LatLng(latitudeSouth, longitudeEast);
    }

    public LatLng getSouthWest() {
        return new LatLng(latitudeSouth, longitudeWest);
    }

    public LatLng getCenter() {
        double lat = (latitudeNorth + latitudeSouth) / 2.0;
        double lon;
        if (longitudeEast >= longitudeWest) {
            lon = (longitudeEast + longitudeWest) / 2.0;
        } else {
            lon = longitudeWest + (360.0 + longitudeEast - longitudeWest) / 2.0;
            if (lon >= 180.0) {
                lon -= 360.0;
            }
        }
        return new LatLng(lat, lon);
    }

    public boolean contains(LatLng latLng) {
        double lat = latLng.getLatitude();
        double lon = latLng.getLongitude();
        if (lat > latitudeNorth || lat < latitudeSouth) {
            return false;
        }
        if (longitudeEast >= longitudeWest) {
            return lon >= longitudeWest && lon <= longitudeEast;
        }
        return lon >= longitudeWest || lon <= longitudeEast;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds other = (LatLngBounds) o;
        return latitudeNorth == other.latitudeNorth && latitudeSouth == other.latitudeSouth
                && longitudeEast == other.longitudeEast && longitudeWest == other.longitudeWest;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(latitudeNorth);
        result = 31 * result + Double.hashCode(latitudeSouth);
        result = 31 * result + Double.hashCode(longitudeEast);
        return 31 * result + Double.hashCode(longitudeWest);
    }

    @Override
    public String toString() {
        return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest;
    }

    /**
     * Collects points and builds the smallest box holding them all.
     */
    public static final class Builder {
        private final List<LatLng> latLngs = new ArrayList<>();

        public Builder include(LatLng latLng) {
            latLngs.add(latLng);
            return this;
        }

        /**
         * Needs at least two included points, as the SDK does.
         */
        public LatLngBounds build() {
            if (latLngs.size() < 2) {
                throw new IllegalStateException("Cannot create a LatLngBounds from " + latLngs.size() + " items");
            }
            double north = -90.0;
            double south = 90.0;
            double east = -Double.MAX_VALUE;
            double west = Double.MAX_VALUE;
            for (LatLng latLng : latLngs) {
                north = Math.max(north, latLng.getLatitude());
                south = Math.min(south, latLng.getLatitude());
                east = Math.max(east, latLng.getLongitude());
                west = Math.min(west, latLng.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
