/*
 * A two-value Bluetooth on/off flag stored in BluetoothState.BLUETOOTH_STATE.
 */
package com.syrolix.bivy.bluetooth

/**
 * Bluetooth states
 */
enum class BleState {
    ENABLED,
    DISABLED
}
