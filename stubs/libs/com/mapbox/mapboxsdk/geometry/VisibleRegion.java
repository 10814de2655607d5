// Stand-in for the Mapbox Maps SDK v9 VisibleRegion (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.geometry;

/**
 * The four screen corners as positions ("far" is the top edge, "near" the bottom) and the box
 * around them.
 */
public class VisibleRegion {
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng farLeft, LatLng farRight, LatLng nearLeft, LatLng nearRight,
                         LatLngBounds latLngBounds) {
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.latLngBounds = latLngBounds;
    }

    @Override
    public String toString() {
        return "[farLeft [" + farLeft + "], farRight [" + farRight + "], nearLeft [" + nearLeft
                + "], nearRight [" + nearRight + "], latLngBounds [" + latLngBounds + "]]";
    }
}
