/*
 * Passes inbound device bytes and their length to the message handler, and ignores null payloads.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.bluetooth.messages.BivyStickMessageHandler

val OnInboundMessage = { message: ByteArray?, length: Int ->
    if (message != null) {
        BivyStickMessageHandler.handleInboundMessageData(message, length)
    }
}
