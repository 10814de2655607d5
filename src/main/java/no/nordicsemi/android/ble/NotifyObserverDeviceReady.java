/*
 * Holds one device and, when run with a ConnectionObserver, calls its onDeviceReady with that
 * device.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.observer.ConnectionObserver;

public final class NotifyObserverDeviceReady implements BleManagerHandler.ConnectionObserverRunnable {
    public final BluetoothDevice device;

    @Override // no.nordicsemi.android.ble.BleManagerHandler.ConnectionObserverRunnable
    public final void run(ConnectionObserver connectionObserver) {
        connectionObserver.onDeviceReady(this.device);
    }

    public NotifyObserverDeviceReady(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
    }
}
