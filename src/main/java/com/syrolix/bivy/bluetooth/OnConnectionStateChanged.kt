/*
 * Maps a numeric connection-state code to the matching BLE manager or listener call by comparing
 * it against each BivyStickState value in turn. Each branch is a separate if, so a code that
 * matches no state does nothing.
 */
package com.syrolix.bivy.bluetooth

import android.widget.Toast
import splitties.init.appCtx

val OnConnectionStateChanged = { newState: Int, stringResourceId: Int? ->
    if (newState == BivyStickState.STATE_DISCONNECTED.value) {
        BivyStickBleManager.deviceDisconnected()
    }
    if (newState == BivyStickState.STATE_CONNECTED.value) {
        BivyStickBleManager.deviceConnected()
    }
    if (newState == BivyStickState.STATE_READY.value) {
        BivyStickBleManager.deviceReady()
    }
    if (newState == BivyStickState.STATE_FAILED_TO_CONNECT.value) {
        BivyStickBleManager.deviceFailedToConnect()
    }
    if (newState == BivyStickState.STATE_CONNECTING.value) {
        BivyStickBleManager.deviceConnecting()
    }
    if (newState == BivyStickState.STATE_OFF.value) {
        // When Bluetooth is off, listeners are prompted to enable it and are also told the pair
        // state is STATE_OFF.
        BivyStickListeners.notifyEnableBluetooth()
        BivyStickListeners.notifyPairStateChanged(BivyStickState.STATE_OFF)
    }
    if (newState == BivyStickState.STATE_BLUETOOTH_UNAVAILABLE.value) {
        // Missing BLE support is reported to listeners and is also shown to the user as a short
        // toast.
        BivyStickListeners.notifyPairStateChanged(BivyStickState.STATE_BLUETOOTH_UNAVAILABLE)
        Toast.makeText(appCtx, "Bluetooth Low Energy not supported!", Toast.LENGTH_SHORT).show()
    }
}
