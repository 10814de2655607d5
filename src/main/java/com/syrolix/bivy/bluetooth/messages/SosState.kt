/*
 * Pairs a Byte message type with a Char SOS flag; sizeOf returns a constant 2.
 */
package com.syrolix.bivy.bluetooth.messages

data class SosState(
    var messageType: Byte,
    var sosActive: Char
) {
    fun sizeOf() = 2
}
