// Stand-in for the Mapbox Maps SDK v9 CameraMode (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.location.modes;

/**
 * How the camera follows the device location; the values are the SDK's.
 */
public final class CameraMode {
    public static final int NONE = 8;
    public static final int TRACKING_COMPASS = 32;
    public static final int TRACKING_GPS_NORTH = 36;

    private CameraMode() {
    }
}
