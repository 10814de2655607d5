/*
 * Stateless Loggable whose log() returns exactly the same "Cache refreshed" text as
 * LogCacheRefreshed, through its own INSTANCE.
 */
package no.nordicsemi.android.ble;

public final class LogCacheRefreshedSecond implements BleManagerHandler.Loggable {
    public static final LogCacheRefreshedSecond INSTANCE = new LogCacheRefreshedSecond();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Cache refreshed";
    }
}
