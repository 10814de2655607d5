/*
 * Stateless Loggable whose log() always returns the fixed "Connecting..." text; its INSTANCE can
 * be reused by every caller.
 */
package no.nordicsemi.android.ble;

public final class LogConnecting implements BleManagerHandler.Loggable {
    public static final LogConnecting INSTANCE = new LogConnecting();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Connecting...";
    }
}
