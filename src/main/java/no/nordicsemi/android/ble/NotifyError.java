/*
 * Captures a device, a message and an error code, then passes them to onError when run with a
 * BleManagerCallbacks.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

public final class NotifyError implements BleManagerHandler.CallbackRunnable {
    public final int errorCode;
    public final BluetoothDevice device;
    public final String message;

    @Override // no.nordicsemi.android.ble.BleManagerHandler.CallbackRunnable
    public final void run(BleManagerCallbacks bleManagerCallbacks) {
        bleManagerCallbacks.onError(this.device, this.message, this.errorCode);
    }

    public NotifyError(BluetoothDevice bluetoothDevice, String str, int i) {
        this.device = bluetoothDevice;
        this.message = str;
        this.errorCode = i;
    }
}
