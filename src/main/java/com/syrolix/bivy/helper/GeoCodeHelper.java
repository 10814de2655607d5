/*
 * Holds one process-wide Geocoder; init must run before getInstance, which otherwise throws an
 * Error, and each call to init replaces the instance.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.location.Geocoder;

public class GeoCodeHelper {
    private static Geocoder geocoder;

    // Prevent this class being instantiated
    private GeoCodeHelper() { };

    public static Geocoder getInstance() {
        if (geocoder != null) {
            return geocoder;
        } else throw new Error("Geocoder not initialized");
    }

    public static void init (Context context) {
        geocoder = new Geocoder(context);
    }

}
