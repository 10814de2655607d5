/*
 * Holds satellite modem intervals that default to 15 and 2 minutes, and sizeOf always reports 9.
 */
package com.syrolix.bivy.bluetooth.messages

data class SetSatModem (
    var messageType: Byte,
    var mailboxCheckIntervalMinutes: Int = 15,
    var idleStateTimeoutMinutes: Int = 2
)
{
    fun sizeOf() : Int =
        9
}
