/*
 * Stateless Loggable whose log() always returns the fixed text reporting that the cache was
 * refreshed.
 */
package no.nordicsemi.android.ble;

public final class LogCacheRefreshed implements BleManagerHandler.Loggable {
    public static final LogCacheRefreshed INSTANCE = new LogCacheRefreshed();

    @Override // no.nordicsemi.android.ble.BleManagerHandler.Loggable
    public final String log() {
        return "Cache refreshed";
    }
}
