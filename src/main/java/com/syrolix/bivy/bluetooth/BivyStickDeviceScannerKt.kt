/*
 * Defines the default scan length in milliseconds and a scan request code.
 */
@file:JvmName("BivyStickDeviceScannerKt")

package com.syrolix.bivy.bluetooth

const val SCAN_DURATION = 50000L

const val BIVYSTICK_SCAN_REQUEST_CODE = 23
