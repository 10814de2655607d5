// Stand-in for the Mapbox Maps SDK v9 Mapbox (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Holds the application context and access token. Nothing is sent anywhere with the token.
 */
public final class Mapbox {
    private static Mapbox instance;

    private final Context context;
    private String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    /**
     * The first call keeps the application context; later calls only replace the token.
     */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new Mapbox(app != null ? app : context, accessToken);
        } else {
            instance.accessToken = accessToken;
        }
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    /**
     * Throws, as the SDK does, when getInstance has not run yet.
     */
    public static synchronized Context getApplicationContext() {
        if (instance == null) {
            throw new IllegalStateException("Mapbox.getInstance(Context, String) must be called first");
        }
        return instance.context;
    }
}
