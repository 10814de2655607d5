/*
 * Holds GPS tracking settings with defaults of 10 minutes and 5 seconds, and sizeOf always returns
 * 10.
 */
package com.syrolix.bivy.bluetooth.messages

data class SetGps (
    var messageType: Byte,
    var rapidTracking: Byte,
    var trackingIntervarMinutes: Int = 10,
    var rapidTrackingTimeoutSeconds: Int = 5
)

{
    fun sizeOf() : Int =
        10
}
