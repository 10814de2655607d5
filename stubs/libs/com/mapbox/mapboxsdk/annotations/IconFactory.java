// Stand-in for the Mapbox Maps SDK v9 IconFactory (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.mapbox.mapboxsdk.utils.BitmapUtils;

/**
 * Makes Icons from drawable resources, each with a new id.
 */
public final class IconFactory {
    private static final String ICON_ID_PREFIX = "com.mapbox.icons.icon_";
    private static IconFactory instance;

    private final Context context;
    private int nextId;

    private IconFactory(Context context) {
        this.context = context;
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new IconFactory(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Unlike the SDK's IconFactory, this stub offers only fromResource; it has no fromBitmap or
     * defaultMarker.
     */
    public Icon fromResource(int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        Bitmap bitmap = BitmapUtils.getBitmapFromDrawable(drawable);
        if (bitmap == null) {
            throw new IllegalArgumentException("Failed to decode image. The resource provided must be a Bitmap.");
        }
        return new Icon(ICON_ID_PREFIX + (++nextId), bitmap);
    }
}
