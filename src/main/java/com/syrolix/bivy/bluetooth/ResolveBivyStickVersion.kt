/*
 * Chooses the device implementation for a stick from its advertised name, then records the chosen
 * version both in memory and in settings. A name equal to the v1 version name selects BivystickV1
 * and stores 1. Every other name, including null, selects BivystickV2 and stores 2. When the name
 * cannot yet be read because a permission is missing, it requests that permission and stops early.
 */
package com.syrolix.bivy.bluetooth

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.app.BivyApplication
import com.syrolix.bivy.bluetooth.bivystickv1.BivystickV1
import com.syrolix.bivy.bluetooth.bivystickv2.BivystickV2
import com.syrolix.bivy.track.LocationGrantRequester
import splitties.init.appCtx

val ResolveBivyStickVersion = ResolveBivyStickVersion@{ bluetoothDevice: BluetoothDevice ->
    // Reading the device name needs BLUETOOTH_CONNECT on Android 12+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(
            appCtx,
            Manifest.permission.BLUETOOTH_CONNECT
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        // On Android 12 or later without the connect permission, the request is shown and the
        // lambda returns without choosing a version. The device base, in-memory version and
        // setting are then left unchanged.
        LocationGrantRequester.requestPermission(
            BivyApplication.getCurrentActivity(),
            LocationGrantRequester.PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT,
            true
        )
        return@ResolveBivyStickVersion
    }
    // Both branches keep three things in step: the device base, the in-memory version, and the
    // "BivyStickVersion" setting.
    if (bluetoothDevice.name == BivyStickVersion.BIVY_STICK_V1.versionName) {
        Log.d(BivyStickBleManager.TAG, "BaseBivyStick set to version 1")
        BlueToothConnection.setDeviceBase(BivystickV1)
        BivyStickDeviceData.connectedBivyStickVersion = BivyStickVersion.BIVY_STICK_V1
        AppSettings.setIntValue(appCtx, "BivyStickVersion", 1)
    } else {
        Log.d(BivyStickBleManager.TAG, "BaseBivyStick set to version 2")
        BlueToothConnection.setDeviceBase(BivystickV2)
        BivyStickDeviceData.connectedBivyStickVersion = BivyStickVersion.BIVY_STICK_V2
        AppSettings.setIntValue(appCtx, "BivyStickVersion", 2)
    }
}
