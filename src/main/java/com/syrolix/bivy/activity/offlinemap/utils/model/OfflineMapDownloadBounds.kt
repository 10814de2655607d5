/*
 * Data class pairing topLeft and bottomRight Location values as corners.
 */
package com.syrolix.bivy.activity.offlinemap.utils.model

data class OfflineMapDownloadBounds(
    val topLeft: Location,
    val bottomRight: Location
)
