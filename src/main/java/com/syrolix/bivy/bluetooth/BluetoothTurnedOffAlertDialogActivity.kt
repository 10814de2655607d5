/*
 * Hosts a single two-button dialog shown when Bluetooth goes off. Either button clears
 * BluetoothState's warning flag and closes the activity, and the confirming button also asks
 * BivyStickBleManager to discover and connect a device.
 */
package com.syrolix.bivy.bluetooth

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.syrolix.bivy.R
import com.syrolix.bivy.helper.DialogHelper

/**
 * BluetoothTurnedOffAlertDialogActivity
 *
 * Info:
 * Creates an activity whose use is specifically to redirect the user when the bluetooth is turned off.
 */
class BluetoothTurnedOffAlertDialogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DialogHelper.createForResult(
            this,
            getString(R.string.bivystick_bluetooth_required),
            getString(R.string.bluetooth_connection_lost),
            getString(R.string.turn_bluetooth_on),
            getString(R.string.cancel)
            , false,
            { _, _ ->
                        BluetoothState.disableWarning()
                        BivyStickBleManager.discoverAndConnectDevice(null)
                        finish()
            },
            { _, _ ->
                BluetoothState.disableWarning()
                // Cancelling leaves Bluetooth as it is; the dialog just closes.
                Log.d(BluetoothState.TAG, "Cancel. Don't turn bluetooth on.")
                finish()
            })
    }
}
