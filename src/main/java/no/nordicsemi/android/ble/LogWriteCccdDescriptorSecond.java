/*
 * Stateless Loggable whose log() returns the same gatt.writeDescriptor text as
 * LogWriteCccdDescriptorFirst, through its own shared INSTANCE.
 */
package no.nordicsemi.android.ble;

public final class LogWriteCccdDescriptorSecond implements BleManagerHandler.Loggable {
    public static final LogWriteCccdDescriptorSecond INSTANCE = new LogWriteCccdDescriptorSecond();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "gatt.writeDescriptor(00002902-0000-1000-8000-00805f9b34fb)";
    }
}
