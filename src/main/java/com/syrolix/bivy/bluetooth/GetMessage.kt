/*
 * Holds an optional one-byte type; sizeOf reports BYTE_SIZE even when null.
 */
package com.syrolix.bivy.bluetooth

data class GetMessage(var messageType: Byte? = null) {
    fun sizeOf(): Int {
        return BYTE_SIZE
    }
}
