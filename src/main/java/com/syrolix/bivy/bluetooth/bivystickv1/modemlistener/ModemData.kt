/*
 * Time limits in seconds, plus one count, that BivyStickModemManager.update compares with elapsed
 * time.
 */
package com.syrolix.bivy.bluetooth.bivystickv1.modemlistener

/***************************************************
 Various Modem Timers
 *************************************************/
const val RESTING_LENGTH = 30.0f
const val SHORT_INTERVAL_LENGTH =  1800.0
const val LONG_INTERVAL_LENGTH = 3600.0
const val NUM_SHORT_INTERVALS = 3
const val MODEM_ON_DURATION = 600.0
