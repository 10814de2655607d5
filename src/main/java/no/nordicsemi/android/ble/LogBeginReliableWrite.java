/*
 * Stateless Loggable whose log() always returns the fixed text announcing that a reliable write is
 * beginning; INSTANCE is shared.
 */
package no.nordicsemi.android.ble;

public final class LogBeginReliableWrite implements BleManagerHandler.Loggable {
    public static final LogBeginReliableWrite INSTANCE = new LogBeginReliableWrite();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Beginning reliable write...";
    }
}
