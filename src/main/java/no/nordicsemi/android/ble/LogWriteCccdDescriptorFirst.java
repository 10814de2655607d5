/*
 * Stateless Loggable whose log() returns a fixed gatt.writeDescriptor text, with the descriptor
 * UUID written literally into the string.
 */
package no.nordicsemi.android.ble;

public final class LogWriteCccdDescriptorFirst implements BleManagerHandler.Loggable {
    public static final LogWriteCccdDescriptorFirst INSTANCE = new LogWriteCccdDescriptorFirst();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "gatt.writeDescriptor(00002902-0000-1000-8000-00805f9b34fb)";
    }
}
