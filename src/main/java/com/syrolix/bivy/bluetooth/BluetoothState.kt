/*
 * Keeps process-wide Bluetooth state in a singleton. A receiver built by createBroadcastReceiver
 * turns adapter state-change broadcasts into BLUETOOTH_STATE and a warning flag, and it opens the
 * Bluetooth-off alert screen when the adapter starts turning off. The warning flag is raised on
 * off transitions and cleared either by STATE_ON or by the alert screen's buttons.
 */
package com.syrolix.bivy.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import splitties.init.appCtx

/**
 * BluetoothState
 *
 * Info:
 * This file manages many apps functions that surround Bluetooth's global state across multiple activities.
 */
object BluetoothState {
    //Log class name
    val TAG = BluetoothState::class.java.simpleName

    fun createBroadcastReceiver() : BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                val action = intent.action
                if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {

                    // A broadcast without the state extra yields ERROR, which matches no branch
                    // and leaves both flags unchanged.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        BluetoothAdapter.STATE_ON -> {
                            Log.d(TAG, "Bluetooth State: STATE_ON")
                            BLUETOOTH_STATE = BleState.ENABLED
                            if (initiateWarning) {
                                disableWarning()
                            }
                        }
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            Log.d(TAG, "Bluetooth State: STATE_TURNING_OFF")
                            BLUETOOTH_STATE = BleState.DISABLED
                            enableWarning()
                            // The alert is launched only on TURNING_OFF and not again on
                            // STATE_OFF, so it opens once per switch-off.
                            createBluetoothConnectionLostActivity()
                        }
                        // ENABLED is set as soon as the radio starts turning on, before STATE_ON
                        // arrives.
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            Log.d(TAG, "Bluetooth State: STATE_TURNING_ON")
                            BLUETOOTH_STATE = BleState.ENABLED
                        }
                        BluetoothAdapter.STATE_OFF -> {
                            Log.d(TAG, "Bluetooth State: STATE_OFF")
                            enableWarning()
                            BLUETOOTH_STATE = BleState.DISABLED
                        }
                    } //switch
                }
            }
        }
    }

    //Creates a new activity for the "Bluetooth turned off/connection lost" screen.
    fun createBluetoothConnectionLostActivity() {
        val intent = Intent(appCtx, BluetoothTurnedOffAlertDialogActivity::class.java)
        // This flag is required because appCtx is not an Activity, and starting an activity from a
        // non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        appCtx.startActivity(intent)
    }

    var initiateWarning = false //conditional to give the warning

    fun enableWarning() {
        initiateWarning = true;
    }

    fun disableWarning() {
        initiateWarning = false;
    }

    /**
     * Starts as DISABLED and is not read from the adapter here, so it reflects the adapter only
     * after the first state-change broadcast.
     */
    var BLUETOOTH_STATE = BleState.DISABLED
}
