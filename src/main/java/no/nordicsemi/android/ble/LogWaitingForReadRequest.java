/*
 * Stateless Loggable whose log() always returns the fixed text announcing that a read request is
 * being awaited; INSTANCE is shared.
 */
package no.nordicsemi.android.ble;

public final class LogWaitingForReadRequest implements BleManagerHandler.Loggable {
    public static final LogWaitingForReadRequest INSTANCE = new LogWaitingForReadRequest();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Waiting for read request...";
    }
}
