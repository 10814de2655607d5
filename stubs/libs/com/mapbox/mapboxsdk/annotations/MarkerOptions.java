// Stand-in for the Mapbox Maps SDK v9 MarkerOptions (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {
    private LatLng position;
    private String title;
    private Icon icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions setIcon(Icon icon) {
        this.icon = icon;
        return this;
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

    /**
     * Each call makes a new Marker from the current options.
     */
    public Marker getMarker() {
        if (position == null) {
            throw new IllegalStateException("Marker must have a position");
        }
        return new Marker(this);
    }
}
