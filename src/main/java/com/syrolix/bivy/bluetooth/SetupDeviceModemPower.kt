/*
 * A callback that matches a raw modem-power code against ModemStatus values. It forwards the
 * matching status to both the modem manager and the reset manager, modem manager first.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.ModemStatus
import com.syrolix.bivy.bluetooth.bivystickv1.reset.BivyStickResetManager

object SetupDeviceModemPower : (Int) -> Unit {
    override fun invoke(value: Int) {

        // A value matching neither ModemStatus.ON nor OFF is dropped, and no manager is notified.
        if(value == ModemStatus.ON.value){
            BivyStickModemManager.handleModemPowerStatus(ModemStatus.ON)
            BivyStickResetManager.handleModemPowerStatus(ModemStatus.ON)
        }
        if(value == ModemStatus.OFF.value){
            BivyStickModemManager.handleModemPowerStatus(ModemStatus.OFF)
            BivyStickResetManager.handleModemPowerStatus(ModemStatus.OFF)
        }
    }
}
