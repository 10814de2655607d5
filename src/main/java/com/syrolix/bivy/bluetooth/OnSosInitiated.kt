/*
 * Stores the SOS state as initiated, then has the location manager refresh its request settings
 * after that change.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager
import com.syrolix.bivy.track.LocationManager
import splitties.init.appCtx

val OnSosInitiated = {
    BivyStickSosManager.setSosState(BivyStickState.SOS_STATE_INITIATED, appCtx)
    LocationManager.getInstance().updateLocationRequestSettings()
}
