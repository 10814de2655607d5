/*
 * A two-Int callback that ignores both values and only notifies battery-status listeners.
 */
package com.syrolix.bivy.bluetooth

object SetupDeviceBatteryStatus : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {
        BivyStickListeners.notifyBatteryStatusChanged()
    }

}
