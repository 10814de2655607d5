/*
 * A one-Int callback that passes the battery voltage straight to BivyStickResetManager.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.bluetooth.bivystickv1.reset.BivyStickResetManager

object SetupDeviceBatteryVoltage : (Int) -> Unit {
    override fun invoke(voltage: Int) {
        BivyStickResetManager.handleBatteryVoltage(voltage)
    }
}
