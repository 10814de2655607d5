// Stand-in for the Mapbox Maps SDK v9 LineManager (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import android.util.Log;

import androidx.collection.LongSparseArray;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * Keeps the lines it made by id, from 0 up.
 */
public class LineManager {
    private static final String TAG = "LineManager";

    private final LongSparseArray<Line> annotations = new LongSparseArray<>();
    private long currentId;

    public LineManager(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public Line create(LineOptions options) {
        Line line = options.build(currentId++);
        annotations.put(line.getId(), line);
        return line;
    }

    /**
     * A line this manager no longer holds is not added back.
     */
    public void update(Line line) {
        if (annotations.containsValue(line)) {
            annotations.put(line.getId(), line);
        } else {
            Log.e(TAG, "Can't update annotation: " + line + ", the annotation isn't active annotation.");
        }
    }

    public void delete(Line line) {
        annotations.remove(line.getId());
    }

    public LongSparseArray<Line> getAnnotations() {
        return annotations;
    }
}
