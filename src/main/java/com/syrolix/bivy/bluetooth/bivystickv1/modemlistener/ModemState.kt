/*
 * Seven modem states, each with its own integer code from 0 to 6.
 */
package com.syrolix.bivy.bluetooth.bivystickv1.modemlistener

internal enum class ModemState(val value: Int) {
    STARTUP(0),

    ON(1),

    ON_CHECKING(2),

    CHECKING(3),

    RESTING(4),

    OFF(5),

    TURNING_ON(6),
}
