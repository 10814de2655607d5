/*
 * A CommandItem that adds only the Bluetooth GATT characteristic it targets.
 */
package com.syrolix.bivy.bluetooth

import android.bluetooth.BluetoothGattCharacteristic

class ReadCommand(var characteristic: BluetoothGattCharacteristic): CommandItem ()
