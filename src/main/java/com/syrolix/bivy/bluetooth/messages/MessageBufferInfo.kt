/*
 * A type byte and three Int counters: 1 + 4 + 4 + 4 = 13 bytes.
 */
package com.syrolix.bivy.bluetooth.messages

data class MessageBufferInfo(var messageType: Byte, var inboundMessages: Int, var outboundMessages: Int, var freeCount: Int){
    fun sizeOf(): Int{
        return BYTE_SIZE + INT_BYTE_SIZE + INT_BYTE_SIZE + INT_BYTE_SIZE
    }
}
