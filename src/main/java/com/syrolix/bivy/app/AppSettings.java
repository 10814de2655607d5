/*
 * Stores settings and login state as key/value pairs in one private shared-preferences file,
 * "bivy-global". Each value type has a getter and a setter, and string constants name the keys.
 * The setters write synchronously with commit and do nothing when the context is null; reset wipes
 * the whole file. Login and logout also pass the auth device id and key to AppApi. The
 * imperial/metric choice is cached in a static flag, which initUnits loads and setImperial
 * changes, and the unit helpers read only that flag.
 */
package com.syrolix.bivy.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.syrolix.bivy.api.AppApi;
import com.syrolix.bivy.api.model.LoginResponse;
import com.syrolix.bivy.model.User;

import javax.annotation.Nullable;

public class AppSettings {

    private static final String SHARED_PREFS_NAME = "bivy-global";

    /**
     * Set by init from the platform's ANDROID_ID secure setting. It stays null until init runs.
     */
    public static String deviceId;

    public static final String AUTH_KEY = "AUTH_KEY";
    public static final String AUTH_DEVICE_ID = "AUTH_DEVICE_ID";
    public static final String SESSION_KEY = "SESSION_KEY";
    public static final String USER_ID = "USER_ID";

    /**
     * BivyStick information
     */
    public static final String BIVYSTICK_REGISTERED = "BIVYSTICK_REGISTERED";
    public static final String BIVYSTICK_LAST_REGISTERED = "BIVYSTICK_LAST_REGISTERED";
    public static final String BIVYSTICK_ID = "BIVYSTICK_ID";
    public static final String BIVY_STICK_CONNECTED_ID = "BIVY_STICK_CONNECTED_ID";
    public static final String BIVYSTICK_AUTO_RENEW = "BIVYSTICK_AUTO_RENEW";
    public static final String BIVYSTICK_PHONE_NUMBER = "BIVYSTICK_PHONE_NUMBER";
    public static final String BIVYSTICK_EXP_TIMESTAMP = "BIVYSTICK_EXP_TIMESTAMP";
    public static final String BIVY_STICK_SHARING_LOCATION = "BIVY_STICK_SHARING_LOCATION";
    public static final String BIVY_STICK_TRACKING_LOCATION = "BIVY_STICK_TRACKING_LOCATION";
    public static final String BIVY_STICK_TRACK_ID = "BIVY_STICK_TRACK_ID";
    public static final String BIVY_STICK_SOS_DATE = "BIVY_STICK_SOS_DATE";
    public static final String BIVY_STICK_SOS_IS_CANCELLING = "BIVY_STICK_SOS_IS_CANCELLING";
    public static final String BIVY_STICK_SOS_STATUS = "BIVY_STICK_SOS_STATUS";
    public static final String BIVY_STICK_SOS_QUICK_COUNT = "BIVY_STICK_SOS_QUICK_COUNT";
    public static final String BIVY_STICK_MAILBOX_SHOULD_AUTOCHECK = "BIVY_STICK_MAILBOX_SHOULD_AUTOCHECK";
    public static final String BIVY_STICK_MAILBOX_LAST_AUTOCHECK_TIMESTAMP = "BIVY_STICK_MAILBOX_LAST_AUTOCHECK_TIMESTAMP";
    public static final String BIVY_STICK_LAST_MAILBOX_UPDATED_TIMESTAMP = "BIVY_STICK_LAST_MAILBOX_UPDATED_TIMESTAMP";
    public static final String BIVY_STICK_MAILBOX_AUTOCHECK_REQUEST_COUNT = "BIVY_STICK_MAILBOX_AUTOCHECK_REQUEST_COUNT";
    public static final String BIVY_STICK_HAS_PROMPTED_SINGLE_MESSAGING = "BIVY_STICK_HAS_PROMPTED_SINGLE_MESSAGING";
    public static final String NEW_MESSAGE_RECEIVED = "NEW_MESSAGE_RECEIVED";
    public static final String BIVYSTICK_GROUP_FREE_TRIAL_AVAILABLE = "BIVYSTICK_GROUP_FREE_TRIAL_AVAILABLE";
    public static final String BIVYSTICK_GROUP_SIZE_LIMIT = "BIVYSTICK_GROUP_SIZE_LIMIT";



    /**
     * BivyStick web views
     */

