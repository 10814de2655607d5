/*
 * Stateless Loggable whose log() returns the fixed text of a device.removeBond() call that is
 * marked as hidden.
 */
package no.nordicsemi.android.ble;

public final class LogRemoveBondHidden implements BleManagerHandler.Loggable {
    public static final LogRemoveBondHidden INSTANCE = new LogRemoveBondHidden();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "device.removeBond() (hidden)";
    }
}
