// Stand-in for the Mapbox Maps SDK v9 ColorUtils (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * The style-spec colour text, e.g. 0xB300FF00 gives "rgba(0, 255, 0, 0.702)".
     */
    public static String colorToRgbaString(int color) {
        String alpha = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US))
                .format(((color >> 24) & 0xFF) / 255.0f);
        return String.format(Locale.US, "rgba(%d, %d, %d, %s)",
                (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, alpha);
    }
}
