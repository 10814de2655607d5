// Stand-in for the Mapbox Maps SDK v9 MapView (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.Mapbox;

/**
 * An empty layout that owns one MapboxMap. There is no renderer, so the lifecycle calls only
 * matter for the saved camera and for dropping pending callbacks once destroyed. Touches go to the
 * map's gesture manager, so taps reach the map click listeners and drags move the camera.
 */
public class MapView extends FrameLayout {
    private static final String STATE_CAMERA = "mapbox_cameraPosition";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MapboxMap mapboxMap;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Like the SDK, this refuses to run before Mapbox.getInstance.
     */
    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode() && !Mapbox.hasInstance()) {
            throw new IllegalStateException("Using MapView requires calling Mapbox.getInstance(Context context, "
                    + "String accessToken) before inflating or creating the view.");
        }
        mapboxMap = new MapboxMap(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CAMERA)) {
            mapboxMap.restoreCamera(savedInstanceState.getDoubleArray(STATE_CAMERA));
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    /**
     * Map-ready, style and snapshot callbacks that have not run yet are dropped.
     */
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        mapboxMap.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDoubleArray(STATE_CAMERA, mapboxMap.saveCamera());
    }

    /**
     * The map is handed over on the main looper, after the caller returns.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(mapboxMap);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || destroyed) {
            return super.onTouchEvent(event);
        }
        return mapboxMap.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Before the first layout the view has no size; the display's size stands in for it then.
     */
    int mapWidth() {
        int width = getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        int height = getHeight();
        return height > 0 ? height : getResources().getDisplayMetrics().heightPixels;
    }
}
