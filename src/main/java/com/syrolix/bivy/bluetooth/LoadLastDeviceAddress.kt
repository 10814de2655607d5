/*
 * Returns the address stored under the "lastDeviceConnected" key and passes null as the default.
 * SaveLastDeviceAddress writes that same key.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.app.BivyApplication

val LoadLastDeviceAddress = {
    AppSettings.getString(
        BivyApplication.getBivyApplicationContext(),
        "lastDeviceConnected",
        null
    )
}
