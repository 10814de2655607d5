/*
 * Stateless Loggable whose log() always returns the fixed text reporting that a condition was
 * fulfilled; INSTANCE is shared.
 */
package no.nordicsemi.android.ble;

public final class LogConditionFulfilled implements BleManagerHandler.Loggable {
    public static final LogConditionFulfilled INSTANCE = new LogConditionFulfilled();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Condition fulfilled";
    }
}
