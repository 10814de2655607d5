/*
 * Stateless Loggable whose log() returns fixed text, prefixed with "[Server]", reporting that a
 * cancel-write request was received.
 */
package no.nordicsemi.android.ble;

public final class LogServerCancelWriteRequest implements BleManagerHandler.Loggable {
    public static final LogServerCancelWriteRequest INSTANCE = new LogServerCancelWriteRequest();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "[Server] Cancel write request received";
    }
}
