// Stand-in for the Mapbox Maps SDK v9 Icon (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

/**
 * A marker image and the id it is known by.
 */
public class Icon {
    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
