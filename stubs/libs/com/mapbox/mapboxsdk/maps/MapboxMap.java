// Stand-in for the Mapbox Maps SDK v9 MapboxMap (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The map behind a MapView: camera, style, listeners and annotations. Camera changes apply at
 * once (animations jump to their end). Camera events go out on the main looper in order: move
 * started, move, idle.
 */
public final class MapboxMap {
    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final LocationComponent locationComponent = new LocationComponent();
    private final int[] padding = new int[4];
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveStartedListener> moveStartedListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> moveListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new CopyOnWriteArrayList<>();
    private final List<Style.OnStyleLoaded> awaitingStyle = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private AndroidGesturesManager gesturesManager;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 0.0, 0.0, 0.0);
    private double minZoom = 0.0;
    private double maxZoom = 25.5;
    private boolean idle = true;
    private Style style;
    private int styleRequest;
    private boolean destroyed;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.getCameraPosition(this), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
    }

    public void easeCamera(CameraUpdate update) {
        changeCamera(update.getCameraPosition(this), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
    }

    /**
     * Jumps to the end at once; the duration is not waited for.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        changeCamera(update.getCameraPosition(this), OnCameraMoveStartedListener.REASON_API_ANIMATION, callback);
    }

    /**
     * Shifts the map content by x, y pixels, so the new target is the position now at the view
     * centre less that offset.
     */
    public void scrollBy(float x, float y, long duration) {
        scroll(x, y, OnCameraMoveStartedListener.REASON_API_ANIMATION);
        endMove();
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public int[] getPadding() {
        return padding.clone();
    }

    /**
     * The camera that shows the bounds as large as they fit into the view less the padding (left,
     * top, right, bottom, in pixels), centred in that part; the zoom is held within the map's
     * minimum and maximum. Tilt and bearing stay. Web Mercator, as the Projection.
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        double west = Projection.worldX(bounds.getLonWest(), 512.0);
        double east = Projection.worldX(bounds.getLonEast(), 512.0);
        double north = Projection.worldY(bounds.getLatNorth(), 512.0);
        double south = Projection.worldY(bounds.getLatSouth(), 512.0);
        // A side with no extent (one latitude, or one longitude) sets no limit.
        double scale = Double.POSITIVE_INFINITY;
        if (east > west) {
            scale = (mapView.mapWidth() - padding[0] - padding[2]) / (east - west);
        }
        if (south > north) {
            scale = Math.min(scale, (mapView.mapHeight() - padding[1] - padding[3]) / (south - north));
        }
        double zoom = Math.max(minZoom, Math.min(maxZoom, Math.log(scale) / Math.log(2.0)));
        double worldSize = 512.0 * Math.pow(2.0, zoom);
        // The target sits at the centre of the view less the map's own padding.
        double x = (west + east) / 2.0 / 512.0 * worldSize
                - (padding[0] - padding[2] - this.padding[0] + this.padding[2]) / 2.0;
        double y = (north + south) / 2.0 / 512.0 * worldSize
                - (padding[1] - padding[3] - this.padding[1] + this.padding[3]) / 2.0;
        return new CameraPosition.Builder(cameraPosition).target(Projection.fromWorld(x, y, worldSize)).zoom(zoom).build();
    }

    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        setStyle(new Style.Builder().fromUri(uri), callback);
    }

    /**
     * The old style is dropped at once (getStyle gives null) and the new one, holding only the
     * builder's images, arrives on the main looper. A newer setStyle cancels an older pending one.
     */
    public void setStyle(final Style.Builder builder, final Style.OnStyleLoaded callback) {
        final int request = ++styleRequest;
        style = null;
        handler.post(() -> {
            if (destroyed || request != styleRequest) {
                return;
            }
            Style loaded = builder.build();
            style = loaded;
            if (callback != null) {
                callback.onStyleLoaded(loaded);
            }
            List<Style.OnStyleLoaded> waiting = new ArrayList<>(awaitingStyle);
            awaitingStyle.clear();
            for (Style.OnStyleLoaded getter : waiting) {
                getter.onStyleLoaded(loaded);
            }
        });
    }

    public Style getStyle() {
        return style;
    }

    /**
     * Runs now when a style is loaded, otherwise once the pending one loads.
     */
    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (style != null) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            awaitingStyle.add(onStyleLoaded);
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public AndroidGesturesManager getGesturesManager() {
        if (gesturesManager == null) {
            gesturesManager = new AndroidGesturesManager(mapView.getContext());
            new MapGestureDetector(this).attach(gesturesManager);
        }
        return gesturesManager;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.add(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline = polylineOptions.getPolyline();
        polyline.setMapboxMap(this);
        polylines.add(polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * The features whose icon is drawn under the point, topmost layer first. Only symbol icons are
     * placed: each Point feature of a symbol layer's GeoJSON source (its filter applied) is put on
     * the screen with its icon image (the layer's icon-image, "{name}" filled in from the feature's
     * properties) laid out by icon-anchor and icon-offset in pixels. Text, lines and fills are not
     * placed here, so they never match.
     */
    public List<Feature> queryRenderedFeatures(PointF coordinates, String... layerIds) {
        List<Feature> hits = new ArrayList<>();
        Style loaded = style;
        if (loaded == null) {
            return hits;
        }
        List<String> wanted = Arrays.asList(layerIds);
        List<Layer> layers = loaded.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            Source source = loaded.getSource(layer.getSourceId());
            if (!(layer instanceof SymbolLayer) || !(source instanceof GeoJsonSource)
                    || (!wanted.isEmpty() && !wanted.contains(layer.getId()))
                    || !Property.VISIBLE.equals(layer.getVisibility().getValue())) {
                continue;
            }
            SymbolLayer symbols = (SymbolLayer) layer;
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(symbols.getFilter())) {
                Bitmap icon = loaded.getImage(fillTokens(symbols.getIconImage().getValue(), feature));
                if (icon != null && feature.geometry() instanceof Point
                        && iconBox(symbols, icon, (Point) feature.geometry()).contains(coordinates.x, coordinates.y)) {
                    hits.add(feature);
                }
            }
        }
        return hits;
    }

    private RectF iconBox(SymbolLayer layer, Bitmap icon, Point point) {
        PointF at = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
        Float[] offset = layer.getIconOffset().getValue();
        float left = at.x - icon.getWidth() / 2f + (offset != null ? offset[0] : 0f);
        float top = at.y + (offset != null ? offset[1] : 0f);
        String anchor = layer.getIconAnchor().getValue();
        if (Property.ICON_ANCHOR_BOTTOM.equals(anchor)) {
            top -= icon.getHeight();
        } else if (anchor == null || Property.ICON_ANCHOR_CENTER.equals(anchor)) {
            top -= icon.getHeight() / 2f;
        }
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    /**
     * "{name}" becomes the feature's property of that name, or nothing when it has none.
     */
    private static String fillTokens(String text, Feature feature) {
        if (text == null) {
            return null;
        }
        Matcher token = Pattern.compile("\\{([^}]*)\\}").matcher(text);
        StringBuffer filled = new StringBuffer();
        while (token.find()) {
            String name = token.group(1);
            String value = feature.hasProperty(name) ? feature.getProperty(name).getAsString() : "";
            token.appendReplacement(filled, Matcher.quoteReplacement(value));
        }
        token.appendTail(filled);
        return filled.toString();
    }

    /**
     * Hands over a blank (transparent) bitmap the size of the view, on the main looper.
     */
    public void snapshot(final SnapshotReadyCallback callback) {
        final int width = mapView.mapWidth();
        final int height = mapView.mapHeight();
        handler.post(() -> {
            if (!destroyed) {
                callback.onSnapshotReady(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            }
        });
    }

    boolean onTouchEvent(MotionEvent event) {
        return getGesturesManager().onTouchEvent(event);
    }

    /**
     * Listeners are asked in order until one consumes the click.
     */
    void dispatchClick(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : mapClickListeners) {
            if (listener.onMapClick(latLng)) {
                return;
            }
        }
    }

    void scroll(float x, float y, int reason) {
        PointF center = projection.toScreenLocation(cameraPosition.target);
        LatLng target = projection.fromScreenLocation(new PointF(center.x - x, center.y - y));
        startMove(reason);
        cameraPosition = new CameraPosition(target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
        handler.post(() -> {
            for (OnCameraMoveListener listener : moveListeners) {
                listener.onCameraMove();
            }
        });
    }

    void endMove() {
        if (idle) {
            return;
        }
        idle = true;
        handler.post(() -> {
            for (OnCameraIdleListener listener : idleListeners) {
                listener.onCameraIdle();
            }
        });
    }

    double[] saveCamera() {
        return new double[]{cameraPosition.target.getLatitude(), cameraPosition.target.getLongitude(),
                cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing};
    }

    void restoreCamera(double[] saved) {
        if (saved != null && saved.length == 5) {
            cameraPosition = new CameraPosition(new LatLng(saved[0], saved[1]), saved[2], saved[3], saved[4]);
        }
    }

    void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        awaitingStyle.clear();
    }

    /**
     * A position equal to the current one changes nothing and reports nothing, as in the SDK.
     */
    private void changeCamera(CameraPosition next, int reason, final CancelableCallback callback) {
        double zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        next = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        if (next.equals(cameraPosition)) {
            return;
        }
        startMove(reason);
        cameraPosition = next;
        handler.post(() -> {
            for (OnCameraMoveListener listener : moveListeners) {
                listener.onCameraMove();
            }
        });
        endMove();
        if (callback != null) {
            handler.post(callback::onFinish);
        }
    }

    private void startMove(final int reason) {
        if (!idle) {
            return;
        }
        idle = false;
        handler.post(() -> {
            for (OnCameraMoveStartedListener listener : moveStartedListeners) {
                listener.onCameraMoveStarted(reason);
            }
        });
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 2;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
