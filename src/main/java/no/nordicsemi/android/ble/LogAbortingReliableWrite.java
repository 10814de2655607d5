/*
 * Stateless Loggable whose log() always returns the fixed text announcing that a reliable write is
 * being aborted.
 */
package no.nordicsemi.android.ble;

public final class LogAbortingReliableWrite implements BleManagerHandler.Loggable {
    public static final LogAbortingReliableWrite INSTANCE = new LogAbortingReliableWrite();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Aborting reliable write...";
    }
}
