/*
 * Stateless Loggable whose log() always returns the fixed "gatt.connect()" text; its INSTANCE is
 * shared.
 */
package no.nordicsemi.android.ble;

public final class LogGattConnect implements BleManagerHandler.Loggable {
    public static final LogGattConnect INSTANCE = new LogGattConnect();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "gatt.connect()";
    }
}
