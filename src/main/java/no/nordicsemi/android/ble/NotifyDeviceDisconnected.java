/*
 * Holds one device and, when run with a BleManagerCallbacks, calls its onDeviceDisconnected with
 * that device.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

public final class NotifyDeviceDisconnected implements BleManagerHandler.CallbackRunnable {
    public final BluetoothDevice device;

    @Override // no.nordicsemi.android.ble.BleManagerHandler.CallbackRunnable
    public final void run(BleManagerCallbacks bleManagerCallbacks) {
        bleManagerCallbacks.onDeviceDisconnected(this.device);
    }

    public NotifyDeviceDisconnected(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
    }
}
