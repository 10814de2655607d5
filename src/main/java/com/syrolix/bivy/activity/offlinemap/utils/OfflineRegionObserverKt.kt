/*
 * JSON metadata keys that OfflineRegionObserver writes when a download completes.
 */
@file:JvmName("OfflineRegionObserverKt")

package com.syrolix.bivy.activity.offlinemap.utils

const val JSON_FIELD_SIZE = "FIELD_SIZE"
const val JSON_FIELD_TILES = "FIELD_TILES"
