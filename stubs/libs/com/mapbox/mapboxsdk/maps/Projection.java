// Stand-in for the Mapbox Maps SDK v9 Projection (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.ProjectedMeters;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

/**
 * Plain Web Mercator between screen pixels and positions: the world is 512 px wide at zoom 0 and
 * doubles with each zoom level. The camera target sits at the centre of the view less the map
 * padding. Bearing and tilt are not applied.
 */
public class Projection {
    private static final double EARTH_RADIUS_M = 6378137.0;
    private static final double MAX_LATITUDE = 85.051128779806;

    private final MapboxMap map;
    private final MapView view;

    Projection(MapboxMap map, MapView view) {
        this.map = map;
        this.view = view;
    }

    /**
     * The longitude is wrapped into [-180, 180].
     */
    public LatLng fromScreenLocation(PointF point) {
        LatLng latLng = latLngAt(point.x, point.y);
        double lon = latLng.getLongitude();
        if (lon < -180.0 || lon > 180.0) {
            lon = ((lon + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        return new LatLng(latLng.getLatitude(), lon);
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double worldSize = worldSize(camera.zoom);
        PointF center = center();
        double x = worldX(latLng.getLongitude(), worldSize) - worldX(camera.target.getLongitude(), worldSize);
        double y = worldY(latLng.getLatitude(), worldSize) - worldY(camera.target.getLatitude(), worldSize);
        return new PointF((float) (center.x + x), (float) (center.y + y));
    }

    /**
     * The corners of the whole view, padding included. Longitudes past the world's edge are held
     * at +/-180 so the box stays whole at low zoom.
     */
    public VisibleRegion getVisibleRegion() {
        float width = view.mapWidth();
        float height = view.mapHeight();
        LatLng farLeft = clamped(latLngAt(0, 0));
        LatLng farRight = clamped(latLngAt(width, 0));
        LatLng nearLeft = clamped(latLngAt(0, height));
        LatLng nearRight = clamped(latLngAt(width, height));
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(farLeft).include(farRight).include(nearLeft).include(nearRight).build();
        return new VisibleRegion(farLeft, farRight, nearLeft, nearRight, bounds);
    }

    public ProjectedMeters getProjectedMetersForLatLng(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(clampLatitude(latLng.getLatitude())));
        double northing = 0.5 * Math.log((1 + sin) / (1 - sin)) * EARTH_RADIUS_M;
        double easting = Math.toRadians(latLng.getLongitude()) * EARTH_RADIUS_M;
        return new ProjectedMeters(northing, easting);
    }

    private LatLng latLngAt(double screenX, double screenY) {
        CameraPosition camera = map.getCameraPosition();
        double worldSize = worldSize(camera.zoom);
        PointF center = center();
        double x = worldX(camera.target.getLongitude(), worldSize) + (screenX - center.x);
        double y = worldY(camera.target.getLatitude(), worldSize) + (screenY - center.y);
        return fromWorld(x, y, worldSize);
    }

    /** The position at world pixel x, y (the inverse of worldX and worldY). */
    static LatLng fromWorld(double x, double y, double worldSize) {
        double lon = x / worldSize * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(lat, lon);
    }

    private PointF center() {
        int[] padding = map.getPadding();
        return new PointF((padding[0] + view.mapWidth() - padding[2]) / 2f,
                (padding[1] + view.mapHeight() - padding[3]) / 2f);
    }

    private static LatLng clamped(LatLng latLng) {
        return new LatLng(latLng.getLatitude(), Math.max(-180.0, Math.min(180.0, latLng.getLongitude())));
    }

    private static double worldSize(double zoom) {
        return 512.0 * Math.pow(2.0, zoom);
    }

    static double worldX(double lon, double worldSize) {
        return (lon + 180.0) / 360.0 * worldSize;
    }

    static double worldY(double lat, double worldSize) {
        double sin = Math.sin(Math.toRadians(clampLatitude(lat)));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    private static double clampLatitude(double lat) {
        return Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
    }
}
