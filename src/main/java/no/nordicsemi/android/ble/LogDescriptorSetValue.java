/*
 * Stateless Loggable whose log() returns a fixed descriptor.setValue text, with the value spelled
 * out literally in the string.
 */
package no.nordicsemi.android.ble;

public final class LogDescriptorSetValue implements BleManagerHandler.Loggable {
    public static final LogDescriptorSetValue INSTANCE = new LogDescriptorSetValue();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "descriptor.setValue(0x02-00)";
    }
}
