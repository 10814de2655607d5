/*
 * Shows newly found sticks in a pairing dialog and connects to the one picked. The first callback
 * handles Cancel and only resets the scanner's popup flag and device list.
 */
package com.syrolix.bivy.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import com.syrolix.bivy.app.BivyApplication
import com.syrolix.bivy.helper.DialogHelper

val ShowNewDevicesPopup = { devices: ArrayList<BluetoothDevice> ->
    DialogHelper.createBluetoothPairingOptions(
        BivyApplication.getCurrentActivity(),
        "New Bivy Sticks Found. Choose which to connect to.",
        "Cancel",
        true,
        BivyStickDeviceScanner.mDeviceList,
        { dialog: DialogInterface, index: Int ->
            dialog.cancel()
            BivyStickDeviceScanner.mIsNewDevicePopupShowing = false
            BivyStickDeviceScanner.mDeviceList.clear()
        },
        { dialog: DialogInterface, index: Int ->
            dialog.cancel()
            // The picked index is applied to devices, while the dialog is built from mDeviceList,
            // so both lists must hold the same sticks in the same order. The list is cleared only
            // after connect is called.
            BivyStickDeviceScanner.connect(devices[index])
            BivyStickDeviceScanner.mIsNewDevicePopupShowing = false
            BivyStickDeviceScanner.mDeviceList.clear()
        }
    )
}
