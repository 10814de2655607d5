/*
 * Maps each settings command to its one-byte type code, which runs from 0x14 to 0x19 in order.
 */
package com.syrolix.bivy.bluetooth.messages

enum class SetMessages(var value: Byte) {
    SET_DISPLAY(0x14.toByte()),
    SET_GPS(0x15.toByte()),
    SET_MISC(0x16.toByte()),
    SET_SAT_MODEM(0x17.toByte()),
    SET_SOS(0x18.toByte()),
    SET_TRACKING(0x19.toByte())
}
