// Stand-in for the Mapbox Maps SDK v9 OfflineRegionError (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.offline;

/**
 * Why a download failed. Nothing fails here, so none is made by this stand-in.
 */
public class OfflineRegionError {
    private final String reason;
    private final String message;

    OfflineRegionError(String reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}
