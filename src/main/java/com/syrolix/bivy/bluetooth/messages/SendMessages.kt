/*
 * Maps the one send command to its one-byte type code.
 */
package com.syrolix.bivy.bluetooth.messages

enum class SendMessages(var value: Byte) {
    SEND_MESSAGE(0x28.toByte())
}
