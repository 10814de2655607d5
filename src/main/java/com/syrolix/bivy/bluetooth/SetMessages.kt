/*
 * One-byte message type codes for commands that set SOS or tracking state.
 */
package com.syrolix.bivy.bluetooth

enum class SetMessages(var value: Byte) {
    SET_SOS(0x18),
    SET_TRACKING(0x19),
}
