/*
 * Holds an SOS message as four nullable Byte fields; sizeOf returns a constant 4, one per field.
 */
package com.syrolix.bivy.bluetooth.messages

data class Sos(
    var messageType: Byte? = null,
    var sosActive: Byte? = null,
    var suppressInitiateMessage: Byte? = null,
    var sendAcknowledgment: Byte? = null
) {
    fun sizeOf() = 4
}
