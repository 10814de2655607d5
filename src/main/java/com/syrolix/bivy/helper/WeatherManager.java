/*
 * Keeps the current weather and hourly forecast in memory and in Realm, filled from two sources: a
 * JSON network forecast fetched on an AsyncTask, or a compact binary payload from the Bivystick.
 * Both paths clear the WeatherCurrent and WeatherHour tables, rebuild them, put the same objects
 * in the manager's fields and reset the WEATHER_BIVY_STICK_WAITING setting. The constructor
 * reloads the last saved data, so callers see a forecast before any update arrives. One shared
 * instance is created lazily through getInstance; registered Listeners hear only about Bivystick
 * updates, while network results go to the listener passed to networkUpdateForecastData.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.syrolix.bivy.activity.WeatherActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.model.WeatherCurrent;
import com.syrolix.bivy.model.WeatherHour;
import com.syrolix.bivy.track.LocationManager;
import com.mapbox.mapboxsdk.Mapbox;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherManager {
    private static final String TAG = "WeatherManager";

    /**
     * Background fetch bound to one manager instance; it calls the forecast API and hands a
     * successful response to parseWeatherJson, reporting failures and parse errors through the
     * same listener.
     */
    public class NetworkFetchWeatherDataClass extends AsyncTask<Void, Void, String> {
        private LatLng latLng;
        private WeatherActivity.OnWeatherDataFetched listener;

        public NetworkFetchWeatherDataClass(LatLng latLng, WeatherActivity.OnWeatherDataFetched listener) {
            this.latLng = latLng;
            this.listener = listener;
        }

        @Override
        public String doInBackground(Void... voids) {
            // Results arrive through the callback rather than the return value, so doInBackground
            // always returns null; whether the callback runs before or after it returns depends on
            // getForecast.
            BivyGateApi.INSTANCE.getForecast(mContext, latLng.latitude, latLng.longitude, new ApiCallback<String>() {
                @Override
                public void onSuccess(String jsonResponse) {
                    parseWeatherJson(jsonResponse);
                }

                @Override
                public void onFailure(@Nullable Throwable ex) {
                    listener.onIOException();
                }
            });
            return null;
        }

        /**
         * A null string is ignored without calling the listener. On success the listener gets
         * onTaskCompleted; any missing or mistyped key raises JSONException, which is logged and
         * reported as onIOException.
         */
        public void parseWeatherJson(String json) {
            JSONObject weatherDataObject;
            JSONArray weatherHoursArray;
            if (json != null) {
                try {
                    weatherDataObject = new JSONObject(json);
                    JSONObject currentsObj = weatherDataObject.getJSONObject("currently");

                    // A Realm is opened for each parse and closed by try-with-resources; the
                    // current and hourly tables are each cleared just before their replacement is
                    // written.
                    try (Realm realm = AppRealm.freshRealm()) {
                        WeatherCurrent.clearTableData(realm);
                        WeatherCurrent weatherCurrent = new WeatherCurrent();
                        weatherCurrent.setPremium(true);
                        // API times are Unix seconds, converted to milliseconds here and for each
                        // hour.
                        weatherCurrent.setTimeLastUpdated(currentsObj.getLong("time") * 1000L);
                        weatherCurrent.setLatLastUpdated(weatherDataObject.getDouble("latitude"));
                        weatherCurrent.setLonLastUpdated(weatherDataObject.getDouble("longitude"));
                        weatherCurrent.setTemp((int) Math.round(currentsObj.getDouble("temperature")));
                        weatherCurrent.setWeatherType(currentsObj.getString("icon"));
                        weatherCurrent.setWeatherTypeIcon(currentsObj.getString("icon"));
                        // Humidity arrives as a fraction, so 0.53 becomes 53.
                        weatherCurrent.setHumidity((int) Math.round(currentsObj.getDouble("humidity") * 100));
                        // Wind text is compass point, rounded speed and unit, e.g. bearing 90 and
                        // speed 7.4 give "E 7 Mph".
                        weatherCurrent.setWind(getDirectionFromBearing(currentsObj.getInt("windBearing")) + " " + (int) Math.round(currentsObj.getDouble("windSpeed")) + " Mph");
                        // High and low come from the first daily entry; an empty daily array
                        // throws JSONException.
                        weatherCurrent.setTempHigh((int) Math.round(weatherDataObject.getJSONObject("daily").getJSONArray("data").getJSONObject(0).getDouble("temperatureHigh")));
                        weatherCurrent.setTempLow((int) Math.round(weatherDataObject.getJSONObject("daily").getJSONArray("data").getJSONObject(0).getDouble("temperatureLow")));
                        DecimalFormat pressureFormat = new DecimalFormat("#.#");
                        // The pressure value is scaled to the InHg figure shown, with at most one
                        // decimal: 1013.25 gives 29.92, formatted as "29.9 InHg".
                        weatherCurrent.setPressure(pressureFormat.format(currentsObj.getDouble("pressure") * 0.029529980165) + " InHg");
                        WeatherCurrent.saveObjectInRealm(realm, weatherCurrent);
                        WeatherManager.this.setmWeatherCurrent(weatherCurrent);

                        WeatherHour.clearTableData(realm);
                        weatherHoursArray = weatherDataObject.getJSONObject("hourly").getJSONArray("data");
                        // Up to 168 hourly entries are read; a shorter array yields fewer hours.
                        int forecastHours = Math.min(168, weatherHoursArray.length());
                        // The field gets a fresh array sized to the entries read, so an empty
                        // hourly array leaves an empty forecast.
                        mWeatherHours = new WeatherHour[forecastHours];

                        int forecastCounter = 0;
                        while (forecastCounter < forecastHours) {
                            // Hours are numbered from 1 in array order.
                            WeatherHour weatherHour = new WeatherHour(forecastCounter + 1);
                            weatherHour.setTime(weatherHoursArray.getJSONObject(forecastCounter).getLong("time") * 1000L);
                            weatherHour.setTemp((int) Math.round(weatherHoursArray.getJSONObject(forecastCounter).getDouble("temperature")));
                            // Precipitation probability is stored as a percentage, 0.25 becoming
                            // 25.
                            weatherHour.setPrec((int) Math.round(weatherHoursArray.getJSONObject(forecastCounter).getDouble("precipProbability") * 100));
                            weatherHour.setWeatherType(weatherHoursArray.getJSONObject(forecastCounter).getString("icon"));
                            mWeatherHours[forecastCounter] = weatherHour;
                            forecastCounter = forecastCounter + 1;
                        }
                        WeatherHour.saveCollectionInRealm(realm, mWeatherHours);
                    }

                    // Reached only after both tables are rewritten; the flag reset and the
                    // completion call are skipped when parsing fails.
                    AppSettings.setBooleanValue(mContext, "WEATHER_BIVY_STICK_WAITING", false);
                    listener.onTaskCompleted();
                } catch (JSONException jsonExc) {
                    Log.e("JSON error", ": " + jsonExc);
                    listener.onIOException();
                }
            }
        }
    }

    /**
     * Notified after each decoded Bivystick payload is saved; network updates do not use it.
     */
    public interface Listener {
        void bivyStickWeatherReceived();
    }

    /**
     * Listeners are held until removed and called in registration order; adding the same one twice
     * calls it twice.
     */
    private ArrayList<Listener> mListeners = new ArrayList<>();

    /**
     * Set from copyFromRealm results in the constructor and from the objects built by the two
     * decoders.
     */
    private WeatherCurrent mWeatherCurrent;
    private WeatherHour[] mWeatherHours;
    /**
     * Context from the first getInstance call, used for API calls, settings and notifications.
     */
    private Context mContext;
    private static WeatherManager sInstance = null;

    public WeatherManager(Context context) {
        super();
        this.mContext = context;

        // Restores what the last update saved, so the UI has data before a new fetch or payload
        // arrives.
        try (Realm realm = AppRealm.freshRealm()) {
            // Load current
            WeatherCurrent loadedCurrent = realm.where(WeatherCurrent.class).findFirst();
            // copyFromRealm detaches the row so it stays usable after the Realm closes.
            if (loadedCurrent != null)
                setmWeatherCurrent(realm.copyFromRealm(loadedCurrent));
            else
                setmWeatherCurrent(null);

            // Load hourly
            RealmQuery<WeatherHour> loadedHoursQuery = realm.where(WeatherHour.class);
            loadedHoursQuery.greaterThan("time", System.currentTimeMillis());
            // Counts hours still in the future and adds one, so the newest past hour is kept too.
            // Example: 10 stored rows with 7 in the future give 8, keeping the last 8 of the
            // time-sorted rows.
            int maxForecastHours = loadedHoursQuery.findAll().size() + 1;

            RealmResults<WeatherHour> loadedHours = realm.where(WeatherHour.class).sort("time", Sort.ASCENDING).findAll();
            // The else branch covers an empty table or one where every row is still in the future;
            // all rows are kept then.
            if (loadedHours.size() >= maxForecastHours) {
                List<WeatherHour> loadedHoursMax = realm.copyFromRealm(loadedHours.subList(loadedHours.size() - maxForecastHours, loadedHours.size()));
                setmWeatherHours(loadedHoursMax.toArray(new WeatherHour[loadedHoursMax.size()]));
            } else {
                setmWeatherHours(realm.copyFromRealm(loadedHours).toArray(new WeatherHour[loadedHours.size()]));
            }
        }
    }

    /**
     * Returns the shared instance without creating one, so it is null until getInstance has run.
     */
    public static WeatherManager getInitializedInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        return null;
    }

    /**
     * Creates the instance on the first call only; later calls ignore their context and return the
     * same object.
     */
    public static WeatherManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeatherManager(context);
        }
        return sInstance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public WeatherCurrent getmWeatherCurrent() {
        return mWeatherCurrent;
    }

    public void setmWeatherCurrent(WeatherCurrent mWeatherCurrent) {
        this.mWeatherCurrent = mWeatherCurrent;
    }

    public WeatherHour[] getmWeatherHours() {
        return mWeatherHours;
    }

    public void setmWeatherHours(WeatherHour[] mWeatherHours) {
        this.mWeatherHours = mWeatherHours;
    }

    /**
     * Starts a fetch and, after timeInMillis, cancels it and calls onTimeout if it is still
     * running; a finished fetch makes the delayed check do nothing. Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the main thread.
     */
    public void networkUpdateForecastData(LatLng latLng, int timeInMillis,
                                          final WeatherActivity.onWeatherDownloaderTimeout onDownloaderTimeoutInterface,
                                          WeatherActivity.OnWeatherDataFetched onWeatherDataFetched) {
        final NetworkFetchWeatherDataClass netFetchWeatherDataClass = new NetworkFetchWeatherDataClass(latLng, onWeatherDataFetched);
        netFetchWeatherDataClass.execute();
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (netFetchWeatherDataClass.getStatus() == AsyncTask.Status.RUNNING) {
                netFetchWeatherDataClass.cancel(true);
                onDownloaderTimeoutInterface.onTimeout();
            }
        }, timeInMillis);
    }

    /**
     * Decodes a Bivystick weather payload by absolute index: bytes 4 to 10 hold cover code,
     * humidity, wind bearing, wind speed, pressure, temperature and hour count, then each hour
     * takes three bytes from index 11 as cover, temperature and precipitation. Bytes 0 to 3 are
     * not read; timeInSeconds supplies the timestamp.
     */
    public void decodeAndSaveStickData(long timeInSeconds, int planId, ByteBuffer weatherData) {
        // Fewer than 11 bytes cannot hold the fixed fields, so the payload is logged and dropped
        // without touching stored data.
        if (weatherData == null || weatherData.limit() < 11) {
            Log.e(TAG, "Bivystick weather payload too short");
            return;
        }
        long unixTimestampMillis = timeInSeconds * 1000L;
        int coverage = weatherData.get(4) & 0xFF;
        int humidity = weatherData.get(5) & 0xFF;
        // Bearing is sent in 3-degree steps: byte 30 gives 90, shown as E.
        int windDirBearing = (weatherData.get(6) & 0xFF) * 3;
        int windSpeedMph = weatherData.get(7) & 0xFF;
        // Pressure is sent in tenths above an offset: byte 40 gives 300, formatted below as "30
        // InHg".
        int pressure = (weatherData.get(8) & 0xFF) + 260;
        // Temperature bytes are read signed, without the 0xFF mask, then offset by 64, giving -64
        // to 191; byte -4 gives 60.
        int tempCurrent = weatherData.get(9) + 64;
        // Low and high start at the current temperature and widen only over the first forecast
        // entries.
        int temperatureLow = tempCurrent;
        int temperatureHigh = tempCurrent;

        try (Realm realm = AppRealm.freshRealm()) {
            WeatherCurrent.clearTableData(realm);
            WeatherCurrent weatherCurrent = new WeatherCurrent();
            weatherCurrent.setTimeLastUpdated(unixTimestampMillis);
            weatherCurrent.setWeatherType(convertBivyStickCoverToHuman(coverage));
            weatherCurrent.setWeatherTypeIcon(convertBivyStickCoverToIcon(coverage));

            // Location comes from the shared location tracker; without a fix both coordinates are
            // set to 1.
            Location currentLocation = LocationManager.getInstance().getCurrentLocation(null);
            if (currentLocation != null) {
                weatherCurrent.setLatLastUpdated(currentLocation.getLatitude());
                weatherCurrent.setLonLastUpdated(currentLocation.getLongitude());
            } else {
                weatherCurrent.setLatLastUpdated(1);
                weatherCurrent.setLonLastUpdated(1);
            }
            weatherCurrent.setTemp(tempCurrent);
            weatherCurrent.setHumidity(humidity);
            weatherCurrent.setWind(getDirectionFromBearing(windDirBearing) + " " + windSpeedMph + " Mph");
            DecimalFormat pressureFormat = new DecimalFormat("#.#");
            weatherCurrent.setPressure(pressureFormat.format(pressure * 0.1) + " InHg");

            WeatherHour.clearTableData(realm);
            // Hour count is the smaller of the declared count and the whole triples present: a
            // 20-byte payload declaring 5 hours yields 3.
            int forecastHoursDecimalValue = Math.min(weatherData.get(10) & 0xFF, (weatherData.limit() - 11) / 3);
            mWeatherHours = new WeatherHour[forecastHoursDecimalValue];

            int stickForecastCounter = 0;
            while (stickForecastCounter < forecastHoursDecimalValue) {
                WeatherHour weatherHour = new WeatherHour(stickForecastCounter + 1);
                // Hour i uses bytes 11+3i, 12+3i and 13+3i; hour 2 reads 17, 18 and 19.
                int hourForecastTemp = weatherData.get(12 + ((stickForecastCounter) * 3)) + 64;
                // Plan 2 spaces entries two hours apart and scans 12 of them for high and low; any
                // other plan uses three-hour steps and 8 entries, both covering 24 hours. Premium
                // is set only inside the loop, so with zero hours it keeps WeatherCurrent's
                // default.
                if (planId == 2) {
                    weatherCurrent.setPremium(true);
                    // Example: entry 3 on plan 2 lands 21600 s, or 21,600,000 ms, after the
                    // payload time.
                    weatherHour.setTime(unixTimestampMillis + ((stickForecastCounter) * 7200) * 1000);

                    if (stickForecastCounter < 12) {
                        if (hourForecastTemp < temperatureLow) {
                            temperatureLow = hourForecastTemp;
                        }
                        if (hourForecastTemp > temperatureHigh) {
                            temperatureHigh = hourForecastTemp;
                        }
                    }
                } else {
                    weatherCurrent.setPremium(false);
                    weatherHour.setTime(unixTimestampMillis + ((stickForecastCounter) * 10800) * 1000);
                    if (stickForecastCounter < 8) {
                        if (hourForecastTemp < temperatureLow) {
                            temperatureLow = hourForecastTemp;
                        }
                        if (hourForecastTemp > temperatureHigh) {
                            temperatureHigh = hourForecastTemp;
                        }
                    }
                }
                weatherHour.setTemp(hourForecastTemp);
                weatherHour.setWeatherType(convertBivyStickCoverToIcon((weatherData.get(11 + ((stickForecastCounter) * 3)) & 0xFF)));
                // Masked to 0..255, so the byte is stored as an unsigned value.
                int hourForecastPrecip = (weatherData.get(13 + ((stickForecastCounter) * 3)) & 0xFF);
                if (hourForecastPrecip < 0) {
                    hourForecastPrecip = 0;
                }
                weatherHour.setPrec(hourForecastPrecip);
                mWeatherHours[stickForecastCounter] = weatherHour;
                stickForecastCounter++;
            }
            weatherCurrent.setTempHigh(temperatureHigh);
            weatherCurrent.setTempLow(temperatureLow);

            // The current row is saved only after the loop, so its premium flag, high and low are
            // final.
            WeatherCurrent.saveObjectInRealm(realm, weatherCurrent);
            setmWeatherCurrent(weatherCurrent);

            WeatherHour.saveCollectionInRealm(realm, mWeatherHours);
        }

        // The settings flag uses the application context from Mapbox, while the notification below
        // uses mContext.
        AppSettings.setBooleanValue(Mapbox.getApplicationContext(), "WEATHER_BIVY_STICK_WAITING", false);
        // Listeners run on the caller's thread, after the Realm is closed and the fields are
        // updated.
        for (Listener listener : mListeners) {
            listener.bivyStickWeatherReceived();
        }
        final StringBuilder notificationSubText = new StringBuilder();
        // Notification text names the plan: "Premium weather received via Bivystick." for plan 2,
        // "Standard ..." otherwise.
        if (planId == 2) {
            notificationSubText.append("Premium");
        } else {
            notificationSubText.append("Standard");
        }
        NotificationHelper.showNotification(mContext, NotificationHelper.WEATHER_NOTIFICATION, "Weather updated", notificationSubText.append(" weather received via Bivystick.").toString(), 0);
    }

    /**
     * Maps a Bivystick cover code to a label; any unlisted code, including 0, 1 and anything above
     * 10, gives "Clear", and 9 and 10 share "Partly Cloudy".
     */
    public static String convertBivyStickCoverToHuman(int weatherCoverStick) {
        String cover = "Clear";
        if (weatherCoverStick == 2) {
            cover = "Clear";
        } else if (weatherCoverStick == 3) {
            cover = "Rain";
        } else if (weatherCoverStick == 4) {
            cover = "Snow";
        } else if (weatherCoverStick == 5) {
            cover = "Sleet";
        } else if (weatherCoverStick == 6) {
            cover = "Wind";
        } else if (weatherCoverStick == 7) {
            cover = "Fog";
        } else if (weatherCoverStick == 8) {
            cover = "Cloudy";
        } else if (weatherCoverStick == 9 || weatherCoverStick == 10) {
            cover = "Partly Cloudy";
        }
        return cover;
    }


    /**
     * Maps the same codes to icon names; unlisted codes give "clear-day", 2 gives "clear-night",
     * and 8 and 9 give the day cloudy icon while 10 gives the night one.
     */
    public static String convertBivyStickCoverToIcon(int weatherCoverStick) {
        String cover = "clear-day";
        if (weatherCoverStick == 2) {
            cover = "clear-night";
        } else if (weatherCoverStick == 3) {
            cover = "rain";
        } else if (weatherCoverStick == 4) {
            cover = "snow";
        } else if (weatherCoverStick == 5) {
            cover = "sleet";
        } else if (weatherCoverStick == 6) {
            cover = "wind";
        } else if (weatherCoverStick == 7) {
            cover = "fog";
        } else if (weatherCoverStick == 8 || weatherCoverStick == 9) {
            cover = "cloudy-day";
        } else if (weatherCoverStick == 10) {
            cover = "cloudy-night";
        }
        return cover;
    }

    /**
     * Names one of 16 compass points from whole-degree ranges about 22.5 degrees wide; 0 to 11,
     * 349 and above, and negative bearings all fall through to "N". Example: 200 lies in 192..213
     * and gives "SSW".
     */
    public static String getDirectionFromBearing(int bearing) {
        if (bearing >= 12 && bearing <= 33) {
            return "NNE";
        } else if (bearing >= 34 && bearing <= 56) {
            return "NE";
        } else if (bearing >= 57 && bearing <= 78) {
            return "ENE";
        } else if (bearing >= 79 && bearing <= 101) {
            return "E";
        } else if (bearing >= 102 && bearing <= 123) {
            return "ESE";
        } else if (bearing >= 124 && bearing <= 146) {
            return "SE";
        } else if (bearing >= 147 && bearing <= 168) {
            return "SSE";
        } else if (bearing >= 169 && bearing <= 191) {
            return "S";
        } else if (bearing >= 192 && bearing <= 213) {
            return "SSW";
        } else if (bearing >= 214 && bearing <= 236) {
            return "SW";
        } else if (bearing >= 237 && bearing <= 258) {
            return "WSW";
        } else if (bearing >= 259 && bearing <= 281) {
            return "W";
        } else if (bearing >= 282 && bearing <= 303) {
            return "WNW";
        } else if (bearing >= 304 && bearing <= 326) {
            return "NW";
        } else if (bearing >= 327 && bearing <= 348) {
            return "NNW";
        }
        return "N";
    }
}
