/*
 * Saves an address under the "lastDeviceConnected" key, which LoadLastDeviceAddress reads back.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.app.BivyApplication

val SaveLastDeviceAddress = { address: String ->
    AppSettings.setStringValue(
        BivyApplication.getBivyApplicationContext(),
        "lastDeviceConnected",
        address
    )
}
