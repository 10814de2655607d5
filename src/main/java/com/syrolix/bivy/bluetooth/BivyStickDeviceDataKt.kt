/*
 * Starting values for BivyStickDeviceData fields, and its reset restores the first three.
 */
@file:JvmName("BivyStickDeviceDataKt")

package com.syrolix.bivy.bluetooth

const val DEFAULT_BATTERY_LEVEL = 0
const val DEFAULT_VOLTAGE = 3000.0F
const val NO_SIGNAL = 0
const val BSNETWORK_HEADGATE = 1
