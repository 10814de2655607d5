// Stand-in for the Mapbox Maps SDK v9 PropertyValue (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.style.layers;

/**
 * One style property: its style-spec name (e.g. "icon-image") and value.
 */
public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.format("%s: %s", name, value);
    }
}
