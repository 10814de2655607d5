/*
 * Stateless Loggable whose log() always returns the fixed text reporting that a connection attempt
 * timed out.
 */
package no.nordicsemi.android.ble;

public final class LogConnectionTimedOut implements BleManagerHandler.Loggable {
    public static final LogConnectionTimedOut INSTANCE = new LogConnectionTimedOut();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Connection attempt timed out";
    }
}
