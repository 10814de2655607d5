/*
 * Asks the user, in a dialog on the current activity, whether to connect to a stick other than the
 * last one. Either choice closes the dialog, clears the popup-showing flag and empties the
 * scanner's device list.
 */
package com.syrolix.bivy.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import com.syrolix.bivy.app.BivyApplication
import com.syrolix.bivy.helper.DialogHelper

val ShowDifferentDevicePopup = { bluetoothDevice: BluetoothDevice ->
    DialogHelper.createForResult(
        BivyApplication.getCurrentActivity(),
        "This is a different Bivy Stick than the one you connected to last. Do you want to connect? ",
        "New Bivy Stick Found",
        "Yes",
        "Cancel",
        true,
        { dialog: DialogInterface, index: Int ->
            dialog.cancel()
            // Confirming starts the connect before the flag and the device list are reset.
            BivyStickDeviceScanner.connect(bluetoothDevice)
            BivyStickDeviceScanner.mIsNewDevicePopupShowing = false
            BivyStickDeviceScanner.mDeviceList.clear()
        },
        { dialog: DialogInterface, index: Int ->
            dialog.cancel()
            BivyStickDeviceScanner.mIsNewDevicePopupShowing = false
            BivyStickDeviceScanner.mDeviceList.clear()
        }
    )
}
