/*
 * Shared wire sizes, and the framing helper that puts a little-endian Int length and a Short type
 * code ahead of a payload.
 */
package com.syrolix.bivy.bluetooth.messages

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Sizes in bytes of the fixed-width fields that the message classes count in their sizeOf results.
 */
const val BYTE_SIZE = 1
const val SHORT_BYTE_SIZE = 2
const val INT_BYTE_SIZE = 4
const val FLOAT_BYTE_SIZE = 4

/**
 * The frame is dataSize + 6 bytes: a 4-byte length, then the type code widened to 2 bytes, then
 * the payload. For example, dataSize 13 gives a 19-byte array. dataArray must hold exactly
 * dataSize bytes. If it is longer, put throws BufferOverflowException. If it is shorter, the tail
 * stays zero.
 */
fun toByteArray(dataSize: Int, messageType: Byte, dataArray: ByteArray): ByteArray {
    val msg = ByteBuffer.allocate(dataSize + INT_BYTE_SIZE + SHORT_BYTE_SIZE)
    msg.order(ByteOrder.LITTLE_ENDIAN)

    msg.putInt(dataSize)
    msg.putShort(messageType.toShort())
    msg.put(dataArray)

    return msg.array()
}
