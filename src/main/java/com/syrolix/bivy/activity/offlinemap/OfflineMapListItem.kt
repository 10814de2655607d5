/*
 * Mutable holder pairing a Mapbox OfflineRegion with its list display values; each field defaults
 * to null or zero.
 */
package com.syrolix.bivy.activity.offlinemap

import android.graphics.Bitmap
import com.mapbox.mapboxsdk.offline.OfflineRegion

data class OfflineMapListItem (
    var offlineRegion: OfflineRegion? = null,
    var name: String? = null,
    var size: String? = null,
    var snapshot: Bitmap? = null,
    var tilesNumber: Int = 0,
    var mapId: Long = 0L
)
