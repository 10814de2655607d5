// Stand-in for the Mapbox Maps SDK v9 SymbolOptions (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class SymbolOptions {
    private LatLng latLng;
    private String iconImage;

    public SymbolOptions withLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public SymbolOptions withIconImage(String iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getIconImage() {
        return iconImage;
    }

    /**
     * A symbol needs a position, as in the plugin.
     */
    Symbol build(long id) {
        if (latLng == null) {
            throw new RuntimeException("geometry field is required");
        }
        return new Symbol(id, latLng, iconImage);
    }
}
