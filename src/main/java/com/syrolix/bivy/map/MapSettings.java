/*
 * Reads and writes the map display mode and locate mode as integer app settings. Each enum is
 * stored by its ordinal, and the getters index values() with the stored number, falling back to
 * TERRAIN and FIXED when nothing is stored.
 */
package com.syrolix.bivy.map;

import android.content.Context;

import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.map.data.MapDisplayType;
import com.syrolix.bivy.map.data.MapLocateType;

public class MapSettings {
    public static MapDisplayType getMapDisplayType(Context context) {
        // A stored number outside the enum's range throws ArrayIndexOutOfBoundsException.
        return MapDisplayType.values()[AppSettings.getInt(context, "SETTING_MAP_TYPE", MapDisplayType.TERRAIN.ordinal())];
    }

    public static void setMapDisplayType(Context context, MapDisplayType value) {
        AppSettings.setIntValue(context, "SETTING_MAP_TYPE", value.ordinal());
    }

    public static MapLocateType getMapLocateType(Context context) {
        return MapLocateType.values()[AppSettings.getInt(context, "SETTING_LOCATE_TYPE", MapLocateType.FIXED.ordinal())];
    }

    public static void setMapLocateType(Context context, MapLocateType value) {
        AppSettings.setIntValue(context, "SETTING_LOCATE_TYPE", value.ordinal());
    }
}
