/*
 * Holds a message type byte and an SOS flag character. sizeOf always returns 2.
 */
package com.syrolix.bivy.bluetooth

data class SosState( var messageType: Byte,
                     var sosActive: Char ) {
    fun sizeOf(): Int {
        return 2
    }
}
