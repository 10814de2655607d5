package com.syrolix.bivy.bluetooth.bivystickv1.modemlistener

/**
 * setModemMode treats every mode other than BATTERY_SAVER and ALWAYS_ON as powered off.
 */
enum class ModemMode(val value: Int) {
    /**
     * Modem is powered on and off whenever a message comes in or goes out.
     */
    BATTERY_SAVER(0),

    /**
     * Modem is powered on whenever communicating with the bivy stick.
     */
    ALWAYS_ON(1),


    /**
     * Modem is powered off at all times.
     */
    ALWAYS_OFF(2);


}
