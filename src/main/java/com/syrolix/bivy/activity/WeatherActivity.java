/*
 * Displays a forecast and refreshes it in two ways. onCreate paints whatever WeatherManager
 * already holds, registers for its callbacks, and then starts an internet download. Fetch
 * callbacks redraw on success, or open a dialog offering the Bivystick on failure or timeout. The
 * stick path goes through the credit prompt, then sends a message and sets the persisted
 * WEATHER_BIVY_STICK_WAITING flag; the reply comes back through bivyStickWeatherReceived. Every
 * path ends in updateUi, which reads only the shared WeatherManager state, so the views never hold
 * forecast data of their own.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.adapter.WeatherHourlyRecyclerViewAdapter;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickUtilsKt;
import com.syrolix.bivy.bluetooth.managers.CreditUseType;
import com.syrolix.bivy.component.ObservableHorizontalScrollView;
import com.syrolix.bivy.helper.BivyNetworkManager;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.WeatherManager;
import com.syrolix.bivy.model.WeatherCurrent;
import com.syrolix.bivy.model.WeatherHour;
import com.syrolix.bivy.track.LocationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the stored forecast (current conditions, a row of day tabs and the hourly graph) and
 * refreshes it over the internet for the device location. When the internet fetch fails or times
 * out, the user can ask the Bivystick for the forecast instead; that costs stick credits, so it
 * always goes through the credit prompt, whose answer also picks premium or standard.
 */
public class WeatherActivity extends BaseActivity implements WeatherManager.Listener {

    /** Reports the end of an internet forecast fetch. */
    public interface OnWeatherDataFetched {
        /**
         * Implemented below by offering the stick instead, with a reason naming the failed
         * download.
         */
        void onIOException();

        void onTaskCompleted();
    }

    /** Called when an internet forecast fetch is still running after its time limit. */
    public interface onWeatherDownloaderTimeout {
        /**
         * Implemented below by offering the stick; the callback is posted to the UI thread before
         * any dialog is built.
         */
        void onTimeout();
    }

    /**
     * Lets onActivityResult tell the credit prompt's answer apart from any other result the
     * activity receives.
     */
    private static final int REQUEST_BIVY_STICK_WEATHER = 44;
    /**
     * 20 seconds, passed to networkUpdateForecastData as its time limit before onTimeout.
     */
    private static final int NETWORK_TIMEOUT_MILLIS = 20000;

