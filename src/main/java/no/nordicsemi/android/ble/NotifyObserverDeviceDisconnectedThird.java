/*
 * Captures a device and an int reason, then reports them to a ConnectionObserver's
 * onDeviceDisconnected, matching the other two disconnected variants.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.observer.ConnectionObserver;

public final class NotifyObserverDeviceDisconnectedThird implements BleManagerHandler.ConnectionObserverRunnable {
    public final BluetoothDevice device;
    public final int reason;

    @Override // no.nordicsemi.android.ble.BleManagerHandler.ConnectionObserverRunnable
    public final void run(ConnectionObserver connectionObserver) {
        connectionObserver.onDeviceDisconnected(this.device, this.reason);
    }

    public NotifyObserverDeviceDisconnectedThird(BluetoothDevice bluetoothDevice, int i) {
        this.device = bluetoothDevice;
        this.reason = i;
    }
}
