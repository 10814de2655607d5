/*
 * Forwards a non-null register string to the register manager to register the stick, and ignores
 * null.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.bluetooth.managers.BivyStickRegisterManager

val OnRegisterString = { registerString: String? ->
    if (registerString != null) {
        BivyStickRegisterManager.registerBivyStick(registerString)
    }
}
