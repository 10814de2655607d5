/*
 * Accessor contract for a current-weather record: int temperature, high, low and humidity, string
 * pressure, wind and weather type, a premium flag, and the double coordinates and long time of the
 * last update.
 */
package io.realm;

public interface com_syrolix_bivy_model_WeatherCurrentRealmProxyInterface {
    public int realmGet$humidity();
    /**
     * id is an int here, while the hourly weather record uses a long id.
     */
    public int realmGet$id();
    public boolean realmGet$isPremium();
    public double realmGet$latLastUpdated();
    public double realmGet$lonLastUpdated();
    /**
     * pressure and wind are stored as text, unlike the numeric temperature and humidity columns.
     */
    public String realmGet$pressure();
    public int realmGet$temp();
    public int realmGet$tempHigh();
    public int realmGet$tempLow();
    public long realmGet$timeLastUpdated();
    public String realmGet$weatherType();
    public String realmGet$weatherTypeIcon();
    public String realmGet$wind();
    public void realmSet$humidity(int value);
    public void realmSet$id(int value);
    public void realmSet$isPremium(boolean value);
    public void realmSet$latLastUpdated(double value);
    public void realmSet$lonLastUpdated(double value);
    public void realmSet$pressure(String value);
    public void realmSet$temp(int value);
    public void realmSet$tempHigh(int value);
    public void realmSet$tempLow(int value);
    public void realmSet$timeLastUpdated(long value);
    public void realmSet$weatherType(String value);
    public void realmSet$weatherTypeIcon(String value);
    public void realmSet$wind(String value);
}
