/*
 * Holds a received payload. sizeOf adds a type byte and a 4-byte length, so dataSize 10 gives 15.
 */
package com.syrolix.bivy.bluetooth.messages

data class InboundMessage(var messageType: Byte? = null, var dataSize : Int? = null, var data : ByteArray? = null){
    fun sizeOf(dataSize: Int): Int{
        return dataSize + BYTE_SIZE + INT_BYTE_SIZE
    }

}
