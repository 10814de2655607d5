/*
 * The steps of the reset sequence, in the order the reset manager moves through them.
 */
package com.syrolix.bivy.bluetooth.bivystickv1.reset

internal enum class ResetState(value: Int) {
    INACTIVE(0),

    RESET_COMMAND(1),

    TURNING_MODEM_OFF(2),

    GETTING_VOLTAGE(3),

    CALIBRATING_FUEL_GAUGE(4),

    TURNING_MODEM_ON(5),
}
