// Stand-in for the Mapbox Maps SDK v9 Line (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A line made by a LineManager. setLatLngs takes a copy; LineManager.update stores the change.
 */
public class Line {
    private final long id;
    private List<LatLng> latLngs;
    private final String lineColor;
    private final Float lineWidth;

    Line(long id, List<LatLng> latLngs, String lineColor, Float lineWidth) {
        this.id = id;
        this.latLngs = new ArrayList<>(latLngs);
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
    }

    public long getId() {
        return id;
    }

    public List<LatLng> getLatLngs() {
        return new ArrayList<>(latLngs);
    }

    public void setLatLngs(List<LatLng> latLngs) {
        this.latLngs = new ArrayList<>(latLngs);
    }

    public String getLineColor() {
        return lineColor;
    }

    public Float getLineWidth() {
        return lineWidth;
    }
}
