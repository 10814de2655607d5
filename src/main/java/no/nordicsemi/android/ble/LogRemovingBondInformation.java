/*
 * Stateless Loggable whose log() always returns the fixed text announcing that bond information is
 * being removed.
 */
package no.nordicsemi.android.ble;

public final class LogRemovingBondInformation implements BleManagerHandler.Loggable {
    public static final LogRemovingBondInformation INSTANCE = new LogRemovingBondInformation();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Removing bond information...";
    }
}
