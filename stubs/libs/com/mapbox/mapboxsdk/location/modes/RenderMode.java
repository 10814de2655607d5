// Stand-in for the Mapbox Maps SDK v9 RenderMode (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.location.modes;

/**
 * How the location puck would be drawn; the values are the SDK's.
 */
public final class RenderMode {
    public static final int COMPASS = 4;
    public static final int NORMAL = 18;

    private RenderMode() {
    }
}
