/*
 * Holds the latest current-weather reading as a single Realm row. The constructor fixes the
 * primary key at 1 and there is no id setter, so saveObjectInRealm's insert only succeeds while no
 * row exists and the table must be emptied with clearTableData before saving again. Temperatures
 * and wind are stored as given and passed through AppSettings on every read, so setters take raw
 * values and getters return converted ones.
 */
package com.syrolix.bivy.model;

import android.util.Log;

import com.syrolix.bivy.app.AppSettings;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WeatherCurrent extends RealmObject {

    private static final String TAG = "WeatherCurrent";

    @PrimaryKey
    private int id;
    private double latLastUpdated;
    private double lonLastUpdated;
    private long timeLastUpdated;
    private int temp;
    private int tempHigh;
    private int tempLow;
    /**
     * The constructor sets this false, so a reading counts as non-premium unless setPremium is
     * called.
     */
    private boolean isPremium;
    private String wind;
    private int humidity;
    private String pressure;
    private String weatherType;
    private String weatherTypeIcon;

    public WeatherCurrent() {
        id = 1;
        setPremium(false);
    }

    /**
     * Runs synchronously in its own transaction on the calling thread, so it must not be called
     * while the Realm already has a write transaction open.
     */
    public static void clearTableData(Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Log.d(TAG, "clearTableData()#realm: executing transaction");
                realm.delete(WeatherCurrent.class);
            }
        });
    }

    /**
     * insert stores the values without returning a managed object, so the passed object stays
     * unmanaged and later changes to it are not saved.
     */
    public static void saveObjectInRealm(Realm realm, final WeatherCurrent object) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Log.d(TAG, "saveObjectInRealm()#realm: executing transaction");
                realm.insert(object);
            }
        });
    }

    //region GET/SET
    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public double getLatLastUpdated() {
        return latLastUpdated;
    }

    public void setLatLastUpdated(double latLastUpdated) {
        this.latLastUpdated = latLastUpdated;
    }

    public double getLonLastUpdated() {
        return lonLastUpdated;
    }

    public void setLonLastUpdated(double lonLastUpdated) {
        this.lonLastUpdated = lonLastUpdated;
    }

    public boolean getIsPremium() {
        return this.isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    /**
     * Each temperature getter returns AppSettings' conversion of the stored raw value, not the
     * value given to the setter.
     */
    public int getTemp() {
        return AppSettings.getTemperature(temp);
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getTempHigh() {
        return AppSettings.getTemperature(tempHigh);
    }

    public void setTempHigh(int tempHigh) {
        this.tempHigh = tempHigh;
    }

    public int getTempLow() {
        return AppSettings.getTemperature(tempLow);
    }

    public void setTempLow(int tempLow) {
        this.tempLow = tempLow;
    }

    public long getTimeLastUpdated() {
        return timeLastUpdated;
    }

    public void setTimeLastUpdated(long timeLastUpdated) {
        this.timeLastUpdated = timeLastUpdated;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public String getWeatherTypeIcon() {
        return weatherTypeIcon;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public void setWeatherTypeIcon(String icon) {
        weatherTypeIcon = icon;
    }

    /**
     * Wind is stored raw and passed through AppSettings on read, like the temperatures.
     */
    public String getWind() {
        return AppSettings.getWind(wind);
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
    //endregion
}
