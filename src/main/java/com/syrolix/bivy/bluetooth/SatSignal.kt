/*
 * Holds a message type and one signal strength character. sizeOf always returns 2.
 */
package com.syrolix.bivy.bluetooth

data class SatSignal(  var messageType: Byte?,
                       var strength: Char?) {

    fun sizeOf(): Int {
        return 2
    }
}
