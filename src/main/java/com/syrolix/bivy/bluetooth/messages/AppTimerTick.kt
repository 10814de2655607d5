/*
 * A message type code that is one byte long on the wire.
 */
package com.syrolix.bivy.bluetooth.messages

data class AppTimerTick(var messageType: Byte) {
    fun sizeOf(): Int {
        return BYTE_SIZE
    }
}
