/*
 * Holds a tracking interval in minutes as a Short, defaulting to 10, and sizeOf always reports 3.
 */
package com.syrolix.bivy.bluetooth.messages

data class SetTrackingInterval(
    var messageType: Byte,
    var intervalMinutes: Short = 10  //Time in minutes
)

{
    fun sizeOf() : Int =
            3
}
