/*
 * Stateless Loggable whose log() returns the fixed text of a connectGatt call made with
 * autoConnect set to false.
 */
package no.nordicsemi.android.ble;

public final class LogConnectGatt implements BleManagerHandler.Loggable {
    public static final LogConnectGatt INSTANCE = new LogConnectGatt();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "gatt = device.connectGatt(autoConnect = false)";
    }
}
