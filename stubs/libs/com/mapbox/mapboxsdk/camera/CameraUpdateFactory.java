// Stand-in for the Mapbox Maps SDK v9 CameraUpdateFactory (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/**
 * Builds camera updates. Each keeps the parts of the current camera it does not name.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return map -> cameraPosition;
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).build();
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).zoom(zoom).build();
    }

    public static CameraUpdate zoomTo(final double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).zoom(zoom).build();
    }

    /**
     * Centres the bounds inside the padded part of the view. The zoom is kept as it is (no fitting
     * to the bounds' size), so with uneven padding the target moves off the bounds' centre by half
     * the padding difference, in pixels at the current zoom (512 px world at zoom 0, Web Mercator).
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingLeft,
                                               final int paddingTop, final int paddingRight,
                                               final int paddingBottom) {
        return map -> {
            CameraPosition current = map.getCameraPosition();
            double worldSize = 512.0 * Math.pow(2.0, current.zoom);
            LatLng center = bounds.getCenter();
            double x = (center.getLongitude() + 180.0) / 360.0 * worldSize - (paddingLeft - paddingRight) / 2.0;
            double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, center.getLatitude()))));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize
                    - (paddingTop - paddingBottom) / 2.0;
            double lon = x / worldSize * 360.0 - 180.0;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
            return new CameraPosition.Builder(current).target(new LatLng(lat, lon)).build();
        };
    }
}
