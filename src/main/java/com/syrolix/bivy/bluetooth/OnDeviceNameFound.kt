/*
 * Sets up the connection once the device name is known. It registers BlueToothConnection as its
 * own observer, then compares the name with the v1 version name to pick the v1 or v2
 * initialisation. Finally it hands the connection's device to the BLE manager's setup.
 */
package com.syrolix.bivy.bluetooth

import android.util.Log
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.ModemMode
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager
import splitties.init.appCtx

val OnDeviceNameFound = { deviceName: String ->
    BlueToothConnection.setConnectionObserver(BlueToothConnection)
    if (deviceName == BivyStickVersion.BIVY_STICK_V1.versionName) {
        BlueToothConnection.initializeBivyStickV1()
        // This applies to v1 only: if the stored SOS state is initiated, the modem is switched to
        // always-on mode.
        if (BivyStickSosManager.getSosState(appCtx) == BivyStickState.SOS_STATE_INITIATED.value) {
            BivyStickModemManager.setModemMode(ModemMode.ALWAYS_ON)
        }
    } else {
        // Any name other than the v1 name takes the v2 path. A NullPointerException from v2
        // initialisation is logged and swallowed, so setupDevice still runs.
        try {
            BlueToothConnection.initializeBivystickV2()
        } catch (nullPointerException: NullPointerException) {
            Log.d(BivyStickBleManager.TAG, "initializeBivyStickV2 failed NullPointerException")
        }
    }
    BivyStickBleManager.setupDevice(BlueToothConnection.device)
}
