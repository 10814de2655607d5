/*
 * A no-argument callback that forwards a version response to BivyStickResetManager.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.bluetooth.bivystickv1.reset.BivyStickResetManager

object SetupDeviceVersionResponse : () -> Unit {
    override fun invoke() {
        BivyStickResetManager.handleVersionResponse()
    }
}
