/*
 * Stateless Loggable whose log() returns fixed text, prefixed with "[Server]", reporting that a
 * notification was sent; INSTANCE is shared.
 */
package no.nordicsemi.android.ble;

public final class LogServerNotificationSent implements BleManagerHandler.Loggable {
    public static final LogServerNotificationSent INSTANCE = new LogServerNotificationSent();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "[Server] Notification sent";
    }
}
