// Stand-in for the Mapbox Maps SDK v9 Marker (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A point annotation made from MarkerOptions: position, title and icon.
 */
public class Marker {
    private final LatLng position;
    private final String title;
    private final Icon icon;

    Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Icon getIcon() {
        return icon;
    }
}
