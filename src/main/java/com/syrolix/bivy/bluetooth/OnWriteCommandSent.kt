/*
 * After a write command is sent, records its message as delivered to the stick and notifies the
 * queued-message listeners. Commands that carry no message do nothing.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.bluetooth.managers.BivyStickMessageManager
import com.syrolix.bivy.model.Message

val OnWriteCommandSent = { writeCommand: WriteCommand ->
    if (writeCommand.message != null) {
        // The SOS flag passed on is true for either an SOS start or an SOS message. The Realm is
        // closed before listeners are notified.
        AppRealm.freshRealm().use { threadRealm ->
            BivyStickMessageManager.messageSentToBivyStick(
                threadRealm,
                writeCommand.message as Message,
                writeCommand.isSosInit || writeCommand.isSosMessage
            )
        }
        BivyStickListeners.notifyQueuedMessageStateChanged()
    }
}
