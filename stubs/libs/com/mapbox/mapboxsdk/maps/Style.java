// Stand-in for the Mapbox Maps SDK v9 Style (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.TransitionOptions;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A loaded style: its URI and the sources, layers (bottom to top) and images added to it. The
 * style JSON behind the URI is not fetched, so only what the app adds is here.
 */
public class Style {
    public static final String MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11";
    public static final String OUTDOORS = "mapbox://styles/mapbox/outdoors-v11";
    public static final String SATELLITE = "mapbox://styles/mapbox/satellite-v9";
    public static final String SATELLITE_STREETS = "mapbox://styles/mapbox/satellite-streets-v11";

    private final String uri;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private TransitionOptions transition = new TransitionOptions(300, 0, true);

    private Style(Builder builder) {
        this.uri = builder.uri;
        this.images.putAll(builder.images);
    }

    public String getUri() {
        return uri;
    }

    /**
     * A Style is only handed out once loaded, so this is always true.
     */
    public boolean isFullyLoaded() {
        return true;
    }

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    /**
     * A source still used by a layer stays, and false is returned.
     */
    public boolean removeSource(String id) {
        for (Layer layer : layers) {
            if (id.equals(layer.getSourceId())) {
                return false;
            }
        }
        return sources.remove(id) != null;
    }

    public boolean removeSource(Source source) {
        return removeSource(source.getId());
    }

    public void addLayer(Layer layer) {
        insertLayer(layer, layers.size());
    }

    /**
     * An unknown below id puts the layer on top, as the renderer's style does.
     */
    public void addLayerBelow(Layer layer, String below) {
        int index = indexOf(below);
        insertLayer(layer, index < 0 ? layers.size() : index);
    }

    public void addLayerAbove(Layer layer, String above) {
        int index = indexOf(above);
        insertLayer(layer, index < 0 ? layers.size() : index + 1);
    }

    public Layer getLayer(String id) {
        int index = indexOf(id);
        return index < 0 ? null : layers.get(index);
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public boolean removeLayer(String id) {
        int index = indexOf(id);
        if (index < 0) {
            return false;
        }
        layers.remove(index);
        return true;
    }

    public boolean removeLayer(Layer layer) {
        return removeLayer(layer.getId());
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }

    public void setTransition(TransitionOptions transition) {
        this.transition = transition;
    }

    public TransitionOptions getTransition() {
        return transition;
    }

    private void insertLayer(Layer layer, int index) {
        if (indexOf(layer.getId()) >= 0) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.add(index, layer);
    }

    private int indexOf(String layerId) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(layerId)) {
                return i;
            }
        }
        return -1;
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    /**
     * The URI and images a style starts with; MapboxMap.setStyle turns it into a Style.
     */
    public static class Builder {
        private String uri;
        private final Map<String, Bitmap> images = new LinkedHashMap<>();

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder withImage(String id, Bitmap image) {
            images.put(id, image);
            return this;
        }

        public String getUri() {
            return uri;
        }

        Style build() {
            return new Style(this);
        }
    }
}
