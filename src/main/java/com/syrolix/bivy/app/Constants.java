/*
 * Holds app-wide constant values with no behavior: backend addresses, location-filter thresholds,
 * image size codes, BivyStick connection states, subscription plan identifiers, local store file
 * names and map defaults. Every member is static, so callers read them through the class without
 * creating an instance.
 */
package com.syrolix.bivy.app;

public class Constants {
    // region Application
    public final static String BIVY_GATE = "https://www.trailportal.example/";
    public final static String SHINOBI_PRODUCT_KEY = "YOUR_SHINOBI_PRODUCT_KEY";

    /**
     * Because this is a static final boolean, any branch tested on it is a compile-time constant;
     * with false, such branches never run.
     */
    public static final boolean IS_DEBUG = false;

    /**
     * Equals 10,000 ms, ten seconds. Unlike its neighbours it is not final, so an assignment
     * anywhere changes the value for every reader.
     */
    public static long MIN_TIME_THRESHOLD_MILLI = (1000 * 10);
    public static final double MIN_DISTANCE_THRESHOLD_METERS = 6; // used to filter points too close together
    public static final double MIN_ELEVATION_CHANGE_SERIES_METERS = 0.4; // used to filter out small elevation changes
    /**
     * Converts 20,000 feet to meters: 20000 × 0.3048 = 6096 m.
     */
    public static final double ADVENTURE_START_DISTANCE_THRESHOLD_METERS = 20000 * 0.3048; // 20000 ft
    public static final long HIKING_ADV_TYPE_ID = 9001;

    public static final int DETAIL_IMG_SIZE = 1;
    public static final int SMALL_IMG_SIZE = 2;
    public static final int SUMMARY_IMG_SIZE = 2;
    /**
     * Connection states are ordered from inactive (0) through activating (1) to active (2).
     */
    public static final int BIVYSTICK_INACTIVE = 0;
    public static final int BIVYSTICK_ACTIVATING = 1;
    public static final int BIVYSTICK_ACTIVE = 2;

    public static final int DEF_USER_WEIGHT = 185;

    public static final int ALL_ADV_TYPES_COUNT = 17;
    public static final int MAX_QUALITY_RATING = 5;
    public static final int FAKE_REQUEST_CODE = 99;

    public static final double US_CENTER_LAT = 37.09024;
    public static final double US_CENTER_LNG = -95.712891;
    public static final float US_ZOOM_CONST = 3f;
    public static final int DEFAULT_ADV_ZOOM = 16;

    public static final int MAP_MAX_RESULTS = 300;
    public static final int DETAIL_PEAK_HEIGHT = 300;
    /**
     * Approximately 4/3 (4 ÷ 3 ≈ 1.333).
     */
    public static final float DEFAULT_PHOTO_ASPECT_RATIO = 1.333f;

    public static final String REALM_STORE_NAME = "bivy.realm";
    public static final String REALM_STORE_NAME_ZIPPED = "bivy_realm.zip";
    public static final String API_DATA_FILE_NAME = "api_data.txt";
    public static final String GROUP_CREATOR_DATA_FILE_NAME = "group_creator_data.txt";
    public static final String CREDIT_DATA_FILE_NAME = "credit_data.txt";
    public static final String GROUP_DATA_FILE_NAME = "group_data.txt";

    public static final int CITY_ZOOM = 10;
    public static final int MAP_ANIMATE_CAMERA_DURATION_MS = 300;

    public static final int MAX_IMAGE_DIMEN_PX = 1280;
    public static final String SEVIER_COUNTY_FLAVOR = "seviercounty";

    public static final double SEVIER_COUNTY_LAT = 37.9334;
    public static final double SEVIER_COUNTY_LON = -111.8661;

    public static final String ALL_DEVICES_TOPIC_NAME = "allDevices";
    // endregion

    public static final int UNLIMITED_PLAN = 1;
    /**
     * Together with UNLIMITED_PLAN above, these plan identifiers are not declared in numeric
     * order; they cover 0 through 7 with no value repeated, so each number maps to exactly one
     * plan.
     */
    public static final int PLUS_OLD_PLAN = 2;
    public static final int BASE_PLAN = 3;
    public static final int UNLIMITED_ANNUAL_PLAN = 7;
    public static final int PLUS_ANNUAL_PLAN = 6;
    public static final int PLUS_PLAN = 5;
    public static final int BASE_ANNUAL_PLAN = 4;
    public static final int BASE_OLD_PLAN = 0;

    public static final String ROCK_CLIMBING_TYPE_NAME = "Rock Climbing";
    public static final String BOULDERING_TYPE_NAME = "Bouldering";
    public static final String AID_CLIMBING_TYPE_NAME = "Aid Climbing";
    public static final String CLIMBING_ROUTES_TYPE_NAME = "Climbing Routes";

    // region API
    public static final boolean IS_LOCAL_TESTING = false;
    public static final String DOMAIN_BASE = "https://app-backend.example";
    /**
     * Built by concatenating DOMAIN_BASE, so changing the domain also moves the API path, which
     * always ends in /ws/.
     */
    public static final String API_BASE = DOMAIN_BASE + "/ws/";

    /**
     * Category values do not follow declaration order: base is 0, plus is 1, unlimited is 2 and
     * premium is 3.
     */
    public static final long PLANCATEGORY_BASE = 0;
    public final static long PLANCATEGORY_PLUS = 1;
    public static final long PLANCATEGORY_PREMIUM = 3;
    public static final long PLANCATEGORY_UNLIMITED = 2;
    // endregion
}
