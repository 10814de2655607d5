// Stand-in for the Mapbox Maps SDK v9 OfflineManager (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared manager holding the offline regions in memory, in creation order, with ids from 1.
 * Callbacks arrive on the main looper.
 */
public class OfflineManager {
    private static OfflineManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OfflineRegion> regions = new ArrayList<>();
    private long nextId = 1;
    private long tileCountLimit = 6000;

    private OfflineManager() {
    }

    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    /**
     * Caps the Mapbox tiles held by all regions together.
     */
    public void setOfflineMapboxTileCountLimit(long limit) {
        tileCountLimit = limit;
    }

    public void createOfflineRegion(final OfflineRegionDefinition definition, final byte[] metadata,
                                    final CreateOfflineRegionCallback callback) {
        // Regions are kept only in this in-memory list for the life of the process, where the SDK
        // keeps them in its offline database; neither onError is ever called here.
        handler.post(() -> {
            OfflineRegion region = new OfflineRegion(this, nextId++, definition, metadata);
            regions.add(region);
            callback.onCreate(region);
        });
    }

    public void listOfflineRegions(final ListOfflineRegionsCallback callback) {
        handler.post(() -> callback.onList(regions.toArray(new OfflineRegion[0])));
    }

    long getTileCountLimit() {
        return tileCountLimit;
    }

    long tilesHeldBesides(OfflineRegion region) {
        long tiles = 0;
        for (OfflineRegion other : regions) {
            if (other != region) {
                tiles += other.getDownloadedTileCount();
            }
        }
        return tiles;
    }

    void remove(OfflineRegion region) {
        regions.remove(region);
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    public interface CreateOfflineRegionCallback {
        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }
}
