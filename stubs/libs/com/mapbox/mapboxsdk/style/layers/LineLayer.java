// Stand-in for the Mapbox Maps SDK v9 LineLayer (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.style.layers;

/**
 * Stroked lines for a source's features (a polygon's outline).
 */
public class LineLayer extends Layer {
    public LineLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public LineLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
