/*
 * Holds one device and, when run with a BleManagerCallbacks, calls its onDeviceDisconnecting with
 * that device.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

public final class NotifyDeviceDisconnecting implements BleManagerHandler.CallbackRunnable {
    public final BluetoothDevice device;

    @Override // no.nordicsemi.android.ble.BleManagerHandler.CallbackRunnable
    public final void run(BleManagerCallbacks bleManagerCallbacks) {
        bleManagerCallbacks.onDeviceDisconnecting(this.device);
    }

    public NotifyDeviceDisconnecting(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
    }
}
