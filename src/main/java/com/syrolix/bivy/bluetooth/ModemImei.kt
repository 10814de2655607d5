/*
 * Holds a message type byte and IMEI text. sizeOf is the text length plus one, so 15 characters
 * give 16.
 */
package com.syrolix.bivy.bluetooth

data class ModemImei(  var messageType: Byte,
                       var imei: String) {

    fun sizeOf(): Int {
        return this.imei.length + 1
    }
}
