// Stand-in for the Mapbox Maps SDK v9 Layer (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A style layer: id, source id and its properties by name (a later value replaces an earlier one).
 */
public abstract class Layer {
    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }

    /**
     * The value set under a style-spec name; one with a null value when none was set.
     */
    @SuppressWarnings("unchecked")
    protected <T> PropertyValue<T> getProperty(String name) {
        PropertyValue<?> value = properties.get(name);
        return value != null ? (PropertyValue<T>) value : new PropertyValue<>(name, null);
    }

    @SuppressWarnings("unchecked")
    public PropertyValue<String> getVisibility() {
        PropertyValue<?> visibility = properties.get("visibility");
        return visibility != null ? (PropertyValue<String>) visibility
                : new PropertyValue<>("visibility", Property.VISIBLE);
    }
}
