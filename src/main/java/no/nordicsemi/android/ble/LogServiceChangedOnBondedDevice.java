/*
 * Stateless Loggable whose log() always returns the fixed text reporting a Service Changed
 * characteristic found on an already bonded device.
 */
package no.nordicsemi.android.ble;

public final class LogServiceChangedOnBondedDevice implements BleManagerHandler.Loggable {
    public static final LogServiceChangedOnBondedDevice INSTANCE = new LogServiceChangedOnBondedDevice();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Service Changed characteristic found on a bonded device";
    }
}
