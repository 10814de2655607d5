// Stand-in for the Mapbox Maps SDK v9 SymbolLayer (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

/**
 * Icons and labels for a source's features, with an optional filter.
 */
public class SymbolLayer extends Layer {
    private Expression filter;

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public SymbolLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public PropertyValue<String> getIconImage() {
        return getProperty("icon-image");
    }

    public PropertyValue<String> getIconAnchor() {
        return getProperty("icon-anchor");
    }

    public PropertyValue<Float[]> getIconOffset() {
        return getProperty("icon-offset");
    }
}
