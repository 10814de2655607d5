/*
 * Holds one device and, when run with a BleManagerCallbacks, calls its onDeviceReady with that
 * device.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

public final class NotifyDeviceReady implements BleManagerHandler.CallbackRunnable {
    public final BluetoothDevice device;

    @Override // no.nordicsemi.android.ble.BleManagerHandler.CallbackRunnable
    public final void run(BleManagerCallbacks bleManagerCallbacks) {
        bleManagerCallbacks.onDeviceReady(this.device);
    }

    public NotifyDeviceReady(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
    }
}
