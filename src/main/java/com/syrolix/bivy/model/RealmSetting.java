/*
 * Keeps simple key/value settings in Realm, with every value stored as a string. Rows are found by
 * their key field, not by the primary key, which is a random UUID. getLongValueForKey opens and
 * closes its own default Realm instance. setLongValueForKey instead works on a Realm that the
 * caller passes in.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class RealmSetting extends RealmObject {

    public static final String SETTING_ROUTE_MIN_UPDATE_TIME = "SETTING_ROUTE_MIN_UPDATE_TIME";
    public static final String SETTING_ADV_MIN_UPDATE_TIME = "SETTING_ADV_MIN_MODIFIED";
    public static final String SETTING_ROUTE_POPULARITY_UPDATE_TIME = "SETTING_ROUTE_POPULARITY_UPDATE_TIME";
    public static final String SETTING_ADV_POPULARITY_UPDATE_TIME = "SETTING_ADV_POPULARITY_UPDATE_TIME";
    public static final String SETTING_ADV_TYPES_UPDATE_TIME = "SETTING_ADV_TYPES_UPDATE_TIME";

    /**
     * Lookups match on this field; if several rows share a key, findFirst returns only one of
     * them.
     */
    private String key;
    private String value;

    /**
     * A fresh random id is made per instance, so the key field is what identifies a setting.
     */
    @PrimaryKey
    private String id;

    public RealmSetting() {
        id = UUID.randomUUID().toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    /**
     * Stores the number as its decimal text, so 1500 becomes "1500".
     */
    public void setValue(long value) {this.value = Long.toString(value);};

    /**
     * Returns the default both when no row has the key and when the stored text is not a whole
     * number, closing the Realm on either path.
     */
    public static long getLongValueForKey(String key, long defaultValue) {
        Realm realm = Realm.getDefaultInstance();

        RealmSetting setting = realm.where(RealmSetting.class)
                .equalTo("key", key)
                .findFirst();

        if (setting == null) {
            realm.close();
            return defaultValue;
        }

        defaultValue = setting.getValueAsLong(defaultValue);

        realm.close();

        return defaultValue;
    }

    private long getValueAsLong(long defaultValue) {
        String valString = getValue();

        try {
            // A null or non-numeric value makes parseLong throw; the catch then keeps the default,
            // so "abc" yields defaultValue and "1500" yields 1500.
            defaultValue = Long.parseLong(valString);
        } catch (Exception e) {

        }

        return defaultValue;
    }

    /**
     * The caller must hold an open write transaction on realm, because both setValue on a stored
     * row and copyToRealmOrUpdate write to it.
     */
    public static void setLongValueForKey(String key, long value, Realm realm) {

        // get or create the setting object
        RealmSetting realmSetting = realm.where(RealmSetting.class)
                .equalTo("key", key)
                .findFirst();
        if (realmSetting == null) {
            // create it
            realmSetting = new RealmSetting();
            realmSetting.setKey(key);
        }

        realmSetting.setValue(value);

        // A new object is inserted under its random id, and an existing row is updated in place.
        realm.copyToRealmOrUpdate(realmSetting);
    }

}
