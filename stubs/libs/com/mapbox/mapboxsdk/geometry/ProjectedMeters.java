// Stand-in for the Mapbox Maps SDK v9 ProjectedMeters (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.geometry;

/**
 * Spherical Mercator coordinates in metres: northing grows north, easting grows east.
 */
public class ProjectedMeters {
    private final double northing;
    private final double easting;

    public ProjectedMeters(double northing, double easting) {
        this.northing = northing;
        this.easting = easting;
    }

    public double getNorthing() {
        return northing;
    }

    public double getEasting() {
        return easting;
    }

    @Override
    public String toString() {
        return "ProjectedMeters [northing=" + northing + ", easting=" + easting + "]";
    }
}
