// Stand-in for the Mapbox Maps SDK v9 GeoJsonSource (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.style.sources;

import com.google.gson.JsonElement;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the GeoJSON it was last given; a lone geometry is kept as a one-feature collection.
 */
public class GeoJsonSource extends Source {
    private FeatureCollection featureCollection;

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, Geometry geometry) {
        super(id);
        featureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(geometry));
    }

    public void setGeoJson(FeatureCollection features) {
        featureCollection = features;
    }

    /**
     * The held features, or those the filter accepts. Filters may use the builders Expression has
     * here: "==", "get" and literals.
     */
    public List<Feature> querySourceFeatures(Expression filter) {
        // This filters the held collection directly; the SDK queries the loaded tiles, so it can
        // miss features outside them or return one feature more than once.
        List<Feature> result = new ArrayList<>();
        List<Feature> features = featureCollection == null ? null : featureCollection.features();
        for (Feature feature : features == null ? Collections.<Feature>emptyList() : features) {
            if (filter == null || Boolean.TRUE.equals(evaluate(filter.toArray(), feature))) {
                result.add(feature);
            }
        }
        return result;
    }

    private static Object evaluate(Object node, Feature feature) {
        if (!(node instanceof Object[])) {
            return node instanceof Number ? ((Number) node).doubleValue() : node;
        }
        Object[] array = (Object[]) node;
        switch (String.valueOf(array[0])) {
            case "literal":
                return evaluate(array[1], feature);
            case "get": {
                JsonElement element = feature.properties() == null
                        ? null : feature.getProperty(String.valueOf(array[1]));
                if (element == null || !element.isJsonPrimitive()) {
                    return null;
                }
                if (element.getAsJsonPrimitive().isBoolean()) {
                    return element.getAsBoolean();
                }
                return element.getAsJsonPrimitive().isNumber() ? element.getAsDouble() : element.getAsString();
            }
            case "==": {
                Object left = evaluate(array[1], feature);
                Object right = evaluate(array[2], feature);
                return left == null ? right == null : left.equals(right);
            }
            default:
                // The SDK evaluates the full expression language natively; here any other operator
                // throws.
                throw new UnsupportedOperationException("Expression operator " + array[0]);
        }
    }
}
