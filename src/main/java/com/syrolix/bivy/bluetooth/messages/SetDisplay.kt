/*
 * Carries two display timing settings, each as a single byte, and sizeOf always reports 6.
 */
package com.syrolix.bivy.bluetooth.messages

data class SetDisplay (
    var messageType: Byte,
    var mailboxCheckIntervalMinutes: Byte,
    var idleStateTimeoutMinutes: Byte
)

{
    fun sizeOf() : Int =
        6
}
