// Stand-in for the Mapbox Maps SDK v9 Polyline (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A line annotation made from PolylineOptions. remove() takes it off the map it was added to.
 */
public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private MapboxMap mapboxMap;

    Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void setMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void remove() {
        if (mapboxMap != null) {
            mapboxMap.removePolyline(this);
            mapboxMap = null;
        }
    }
}
