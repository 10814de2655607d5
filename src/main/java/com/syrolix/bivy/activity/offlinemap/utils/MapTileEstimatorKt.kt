/*
 * Limits that decide when updateTileCountGuess flags a region as exceeded.
 */
@file:JvmName("MapTileEstimatorKt")

package com.syrolix.bivy.activity.offlinemap.utils

const val REQUEST_TILE_LIMIT = 15000
const val LOCAL_TILE_LIMIT = 160000L
