/*
 * Stateless Loggable whose log() always returns the fixed text announcing that service discovery
 * has started; INSTANCE is shared.
 */
package no.nordicsemi.android.ble;

public final class LogDiscoveringServices implements BleManagerHandler.Loggable {
    public static final LogDiscoveringServices INSTANCE = new LogDiscoveringServices();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Discovering Services...";
    }
}
