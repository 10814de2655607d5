// Stand-in for the Mapbox Maps SDK v9 SymbolManager (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.collection.LongSparseArray;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the symbols it made by id, from 0 up.
 */
public class SymbolManager {
    private final LongSparseArray<Symbol> annotations = new LongSparseArray<>();
    private long currentId;

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public List<Symbol> create(List<SymbolOptions> optionsList) {
        List<Symbol> symbols = new ArrayList<>();
        for (SymbolOptions options : optionsList) {
            Symbol symbol = options.build(currentId++);
            annotations.put(symbol.getId(), symbol);
            symbols.add(symbol);
        }
        return symbols;
    }

    public LongSparseArray<Symbol> getAnnotations() {
        return annotations;
    }
}
