// Stand-in for the Mapbox Maps SDK v9 FillLayer (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.style.layers;

/**
 * Filled polygons for a source's features.
 */
public class FillLayer extends Layer {
    public FillLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public FillLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
