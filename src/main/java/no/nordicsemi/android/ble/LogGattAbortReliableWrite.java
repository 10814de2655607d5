/*
 * Stateless Loggable whose log() returns the fixed text of a gatt.abortReliableWrite call that
 * takes the device as its argument.
 */
package no.nordicsemi.android.ble;

public final class LogGattAbortReliableWrite implements BleManagerHandler.Loggable {
    public static final LogGattAbortReliableWrite INSTANCE = new LogGattAbortReliableWrite();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "gatt.abortReliableWrite(device)";
    }
}
