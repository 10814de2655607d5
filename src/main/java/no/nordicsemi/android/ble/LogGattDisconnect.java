/*
 * Stateless Loggable whose log() always returns the fixed "gatt.disconnect()" text; its INSTANCE
 * is shared.
 */
package no.nordicsemi.android.ble;

public final class LogGattDisconnect implements BleManagerHandler.Loggable {
    public static final LogGattDisconnect INSTANCE = new LogGattDisconnect();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "gatt.disconnect()";
    }
}
