/*
 * Stateless Loggable whose log() always returns the fixed text reporting that the device is not
 * bonded.
 */
package no.nordicsemi.android.ble;

public final class LogDeviceNotBonded implements BleManagerHandler.Loggable {
    public static final LogDeviceNotBonded INSTANCE = new LogDeviceNotBonded();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Device is not bonded";
    }
}
