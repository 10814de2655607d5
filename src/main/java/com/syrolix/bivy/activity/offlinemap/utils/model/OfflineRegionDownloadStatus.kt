/*
 * Snapshot emitted by OfflineRegionObserver with tile count, tile size and percentage.
 */
package com.syrolix.bivy.activity.offlinemap.utils.model

data class OfflineRegionDownloadStatus(
    val tileCount: Long, val tileSize: Long, val percentage: Float
)
