/*
 * Stateless Loggable whose log() always returns the fixed text announcing a PHY read; its INSTANCE
 * is shared.
 */
package no.nordicsemi.android.ble;

public final class LogReadingPhy implements BleManagerHandler.Loggable {
    public static final LogReadingPhy INSTANCE = new LogReadingPhy();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Reading PHY...";
    }
}