    public static final String BIVYSTICK_ACTIVATE_URL = "BIVYSTICK_ACTIVATE_URL";
    public static final String BIVYSTICK_ACCOUNT_URL = "BIVYSTICK_ACCOUNT_URL";
    public static final String BIVYSTICK_SHOP_URL = "BIVYSTICK_SHOP_URL";
    public static final String BIVYSTICK_GLOBAL_RESCUE_URL = "BIVYSTICK_GLOBAL_RESCUE_URL";

    /**
     * BivyStick Airplane mode messaging
     */

    public static final String BIVYSTICK_AIRPLANE_MODE_MESSAGE_LAST_TIMESTAMP = "BIVYSTICK_AIRPLANE_MODE_MESSAGE_LAST_TIMESTAMP";
    /**
     * The stored key string differs from the constant's name, so readers must use this constant to
     * reach the same value.
     */
    public static final String BIVYSTICK_SHOULD_ALERT_NOT_ACTIVE ="BIVYSTICK_NOT_REGISTERED_HAS_ALERTED_MESSAGING" ;
    public static final String BIVYSTICK_NETWORK = "BIVYSTICK_NETWORK";

    /**
     * BivyStick Firmware update parameters
     */

    public static final String BIVYSTICK_FIRMWARE_UPDATE = "BIVYSTICK_FIRMWARE_UPDATE";
    public static final String BIVYSTICK_LAST_SAVED_FIRMWARE_UPDATE = "BIVYSTICK_LAST_SAVE_FIRMWARE_UPDATE";


    /**
     * App Settings
     */

    public static final String NOT_FIRST_RUN = "NOT_FIRST_RUN";
    public static final String NOT_FIRST_OFFLINE_MAP_RUN = "NOT_FIRST_OFFLINE_MAP_RUN";
    public static final String WEATHER_BIVY_STICK_WAITING = "WEATHER_BIVY_STICK_WAITING";
    public static final String SETTING_TRACK_STATS_OPEN = "SETTING_TRACK_STATS_OPEN";
    public static final String SETTING_TRACK_ELEVATION_OPEN = "SETTING_TRACK_ELEVATION_OPEN";
    public static final String GPS_ACCURACY = "GPS_ACCURACY";
    public static final String SETTING_MAP_TYPE = "SETTING_MAP_TYPE";
    public static final String SETTING_LOCATE_TYPE = "SETTING_LOCATE_TYPE";
    /**
     * Holds SETTING_UNIT_METRIC or SETTING_UNIT_IMPERIAL. The stored key is "SETTINGS_UNITS", with
     * a trailing S.
     */
    public static final String SETTING_UNITS = "SETTINGS_UNITS";
    public static final String SETTING_UNIT_METRIC = "METRIC";
    public static final String SETTING_UNIT_IMPERIAL = "IMPERIAL";

    /**
     * Read by every unit helper below. It is false until initUnits or setImperial runs, so before
     * then the helpers report metric units.
     */
    private static boolean sIsSetToImperial;

    /**
     * Saves the device id and auth key from the response, then gives AppApi the same pair so later
     * requests carry it without rereading preferences.
     */
    public static void handleLogin(Context context, LoginResponse resp) {
        String authDeviceId = resp.deviceId;
        String authKey = resp.authKey;
        AppSettings.setStringValue(context, AUTH_DEVICE_ID, authDeviceId);
        AppSettings.setStringValue(context, AUTH_KEY, authKey);
        AppApi.setAuthInfo(authDeviceId, authKey);
    }

    /**
     * Both auth values are overwritten with empty strings rather than removed. The stored User is
     * deleted from Realm and AppApi's copy is blanked too.
     */
    public static void forgetAuthInfo(Context context) {
        AppSettings.setStringValue(context, AUTH_DEVICE_ID, "");
        AppSettings.setStringValue(context, AUTH_KEY, "");
        User.removeFromRealm();
        AppApi.setAuthInfo("", "");
    }

    //////////////////////////// UNITS ////////////////////////////

    /**
     * Returns distance unit in miles or kilometers
     * @return "mi" if set to imperial, "km" otherwise
     */
    public static String getDistanceMetric() {
        if (isSetToImperialFormatCached())
            return "mi";
        return "km";
    }

    /**
     * Returns elevation unit in feet or meters
     * @return "ft" if set to imperial, "m" otherwise
     */
    public static String getElevationUnit() {
        if (isSetToImperialFormatCached())
            return "ft";
        return "m";
    }

