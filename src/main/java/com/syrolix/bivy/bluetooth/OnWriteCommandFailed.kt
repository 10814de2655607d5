/*
 * Reports a write command that failed to the message manager.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.bluetooth.managers.BivyStickMessageManager

val OnWriteCommandFailed = { writeCommand: WriteCommand ->
    BivyStickMessageManager.messageSentFailed(writeCommand)
}
