/*
 * One queued location with its track id, index and update type.
 */
package com.syrolix.bivy.bluetooth.managers.location

import android.location.Location

data class BivyStickLocationData(
    var trackId: Int,
    var index: Int,
    var location: Location,
    var locationUpdateType: Int = 0
)
