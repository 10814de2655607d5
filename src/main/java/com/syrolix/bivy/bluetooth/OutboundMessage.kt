package com.syrolix.bivy.bluetooth

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class OutboundMessage(var messageType: Byte? = null, var data: ByteArray? = null) {

    /**
     * Layout is the message type byte, a 4-byte little-endian size, then the data. The buffer holds
     * dataSize + 6 bytes, and unused bytes stay zero, so dataSize 10 gives 16 bytes.
     */
    fun toByteArray(dataSize: Int,
                    messageType: Byte,
                    dataArray: ByteArray): ByteArray {
        //put header and message bytes into a byte buffer:
        val byteBuffer = ByteBuffer.allocate(dataSize + 1 + 4 + 1) //1 for message type, 4 for data size int, and 1 for null terminator.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)  //header and swarm message is little endian.
        byteBuffer.put(messageType)
        byteBuffer.putInt(dataSize)
        byteBuffer.put(dataArray)

        return byteBuffer.array()
    }

    fun sizeOf() : Int {
        return 4 + 1
    }
}
