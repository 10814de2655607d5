// Stand-in for the Mapbox Maps SDK v9 Symbol (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A symbol made by a SymbolManager: position and icon image id.
 */
public class Symbol {
    private final long id;
    private final LatLng latLng;
    private final String iconImage;

    Symbol(long id, LatLng latLng, String iconImage) {
        this.id = id;
        this.latLng = latLng;
        this.iconImage = iconImage;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getIconImage() {
        return iconImage;
    }
}
