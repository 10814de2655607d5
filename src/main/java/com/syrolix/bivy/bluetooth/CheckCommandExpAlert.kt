/*
 * Wraps the BLE manager's expiry check and alert as a lambda taking a write command.
 */
package com.syrolix.bivy.bluetooth

val CheckCommandExpAlert = { writeCommand: WriteCommand ->
    BivyStickBleManager.checkCommandBivyExpAndAlert(writeCommand)
}