    /**
     * Converts wind in miles per hour to meters per second when set to metric
     * @param windString direction and speed in mph, separated by spaces
     * @return the unchanged string if set to imperial, otherwise direction and speed in m/s
     */
    public static String getWind(String windString) {
        if (isSetToImperialFormatCached())
            return windString;

        // The limit of 3 splits direction, speed and the rest. Example: "NW 10 mph" gives speed
        // 10, and 10 * 0.44704 = 4.47 truncates to 4, so the result is "NW 4 m/s". A string
        // without a numeric second token throws.
        String[] split = windString.split(" ", 3);
        String direction = split[0];
        int speed = Integer.parseInt( split[1] );
        int converted = (int)(speed * 0.44704); // Flat conversion
        return direction + " " + converted + " m/s";
    }

    /**
     * Converts temperature in fahrenheit to celsius
     * @param tempF temperature in fahrenheit
     * @return temperature in celsius
     */
    public static int getTemperature(int tempF) {
        if (isSetToImperialFormatCached()) {
            return tempF;
        }

        // Example: 50 F becomes 18, and 18 / 1.8 = 10 C. The cast truncates toward zero, so 0 F
        // gives -32 / 1.8 = -17.8, returned as -17.
        tempF -= 32;
        return (int)(tempF / 1.8) ;
    }

    /**
     * Returns whether or not app is set to Imperial Format
     * @return true - if app is set to Imperial, returns false otherwise
     */
    @Deprecated
    public static boolean isSetToImperialFormat(Context context){

        // A null context counts as metric. This method also treats an unset value as metric, while
        // initUnits treats it as imperial.
        if (context == null){
            return false;
        }

        if (SETTING_UNIT_IMPERIAL.equals(AppSettings.getString(context, SETTING_UNITS, SETTING_UNIT_METRIC))){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the cached imperial setting, as loaded by initUnits or set by setImperial.
     */
    public static boolean isSetToImperialFormatCached() {
        return sIsSetToImperial;
    }


    public static void initUnits(Context context) {
        // When nothing is stored the default is imperial, so a fresh install shows miles, feet,
        // mph and Fahrenheit until metric is chosen.
        if (AppSettings.getString(context, SETTING_UNITS, SETTING_UNIT_IMPERIAL).equals(SETTING_UNIT_IMPERIAL)) {
            sIsSetToImperial = true;
        }
        else {
            sIsSetToImperial = false;
        }
    }

    /**
     * Writes the preference and updates the cache in the same call, so the unit helpers switch
     * immediately without initUnits running again.
     */
    public static void setImperial(Context context, boolean imperial) {
        if (!imperial) {
            AppSettings.setStringValue(context, SETTING_UNITS, SETTING_UNIT_METRIC);
            sIsSetToImperial = false;
        }
        else {
            AppSettings.setStringValue(context, SETTING_UNITS, SETTING_UNIT_IMPERIAL);
            sIsSetToImperial = true;
        }
    }

    //////////////////////////// GETTERS & SETTERS ////////////////////////////

    public static int getInt(Context context, String key, int defaultValue) {
        // The context must be non-null. For a null context getSharedPreferences returns null and
        // this call throws; getLong instead returns the default. getString and getBoolean have the
        // same requirement.
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        // A null context returns defaultValue.
        if (getSharedPreferences(context) != null) {
            SharedPreferences prefs = getSharedPreferences(context);
            return prefs.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Reads the stored BIVYSTICK_REGISTERED flag, false until it has been set.
     */
    public static boolean getBivyStickRegistered(Context context) {
        return getBoolean(context, BIVYSTICK_REGISTERED, false);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (editor != null) {
            editor.putBoolean(key, value);
            // commit writes to disk before returning, so the value is persisted once this call
            // ends. The other setters do the same.
            editor.commit();
        }
    }

    public static void setStringValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);

        if(editor != null) {
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static void setIntValue(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (editor != null) {
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void setLongValue(Context context, String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (editor != null) {
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static void reset(Context context) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (editor != null) {
            // Removes every key in the file, auth values and units included. The cached units
            // flag, deviceId and AppApi's auth copy keep their current values.
            editor.clear().commit();
        }
    }

    public static void init(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Nullable
    private static SharedPreferences getSharedPreferences(Context context) {
        // Returning null here makes each setter a no-op through getSharedPreferencesEditor.
        if(context == null) {
            return null;
        }
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        if(sharedPreferences != null) {
            return sharedPreferences.edit();
        }
        return null;
    }

}
