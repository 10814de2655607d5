/*
 * Stores one hourly forecast entry as a Realm row, with Gson mapping the response keys
 * precipProbability, temperature, time and icon onto its fields. Ids come from RealmHelper.newId()
 * by default or are given explicitly, and getFirst reads the row with id 1. The static helpers
 * insert one entry or an array, or delete the whole table, each in its own synchronous
 * transaction. getTemp passes the stored temperature through AppSettings.
 */
package com.syrolix.bivy.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.RealmHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Arrays;

public class WeatherHour extends RealmObject {

    private static final String TAG = "WeatherHour";

    @PrimaryKey
    private long id;
    @SerializedName("precipProbability")
    private int prec;
    @SerializedName("temperature")
    private int temp;
    @SerializedName("time")
    private long time;
    @SerializedName("icon")
    private String weatherType;

    public WeatherHour() {
        setId(RealmHelper.newId());
    }

    /**
     * The int id is widened to the long primary key.
     */
    public WeatherHour(int id) {
        setId(id);
    }

    //region STATIC
    public static WeatherHour getFirst(Realm realm) {
        // Returns null when no row has id 1, and the result is live only while the passed Realm
        // stays open.
        return realm.where(WeatherHour.class).equalTo("id", 1).findFirst();
    }

    public static void saveCollectionInRealm(Realm realm, final WeatherHour[] objects) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Log.d(TAG, "saveCollectionInRealm()#realm: executing transaction");
                // If any entry's id already exists, insert throws and the whole transaction is
                // rolled back, so none of the array is stored.
                realm.insert(Arrays.asList(objects));
            }
        });
    }

    public static void saveObjectInRealm(Realm realm, final WeatherHour object) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Log.d(TAG, "saveObjectInRealm()#realm: executing transaction");
                // A duplicate primary key makes this insert throw and roll back as well.
                realm.insert(object);
            }
        });
    }

    public static void clearTableData(Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Log.d(TAG, "clearTableData()#realm: executing transaction");
                realm.delete(WeatherHour.class);
            }
        });
    }
    //endregion

    //region GET/SET
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPrec() {
        return prec;
    }

    public void setPrec(int prec) {
        this.prec = prec;
    }

    /**
     * Returns AppSettings' conversion of the stored raw temperature, so reading it back can differ
     * from what setTemp received.
     */
    public int getTemp() {
        return AppSettings.getTemperature(temp);
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }
    //endregion
}
