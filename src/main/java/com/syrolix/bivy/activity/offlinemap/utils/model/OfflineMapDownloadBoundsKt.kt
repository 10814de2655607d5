/*
 * Top-level zoom constant, exposed to Java callers through the OfflineMapDownloadBoundsKt class.
 */
@file:JvmName("OfflineMapDownloadBoundsKt")

package com.syrolix.bivy.activity.offlinemap.utils.model

const val MAX_ZOOM = 16.0
