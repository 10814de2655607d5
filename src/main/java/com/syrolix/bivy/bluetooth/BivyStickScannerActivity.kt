package com.syrolix.bivy.bluetooth

/**
 * Key string; both the sending and the reading side must use this exact value.
 */
const val BLUETOOTH_SCAN_RESULT = "BLUETOOTH_SCAN_RESULT"
