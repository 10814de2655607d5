/*
 * Answers Bluetooth pairing requests from the first-generation stick without user input.
 * autoFillPassword registers a receiver on the application. When a pairing request comes from a
 * device whose name equals BivyStickVersion.BIVY_STICK_V1.versionName, the receiver sets the fixed
 * PIN and starts bonding; requests from other devices are left alone.
 */
package com.syrolix.bivy.bluetooth.bivystickv1

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi

import com.syrolix.bivy.bluetooth.BivyStickVersion

object BivyStickAutoPasswordFill {

    const val BLUETOOTH_PIN = "123456"

    private val TAG = BivyStickAutoPasswordFill::class.java.simpleName

    private val broadCastReceiver = object : BroadcastReceiver() {
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothDevice.ACTION_PAIRING_REQUEST) {
                val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
                // Matching is by the device name alone; a device that reports a null name fails
                // the comparison and is skipped.
                if (bluetoothDevice != null && bluetoothDevice.name == BivyStickVersion.BIVY_STICK_V1.versionName) {
                    Log.d(TAG, "setting BivyStick bluetooth device pin")
                    // toByteArray uses UTF-8, which gives one byte per digit of the PIN.
                    val pin = BLUETOOTH_PIN.toByteArray()
                    bluetoothDevice.setPin(pin)
                    bluetoothDevice.createBond()
                }
            }
        }
    }

    fun autoFillPassword(application: Application) {
        // This action string is the same value as BluetoothDevice.ACTION_PAIRING_REQUEST, which
        // onReceive checks again before acting.
        val intentFilter = IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST")
        intentFilter.priority = 1000
        application.registerReceiver(broadCastReceiver, intentFilter)
    }
}
