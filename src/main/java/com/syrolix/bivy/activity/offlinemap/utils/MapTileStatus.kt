/*
 * Data class grouping a limit flag with mbSize and tileGuess values.
 */
package com.syrolix.bivy.activity.offlinemap.utils

data class MapTileStatus(
    val tileLimitExceeded: Boolean, val mbSize: Double, val tileGuess: Int
)
