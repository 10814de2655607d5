/*
 * Three modem power statuses with integer codes: UNKNOWN is -1, OFF 0 and ON 1.
 */
package com.syrolix.bivy.bluetooth.bivystickv1.modemlistener

enum class ModemStatus(val value: Int) {
    UNKNOWN(-1),

    OFF(0),

    ON(1)

}
