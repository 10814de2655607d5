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
     * Fits the bounds into the view less the padding, in pixels (see MapboxMap.getCameraForLatLngBounds).
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingLeft,
                                               final int paddingTop, final int paddingRight,
                                               final int paddingBottom) {
        return map -> map.getCameraForLatLngBounds(bounds, new int[]{paddingLeft, paddingTop, paddingRight, paddingBottom});
    }
}
