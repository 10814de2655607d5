// Stand-in for the Mapbox Maps SDK v9 OfflineRegionDefinition (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public interface OfflineRegionDefinition {
    LatLngBounds getBounds();

    String getStyleURL();

    double getMinZoom();

    double getMaxZoom();

    float getPixelRatio();
}
