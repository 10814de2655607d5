/*
 * A callback that gives the strength to BivyStickModemManager first, then notifies signal-strength
 * listeners.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager

object SetupDeviceSignalStrength : (Int) -> Unit {
    override fun invoke(strength: Int) {
        BivyStickModemManager.handleSignalStrength(strength)
        BivyStickListeners.notifySignalStrengthChanged()
    }
}
