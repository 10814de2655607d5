/*
 * Holds four nullable byte fields. sizeOf returns 4, one per field, so adding a field requires
 * updating it.
 */
package com.syrolix.bivy.bluetooth

data class Sos(var messageType: Byte? = null,
               var sosActive: Byte? = null,
               var suppressInitiateMessage: Byte? = null,
               var sendAcknowledgment: Byte? = null) {

    fun sizeOf(): Int {
        return 4
    }
}
