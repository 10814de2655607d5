/*
 * Holds a nullable message type byte and a signal strength character, and sizeOf reports a fixed
 * size of 2.
 */
package com.syrolix.bivy.bluetooth.messages

data class SatSignal (
    var messageType: Byte?,
    var strength: Char?
)

{
    fun sizeOf() : Int =
        2
}
