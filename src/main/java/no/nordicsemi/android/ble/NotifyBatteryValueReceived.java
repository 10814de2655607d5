/*
 * Captures a device and a battery value when built, then passes both to onBatteryValueReceived
 * once run is given a BleManagerCallbacks.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

public final class NotifyBatteryValueReceived implements BleManagerHandler.CallbackRunnable {
    public final int batteryValue;
    public final BluetoothDevice device;

    @Override // no.nordicsemi.android.ble.BleManagerHandler.CallbackRunnable
    public final void run(BleManagerCallbacks bleManagerCallbacks) {
        bleManagerCallbacks.onBatteryValueReceived(this.device, this.batteryValue);
    }

    public NotifyBatteryValueReceived(BluetoothDevice bluetoothDevice, int i) {
        this.device = bluetoothDevice;
        this.batteryValue = i;
    }
}
