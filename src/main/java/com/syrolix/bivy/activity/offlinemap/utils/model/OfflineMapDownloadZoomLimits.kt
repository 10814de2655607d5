/*
 * Immutable pair of minZoom and maxZoom, stored exactly as passed in.
 */
package com.syrolix.bivy.activity.offlinemap.utils.model

data class OfflineMapDownloadZoomLimits(val minZoom: Double, val maxZoom: Double)
