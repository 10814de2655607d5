// Stand-in for the Mapbox Maps SDK v9 OnMapReadyCallback (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
