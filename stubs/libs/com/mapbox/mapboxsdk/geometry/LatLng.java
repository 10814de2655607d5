// Stand-in for the Mapbox Maps SDK v9 LatLng (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.geometry;

/**
 * A position in degrees. Latitude must lie in [-90, 90] and longitude must be finite.
 */
public class LatLng {
    /**
     * The fields are final here, unlike the SDK's LatLng, which has setters; this stub also has no
     * wrap or distanceTo and is not Parcelable.
     */
    private final double latitude;
    private final double longitude;
    private final double altitude;

    public LatLng(double latitude, double longitude) {
        this(latitude, longitude, 0.0);
    }

    public LatLng(double latitude, double longitude, double altitude) {
        if (Double.isNaN(latitude)) {
            throw new IllegalArgumentException("latitude must not be NaN");
        }
        if (Math.abs(latitude) > 90.0) {
            throw new IllegalArgumentException("latitude must be between -90 and 90");
        }
        if (Double.isNaN(longitude)) {
            throw new IllegalArgumentException("longitude must not be NaN");
        }
        if (Double.isInfinite(longitude)) {
            throw new IllegalArgumentException("longitude must not be infinite");
        }
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0
                && Double.compare(altitude, other.altitude) == 0;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(latitude);
        result = 31 * result + Double.hashCode(longitude);
        return 31 * result + Double.hashCode(altitude);
    }

    /**
     * Same text as the SDK; DownloadOfflineMapActivity cuts region names out of it.
     */
    @Override
    public String toString() {
        return "LatLng [latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude + "]";
    }
}
