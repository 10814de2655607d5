/*
 * Stateless Loggable whose log() always returns the fixed "gatt.close()" text; INSTANCE is shared.
 */
package no.nordicsemi.android.ble;

public final class LogGattClose implements BleManagerHandler.Loggable {
    public static final LogGattClose INSTANCE = new LogGattClose();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "gatt.close()";
    }
}