    private TextView mCurrentTemp;
    private TextView mCurrentType;
    private ImageView mCurrentIcon;
    private TextView mHighLow;
    private TextView mHumidity;
    private TextView mWind;
    private TextView mPressure;
    private TextView mLastUpdated;
    private TextView mStatus;
    private ObservableHorizontalScrollView mWeekdayScrollView;
    private LinearLayout mWeekdayContainer;
    private RecyclerView mHourlyList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        initUi();
        updateUi();
        // WeatherManager is a singleton built from the application context and outlives this
        // activity, so the matching removeListener in onDestroy keeps it from calling into a
        // destroyed activity.
        WeatherManager.getInstance(getApplicationContext()).addListener(this);
        // Runs after updateUi so the stored forecast is already on screen while the download is
        // under way.
        fetchForecast();
    }

    @Override
    public void onDestroy() {
        WeatherManager.getInstance(getApplicationContext()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void initUi() {
        super.initUi();
        mCurrentTemp = findViewById(R.id.weather_current_temp);
        mCurrentType = findViewById(R.id.weather_current_type);
        mCurrentIcon = findViewById(R.id.weather_current_icon);
        mHighLow = findViewById(R.id.weather_high_low);
        mHumidity = findViewById(R.id.weather_humidity);
        mWind = findViewById(R.id.weather_wind);
        mPressure = findViewById(R.id.weather_pressure);
        mLastUpdated = findViewById(R.id.weather_last_updated);
        mStatus = findViewById(R.id.weather_status);
        mWeekdayScrollView = findViewById(R.id.weather_weekday_scroll);
        mWeekdayContainer = findViewById(R.id.weather_weekday_container);
        mHourlyList = findViewById(R.id.weather_hourly_list);
        // The click handlers on the day tabs cast the layout manager to LinearLayoutManager to
        // scroll, so it must stay one.
        mHourlyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        findViewById(R.id.weather_finish).setOnClickListener(new WeatherFinishClickListener(this));
        findViewById(R.id.weather_bivy_stick_button).setOnClickListener(v -> promptForBivyStick());
    }

    /**
     * Fills every view from WeatherManager's stored forecast. Temperatures and wind follow the
     * unit setting.
     */
    @Override
    public void updateUi() {
        super.updateUi();
        WeatherManager weatherManager = WeatherManager.getInstance(getApplicationContext());
        // Null until a forecast has been stored, which leaves every current-condition view as it
        // was except the updated line.
        WeatherCurrent current = weatherManager.getmWeatherCurrent();

        if (current != null) {
            mCurrentTemp.setText(AppSettings.getTemperature(current.getTemp()) + "°");
            // Hyphens become spaces, so a type "partly-cloudy" shows as "partly cloudy".
            mCurrentType.setText(current.getWeatherType() == null ? "" : current.getWeatherType().replace('-', ' '));
            String type = current.getWeatherTypeIcon();
            // A null icon type is passed as an empty string, so the adapter's icon lookup always
            // gets a string.
            mCurrentIcon.setImageResource(WeatherHourlyRecyclerViewAdapter.getWeatherIcon(type == null ? "" : type));
            mHighLow.setText("H " + AppSettings.getTemperature(current.getTempHigh()) + "°  L "
                    + AppSettings.getTemperature(current.getTempLow()) + "°");
            mHumidity.setText(current.getHumidity() + "%");
            mWind.setText(current.getWind() == null ? "" : AppSettings.getWind(current.getWind()));
            mPressure.setText(current.getPressure());
            // The stored time is treated as epoch milliseconds and is shown in the device's zone
            // and locale; for example, "Mar 5, 3:07 PM (Premium)".
            mLastUpdated.setText("Updated " + new SimpleDateFormat("MMM d, h:mm a").format(new Date(current.getTimeLastUpdated()))
                    + (current.getIsPremium() ? " (Premium)" : " (Standard)"));
        } else {
            mLastUpdated.setText("No forecast yet");
        }

        // This only shows the waiting line; it is hidden again by the fetch and stick callbacks.
        if (AppSettings.getBoolean(this, AppSettings.WEATHER_BIVY_STICK_WAITING, false)) {
            mStatus.setText("Waiting for the forecast from your Bivystick");
            mStatus.setVisibility(View.VISIBLE);
        }

        // The tabs and the hourly list are rebuilt on every redraw; null hours give no tabs and an
        // empty list.
        setHourlyForecast(weatherManager.getmWeatherHours());
    }

    /**
     * Splits the hours into days the same way the adapter counts them (week of month plus day
     * name), makes one tab per day tagged with its index, and links each hour to its day's tab.
     */
    private void setHourlyForecast(WeatherHour[] hours) {
        List<Integer> temps = new ArrayList<>();
        List<Integer> precChances = new ArrayList<>();
        List<String> weatherTypes = new ArrayList<>();
        List<Long> dateTimes = new ArrayList<>();
        List<Integer> linkedDays = new ArrayList<>();
        List<Integer> firstHourOfDay = new ArrayList<>();

        // The key is the week of the month plus the full day name, such as "2Tuesday"; a new tab
        // starts whenever the key differs from the one for the previous hour.
        SimpleDateFormat dayFormatter = new SimpleDateFormat("WEEEE");
        String previousDay = null;
        if (hours != null) {
            for (WeatherHour hour : hours) {
                // Skipped hours take no slot, so the same index in all five per-hour lists refers
                // to the same hour.
                if (hour == null) {
                    continue;
                }
                String day = dayFormatter.format(hour.getTime());
                if (!day.equals(previousDay)) {
                    // Stores the list index where the day begins. For example, hours at 22:00,
                    // 23:00 and 00:00 give firstHourOfDay [0, 2] and linkedDays [0, 0, 1].
                    firstHourOfDay.add(temps.size());
                    previousDay = day;
                }
                temps.add(AppSettings.getTemperature(hour.getTemp()));
                precChances.add(hour.getPrec());
                weatherTypes.add(hour.getWeatherType() == null ? "" : hour.getWeatherType());
                dateTimes.add(hour.getTime());
                linkedDays.add(firstHourOfDay.size() - 1);
            }
        }

        mWeekdayContainer.removeAllViews();
        SimpleDateFormat tabFormatter = new SimpleDateFormat("EEEE");
        // Each tab is a third of the screen width, so three days fit across and the rest scroll.
        int tabWidth = getResources().getDisplayMetrics().widthPixels / 3;
        for (int day = 0; day < firstHourOfDay.size(); day++) {
            // A per-tab copy, so each click handler scrolls to its own day.
            final int firstHour = firstHourOfDay.get(day);
            RelativeLayout tab = new RelativeLayout(this);
            // The tag is the day index, the same number stored in linkedDays for that day's hours.
            tab.setTag(day);
            tab.setBackground(getResources().getDrawable(R.drawable.weather_weekday_border_bottom_trans));
            // The adapter reads the label as child 0 of the tab.
            TextView label = new TextView(this);
            // The first tab reads "Today" whatever the date of its first hour; the other tabs are
            // named from their first hour.
            label.setText(day == 0 ? "Today" : tabFormatter.format(new Date(dateTimes.get(firstHour))));
            label.setTypeface(null, Typeface.NORMAL);
            label.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(label, labelParams);
            // Tapping a day moves the hourly list to that day's first hour.
            tab.setOnClickListener(v -> ((LinearLayoutManager) mHourlyList.getLayoutManager())
                    .scrollToPositionWithOffset(firstHour, 0));
            mWeekdayContainer.addView(tab, new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        WeatherHourlyRecyclerViewAdapter adapter = new WeatherHourlyRecyclerViewAdapter(this, mWeekdayScrollView,
                temps, precChances, weatherTypes, dateTimes, linkedDays);
        mHourlyList.setAdapter(adapter);
        // The adapter works out its temperature range on a full change notice.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the forecast over the internet for the current location. Without internet the stick
     * is offered at once; without a location fix nothing is fetched.
     */
    private void fetchForecast() {
        // Checked before the location, so the stick offer does not depend on having a fix.
        if (!BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
            // A stick request already under way is left to finish.
            if (!AppSettings.getBoolean(this, AppSettings.WEATHER_BIVY_STICK_WAITING, false)) {
                offerBivyStick("No internet connection.");
            }
            return;
        }
        Location location = LocationManager.getInstance().getCurrentLocation(null);
        if (location == null) {
            Toast.makeText(this, "Your location is not known yet, try again shortly.", Toast.LENGTH_LONG).show();
            return;
        }
        mStatus.setText("Updating forecast");
        mStatus.setVisibility(View.VISIBLE);
        // The callbacks post their work with runOnUiThread, so views are touched only on the main
        // thread, whichever thread reports.
        WeatherManager.getInstance(getApplicationContext()).networkUpdateForecastData(
                new LatLng(location.getLatitude(), location.getLongitude()),
                NETWORK_TIMEOUT_MILLIS,
                new onWeatherDownloaderTimeout() {
                    @Override
                    public void onTimeout() {
                        runOnUiThread(() -> offerBivyStick("The forecast took too long to download."));
                    }
                },
                new OnWeatherDataFetched() {
                    @Override
                    public void onIOException() {
                        runOnUiThread(() -> offerBivyStick("The forecast could not be downloaded."));
                    }

                    @Override
                    public void onTaskCompleted() {
                        runOnUiThread(() -> {
                            mStatus.setVisibility(View.GONE);
                            // Redraws from the forecast that WeatherManager now holds.
                            updateUi();
                        });
                    }
                });
    }

    private void offerBivyStick(String reason) {
        // Clears the "Updating forecast" line before any dialog appears.
        mStatus.setVisibility(View.GONE);
        // A late fetch callback can arrive while the activity is closing, and a dialog needs a
        // live window.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this, Utils.getDialogTheme())
                .setTitle("Weather")
                .setMessage(reason + " Get the forecast through your Bivystick?")
                .setPositiveButton("Use Bivystick", new WeatherPromptForBivyStickListener(this))
                .setNegativeButton("Not now", null)
                .show();
    }

    /**
     * Asks the connected Bivystick for a forecast, after the credit prompt. Nothing is sent when
     * no stick is connected.
     */
    public void promptForBivyStick() {
        // The credit prompt opens only when the connection check passes.
        if (BivyStickUtilsKt.checkBivyStickConnection(this)) {
            Intent intent = new Intent(this, BivyStickCreditPromptActivity.class);
            // Asks the prompt for its weather layout, whose two buttons map to the premium and
            // standard results below.
            intent.putExtra(BivyStickCreditPromptActivity.EXTRA_STYLE, BivyStickCreditPromptActivity.STYLE_WEATHER);
            startActivityForResult(intent, REQUEST_BIVY_STICK_WEATHER);
        }
    }

    /**
     * The first prompt button is the premium forecast, the second the standard one; anything
     * else sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A missing extra falls back to RESULT_CANCELLED, which matches neither branch, so nothing
        // is sent.
        if (requestCode != REQUEST_BIVY_STICK_WEATHER || resultCode != RESULT_OK || intent == null) {
            return;
        }
        int choice = intent.getIntExtra(BivyStickCreditPromptActivity.EXTRA_RESULT, BivyStickCreditPromptActivity.RESULT_CANCELLED);
        if (choice == BivyStickCreditPromptActivity.RESULT_ENABLED) {
            requestStickForecast(CreditUseType.WEATHER_PREMIUM);
        } else if (choice == BivyStickCreditPromptActivity.RESULT_ENABLED_2) {
            requestStickForecast(CreditUseType.WEATHER_STANDARD);
        }
    }

    /**
     * The forecast is for the device location, or for the place of the stored forecast when there
     * is no fix. The reply arrives later through bivyStickWeatherReceived.
     */
    private void requestStickForecast(CreditUseType type) {
        Location location = LocationManager.getInstance().getCurrentLocation(null);
        WeatherCurrent current = WeatherManager.getInstance(getApplicationContext()).getmWeatherCurrent();
        LatLng latLng;
        // The current fix comes first; otherwise the stored forecast's coordinates are used, so a
        // stick request can still go out with no fix, as long as a forecast was stored earlier.
        if (location != null) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else if (current != null) {
            latLng = new LatLng(current.getLatLastUpdated(), current.getLonLastUpdated());
        } else {
            Toast.makeText(this, "Your location is not known yet, try again shortly.", Toast.LENGTH_LONG).show();
            return;
        }
        BivyStickBleManager.INSTANCE.sendWeatherMessage(type, latLng);
        // Set after sending, so the updateUi below shows the waiting line and a later
        // fetchForecast without internet does not offer the stick again.
        AppSettings.setBooleanValue(this, AppSettings.WEATHER_BIVY_STICK_WAITING, true);
        Toast.makeText(this, "Forecast requested from your Bivystick", Toast.LENGTH_LONG).show();
        updateUi();
    }

    @Override
    public void bivyStickWeatherReceived() {
        runOnUiThread(() -> {
            mStatus.setVisibility(View.GONE);
            updateUi();
        });
    }
}
