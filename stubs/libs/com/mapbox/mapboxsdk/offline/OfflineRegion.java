// Stand-in for the Mapbox Maps SDK v9 OfflineRegion (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/**
 * A stored region. Nothing is fetched: setting STATE_ACTIVE counts the region's tiles and, on the
 * main looper, reports the download as complete to the observer set by then, or reports the tile
 * limit as exceeded when the regions together would pass it.
 */
public class OfflineRegion {
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * A plain average size for one vector tile, used to report download sizes.
     */
    private static final long AVERAGE_TILE_BYTES = 30_000L;

    private final OfflineManager manager;
    private final long id;
    private final OfflineRegionDefinition definition;
    private byte[] metadata;
    private int state = STATE_INACTIVE;
    private long downloadedTiles;
    private OfflineRegionObserver observer;
    private boolean deleted;

    OfflineRegion(OfflineManager manager, long id, OfflineRegionDefinition definition, byte[] metadata) {
        this.manager = manager;
        this.id = id;
        this.definition = definition;
        this.metadata = metadata;
    }

    public long getId() {
        return id;
    }

    public OfflineRegionDefinition getDefinition() {
        return definition;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    public void setDownloadState(int state) {
        this.state = state;
        if (state == STATE_ACTIVE) {
            // The SDK fetches resources and reports progress as it goes; here one posted download
            // call counts the tiles and reports at most once.
            manager.post(this::download);
        }
    }

    public void updateMetadata(final byte[] bytes, final OfflineRegionUpdateMetadataCallback callback) {
        manager.post(() -> {
            if (deleted) {
                callback.onError("Offline region has been deleted");
                return;
            }
            metadata = bytes;
            callback.onUpdate(bytes);
        });
    }

    public void delete(final OfflineRegionDeleteCallback callback) {
        manager.post(() -> {
            if (deleted) {
                callback.onError("Offline region has been deleted");
                return;
            }
            deleted = true;
            state = STATE_INACTIVE;
            manager.remove(this);
            callback.onDelete();
        });
    }

    long getDownloadedTileCount() {
        return downloadedTiles;
    }

    private void download() {
        if (deleted || state != STATE_ACTIVE) {
            return;
        }
        long tiles = countTiles(definition);
        long limit = manager.getTileCountLimit();
        if (manager.tilesHeldBesides(this) + tiles > limit) {
            if (observer != null) {
                observer.mapboxTileCountLimitExceeded(limit);
            }
            return;
        }
        downloadedTiles = tiles;
        long bytes = tiles * AVERAGE_TILE_BYTES;
        if (observer != null) {
            // This is a single complete status in which resources equal tiles and sizes come from
            // the average tile; the SDK's counts also take in style, sprite and glyph resources.
            observer.onStatusChanged(new OfflineRegionStatus(state, tiles, bytes, tiles, bytes, tiles, true));
        }
    }

    /**
     * Web Mercator tiles covering the bounds, summed over each whole zoom from minZoom to maxZoom
     * (capped at 22).
     */
    private static long countTiles(OfflineRegionDefinition definition) {
        LatLngBounds bounds = definition.getBounds();
        int minZoom = (int) Math.floor(Math.max(0.0, definition.getMinZoom()));
        int maxZoom = (int) Math.floor(Math.min(22.0, definition.getMaxZoom()));
        long total = 0;
        for (int z = minZoom; z <= maxZoom; z++) {
            long columns = tileX(bounds.getLonEast(), z) - tileX(bounds.getLonWest(), z) + 1;
            if (columns <= 0) {
                columns += 1L << z;
            }
            long rows = tileY(bounds.getLatSouth(), z) - tileY(bounds.getLatNorth(), z) + 1;
            total += columns * rows;
        }
        return total;
    }

    private static long tileX(double lon, int zoom) {
        long n = 1L << zoom;
        return Math.max(0, Math.min(n - 1, (long) Math.floor((lon + 180.0) / 360.0 * n)));
    }

    private static long tileY(double lat, int zoom) {
        long n = 1L << zoom;
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * n;
        return Math.max(0, Math.min(n - 1, (long) Math.floor(y)));
    }

    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }

    public interface OfflineRegionUpdateMetadataCallback {
        void onUpdate(byte[] metadata);

        void onError(String error);
    }
}
