/*
 * Holds an app timer interval that defaults to 180 seconds, and sizeOf always returns 6.
 */
package com.syrolix.bivy.bluetooth.messages

data class SetMisc (
    var messageType: Byte,
    var appTimerIntervalSeconds: Int = 180
)

{
    fun sizeOf() : Int =
        6
}
