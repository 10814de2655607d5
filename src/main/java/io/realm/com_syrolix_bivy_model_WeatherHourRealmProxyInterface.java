/*
 * Accessor pairs for one hourly weather entry: long id and time, int precipitation and
 * temperature, and a weather type string.
 */
package io.realm;

public interface com_syrolix_bivy_model_WeatherHourRealmProxyInterface {
    public long realmGet$id();
    public int realmGet$prec();
    public int realmGet$temp();
    public long realmGet$time();
    public String realmGet$weatherType();
    public void realmSet$id(long value);
    public void realmSet$prec(int value);
    public void realmSet$temp(int value);
    public void realmSet$time(long value);
    public void realmSet$weatherType(String value);
}
