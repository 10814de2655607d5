/*
 * A callback that ignores the strength value and only notifies signal-strength listeners.
 */
package com.syrolix.bivy.bluetooth

object SetupDeviceSignalStrengthNotify : (Int) -> Unit {
    override fun invoke(strength: Int) {
        BivyStickListeners.notifySignalStrengthChanged()
    }}
