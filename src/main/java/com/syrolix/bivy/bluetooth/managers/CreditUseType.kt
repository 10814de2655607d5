/*
 * Kinds of credit use, each carrying a fixed Int code from 0 to 5.
 */
package com.syrolix.bivy.bluetooth.managers

enum class CreditUseType(val value: Int) {
    MESSAGE_SENT(0),
    MESSAGE_RECEIVED(1),
    WEATHER_STANDARD(2),
    WEATHER_PREMIUM(3),
    TRACK(4),
    MAILBOX(5)
}
