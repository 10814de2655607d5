// Stand-in for the Mapbox Maps SDK v9 LineOptions (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LineOptions {
    private List<LatLng> latLngs = new ArrayList<>();
    private String lineColor;
    private Float lineWidth;

    /**
     * Takes a copy of the points.
     */
    public LineOptions withLatLngs(List<LatLng> latLngs) {
        this.latLngs = new ArrayList<>(latLngs);
        return this;
    }

    public LineOptions withLineColor(String lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public LineOptions withLineWidth(Float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public List<LatLng> getLatLngs() {
        return new ArrayList<>(latLngs);
    }

    public String getLineColor() {
        return lineColor;
    }

    public Float getLineWidth() {
        return lineWidth;
    }

    /**
     * This builds even when no points were given, using an empty list, where the plugin throws
     * because geometry is required.
     */
    Line build(long id) {
        return new Line(id, latLngs, lineColor, lineWidth);
    }
}
