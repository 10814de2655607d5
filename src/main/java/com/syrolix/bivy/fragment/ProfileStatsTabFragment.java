/*
 * Shows a profile user's activity statistics for a chosen time window and, optionally, a single
 * adventure type. initUi binds the views, fills a hidden panel of type icons, sets up the period
 * spinner and selects the All tab. Tab clicks, spinner picks and icon taps all update the shared
 * fields mCurrentTab and mActiveAdventureType and then call setUi with the parent's current user.
 * setUi either shows a privacy message, fetches another user's stats through a callback, or
 * computes the viewer's own stats directly. Each path ends in setStatsUi, which writes the values
 * in imperial or metric units.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.FormatHelper;
import com.syrolix.bivy.helper.UnitConversion;
import com.syrolix.bivy.helper.UserHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.StatsResults;
import com.syrolix.bivy.model.User;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

public class ProfileStatsTabFragment extends ProfileTabFragment implements View.OnClickListener {


    /**
     * Time windows for the stats query. Day has no tab view, so it can only be reached through the
     * spinner.
     */
    public enum Tab {
        Day, Week, Month, Year, All;
    }


    /**
     * Label of the last spinner item picked; onItemSelected maps it to a tab.
     */
    private String mSelectedFilter;

    private Spinner mStatsFilterSpinner;

    private Tab mCurrentTab;

    private View mMonthClick;
    private TextView mMonthText;
    private View mMonthUnderline;
    private View mWeekClick;
    private TextView mWeekText;
    private View mWeekUnderline;
    private View mYearClick;
    private TextView mYearText;
    private View mYearUnderline;
    private View mAllClick;
    private TextView mAllText;
    private View mAllUnderline;

    private View mAllTypesBtn;

    /**
     * The chosen type filter and the icon view showing it are set and cleared together; both null
     * means all types.
     */
    private AdventureType mActiveAdventureType;
    private View mActiveView;

    private FlowLayout mAdvTypeFilterFlowLayout;

    private TextView mAllTypesText;

    // Stats
    private TextView mStatsAdvs;

    private TextView mStatsTime;
    private TextView mStatsTimeUnits;

    private TextView mStatsDistance;
    private TextView mStatsDistanceUnits;

    private TextView mStatsVertical;
    private TextView mStatsVerticalUnits;

    private TextView mStatsCaloried;

    private TextView mStatsAvgSpeed;
    private TextView mStatsAvgSpeedUnits;

    private TextView mStatsMaxSpeed;
    private TextView mStatsMaxSpeedUnits;

    private View mStatsContainer;
    private View mNoStatsText;

    /**
     * Maps spinner labels to tabs, and any unmatched label falls to All. It writes mCurrentTab
     * directly, with no highlight or refresh, so onItemSelected restores the old value before
     * switching properly. A null filter throws on equals.
     */
    public void setCurrentTabBasedOnFilter(String filter) {
        if (filter.equals("1 Day")){
            mCurrentTab = Tab.Day;
        } else if (filter.equals("7 Days")){
            mCurrentTab = Tab.Week;
        } else if (filter.equals("30 Days")){
            mCurrentTab = Tab.Month;
        } else if (filter.equals("365 Days")){
            mCurrentTab = Tab.Year;
        } else {
            mCurrentTab = Tab.All;
        }
    }

    @Override
    public ProfileFragment getMotherFragment() {
        return (ProfileFragment) getParentFragment();
    }

    /**
     * Must run before setUi can show anything, because setUi returns early until mAllTypesText is
     * bound.
     */
    @Override
    public void initUi(View view) {
        super.initUi(view);

        mWeekClick = view.findViewById(R.id.tab_week_click);
        mWeekText = (TextView) view.findViewById(R.id.tab_week_text);
        mWeekUnderline = view.findViewById(R.id.tab_week_underline);

        mMonthClick = view.findViewById(R.id.tab_month_click);
        mMonthText = (TextView) view.findViewById(R.id.tab_month_text);
        mMonthUnderline = view.findViewById(R.id.tab_month_underline);

        mYearClick = view.findViewById(R.id.tab_year_click);
        mYearText = (TextView) view.findViewById(R.id.tab_year_text);
        mYearUnderline = view.findViewById(R.id.tab_year_underline);

        mAllClick = view.findViewById(R.id.tab_all_click);
        mAllText = (TextView) view.findViewById(R.id.tab_all_text);
        mAllUnderline = view.findViewById(R.id.tab_all_underline);

        mAllTypesBtn = view.findViewById(R.id.all_types_btn);
        mAllTypesText = (TextView) view.findViewById(R.id.all_types_text);

        mAdvTypeFilterFlowLayout = (FlowLayout) view.findViewById(R.id.adv_type_filter_flow_layout);
        // The type panel starts hidden; the all-types button toggles it.
        mAdvTypeFilterFlowLayout.setVisibility(View.GONE);
        initTypeFilters();

        mWeekClick.setOnClickListener(this);
        mMonthClick.setOnClickListener(this);
        mYearClick.setOnClickListener(this);
        mAllClick.setOnClickListener(this);
        mAllTypesBtn.setOnClickListener(this);

        mStatsAdvs = (TextView) view.findViewById(R.id.stats_advs);

        mStatsTime = (TextView) view.findViewById(R.id.stats_time_value);
        mStatsTimeUnits = (TextView) view.findViewById(R.id.stats_time_units_redesign);

        mStatsDistance = (TextView) view.findViewById(R.id.stats_distance_value);
        mStatsDistanceUnits = (TextView) view.findViewById(R.id.stats_distance_units_redesign);

        mStatsVertical = (TextView) view.findViewById(R.id.stats_vertical_value);
        mStatsVerticalUnits = (TextView) view.findViewById(R.id.stats_vertical_units_redesign);

        mStatsCaloried = (TextView) view.findViewById(R.id.stats_calories_value);

        mStatsAvgSpeed = (TextView) view.findViewById(R.id.stats_avg_speed_value);
        mStatsAvgSpeedUnits = (TextView) view.findViewById(R.id.stats_avg_speed_units_redesign);

        mStatsMaxSpeed = (TextView) view.findViewById(R.id.stats_top_speed_value);
        mStatsMaxSpeedUnits = (TextView) view.findViewById(R.id.stats_top_speed_units_redesign);

        mStatsContainer = view.findViewById(R.id.stats_container);
        mNoStatsText = view.findViewById(R.id.stats_private_message);


        mStatsFilterSpinner = (Spinner) view.findViewById(R.id.stats_filter_spinner);

        // The spinner listener is attached here, before the tab state is set below.
        initFilterAdapter();

        mCurrentTab = null;
        setCurrentTab(Tab.All);
    }

    private void initFilterAdapter(){

        String[] items = Utils.getStatFilterItems();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item_small, items);

        mStatsFilterSpinner.setAdapter(adapter);
        mStatsFilterSpinner.setOnItemSelectedListener(new StatFilterItemSelectedListener());
        // The last label is the default, and mSelectedFilter mirrors it at once instead of waiting
        // for the listener.
        mStatsFilterSpinner.setSelection(items.length-1);

        String def_item = mStatsFilterSpinner.getItemAtPosition(items.length-1).toString();
        mSelectedFilter = def_item;

    }

    private void initTypeFilters() {
        // Icons are added group by group (green, blue, red, then brown), which fixes their order
        // in the panel.
        List<AdventureType> advTypes = AdventureSearchService.INSTANCE.getGreenAdventureTypes();
        for (AdventureType type : advTypes) {
            addAdvtypeToFlowLayout(type);
        }
        advTypes = AdventureSearchService.INSTANCE.getBlueAdventureTypes();
        for (AdventureType type : advTypes) {
            addAdvtypeToFlowLayout(type);
        }
        advTypes = AdventureSearchService.INSTANCE.getRedAdventureTypes();
        for (AdventureType type : advTypes) {
            addAdvtypeToFlowLayout(type);
        }
        advTypes = AdventureSearchService.INSTANCE.getBrownAdventureTypes();
        for (AdventureType type : advTypes) {
            addAdvtypeToFlowLayout(type);
        }

    }

    private void addAdvtypeToFlowLayout(AdventureType type) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent, so the width is set explicitly on the inner container below.
        View layout = inflater.inflate(R.layout.advtype_icon_name, null);
        TextView name = (TextView) layout.findViewById(R.id.text);
        name.setText(type.getName());

        // Every icon starts in the inactive style; only a tap makes one active.
        setAdvTypeViewInactive(layout, type);

        // The tag carries the type so the click handler can recover it from the tapped view.
        layout.setTag(type);

        // Integer division. For example, a 1080
        // px screen at density 3 gives 1080 / 4 - 24 = 246 px, so about four types fit per row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DeviceHelper.INSTANCE.getScreenWidth(getContext()) / 4 -
                        Utils.dpToPx(8, getContext()),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout advtypeContainer = (LinearLayout) layout.findViewById(R.id.parent);

        advtypeContainer.setLayoutParams(params);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the active type clears the filter, and tapping another moves the
                // highlight. Types are matched by id, not by reference.
                AdventureType selectedType = (AdventureType) v.getTag();

                // If selected advtype is active, deactivate it
                if (mActiveAdventureType != null &&
                        mActiveAdventureType.getId() == selectedType.getId()) {
                    mActiveAdventureType = null;
                    mActiveView = null;
                    setAdvTypeViewInactive(v, selectedType);
                } else { // deactivate old active type if needed and make selected type active
                    if (mActiveView != null) {
                        setAdvTypeViewInactive(mActiveView, mActiveAdventureType);
                    }
                    mActiveAdventureType = selectedType;
                    mActiveView = v;
                    setAdvTypeViewActive(mActiveView, selectedType);
                }

                // Any tap closes the panel and reloads the stats under the new type filter.
                mAdvTypeFilterFlowLayout.setVisibility(View.GONE);
                setUi(getMotherFragment().getCurrentUser());
            }
        });
        mAdvTypeFilterFlowLayout.addView(layout);
    }

    private void setCurrentTab(Tab tab) {
        // Reselecting the current tab does nothing and does not refetch. initUi clears mCurrentTab
        // first, so its call always goes through.
        if (tab == mCurrentTab) {
            return;
        }
        mCurrentTab = tab;
        // Clearing all four tab highlights first leaves exactly one lit, or none for Day, which
        // has no tab view.
        setAllInactive();

        int colorActive = ContextCompat.getColor(getContext(), R.color.climbing_red);
        int textActive = ContextCompat.getColor(getContext(), R.color.ui_text_dark);

        switch (tab) {
            case Day:
                break;
            case Week:
                mWeekText.setTextColor(textActive);
                mWeekUnderline.setBackgroundColor(colorActive);
                break;
            case Month:
                mMonthText.setTextColor(textActive);
                mMonthUnderline.setBackgroundColor(colorActive);
                break;
            case Year:
                mYearText.setTextColor(textActive);
                mYearUnderline.setBackgroundColor(colorActive);
                break;
            case All:
                mAllText.setTextColor(textActive);
                mAllUnderline.setBackgroundColor(colorActive);
                break;
        }
        // Reloads stats so the new window takes effect.
        setUi(getMotherFragment().getCurrentUser());
    }

    /**
     * Resets the four tab views to grey text with a transparent underline.
     */
    private void setAllInactive() {
        int transparent = ContextCompat.getColor(getContext(), R.color.transparent);
        int textInactive = ContextCompat.getColor(getContext(), R.color.blue_gray);

        mWeekText.setTextColor(textInactive);
        mWeekUnderline.setBackgroundColor(transparent);

        mMonthText.setTextColor(textInactive);
        mMonthUnderline.setBackgroundColor(transparent);

        mYearText.setTextColor(textInactive);
        mYearUnderline.setBackgroundColor(transparent);

        mAllText.setTextColor(textInactive);
        mAllUnderline.setBackgroundColor(transparent);
    }

    @Override
    public void setUi(User user) {
        // Without a user there is nothing to show.
        if (user == null) {
            return;
        }

        // setUi is public and can be called before initUi has bound the views; this null check
        // detects that case.
        if (mAllTypesText == null) {
            return;
        }

        // The button label shows the active type's name, or "ALL TYPES" when no type is chosen.
        if (mActiveAdventureType == null) {
            mAllTypesText.setText("ALL TYPES");
        } else {
            mAllTypesText.setText(mActiveAdventureType.getName());
        }

        User.Privacy userStatsPrivacy = user.getStatsPrivacyEnum();

        // Another user's stats are hidden by their privacy setting
        if (getMotherFragment().isViewingOtherUser(user) &&
                (userStatsPrivacy == User.Privacy.none ||
                (!UserManager.isFriend(user) && userStatsPrivacy == User.Privacy.friends))) {
            mNoStatsText.setVisibility(View.VISIBLE);
        } else {
            mNoStatsText.setVisibility(View.GONE);

            if (getMotherFragment().isViewingOtherUser(user)) {
                // Another user's stats come back asynchronously, and a failure is shown as an
                // empty result rather than keeping old numbers.
                UserHelper.getStatsForOtherUser(user, mCurrentTab, mActiveAdventureType, new ApiCallback<StatsResults>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        setStatsUi(null);
                    }

                    @Override
                    public void onSuccess(StatsResults stats) {
                        setStatsUi(stats);
                    }
                });
            } else { // user is me
                // The viewer's own stats are computed synchronously on the calling thread, and the
                // elapsed milliseconds are logged.
                long timeStart = System.currentTimeMillis();
                StatsResults stats = UserHelper.getStats(user, mCurrentTab, mActiveAdventureType);
                setStatsUi(stats);

                long timeDiff = System.currentTimeMillis() - timeStart;
                Log.d("GET STATS TIME", String.valueOf(timeDiff));
            }
        }
    }

    /**
     * Every field is overwritten on each call, so a missing result resets the screen to the
     * default values of a new StatsResults.
     */
    private void setStatsUi(StatsResults stats) {

        if (stats == null) {
            stats = new StatsResults();
        }

        // Uses the cached unit setting; all labels and conversions below follow this one flag.
        boolean isImperial = AppSettings.isSetToImperialFormatCached();

        // The count is turned into a string by concatenating it with an empty string.
        mStatsAdvs.setText(""+stats.getAdvSize());

        mStatsTime.setText(FormatHelper.getElapsedTime(stats.getTime()));
        // The unit in the time label is chosen from the same duration as the value, so they stay
        // consistent.
        mStatsTimeUnits.setText("Time (" + FormatHelper.getTimeFormat(stats.getTime()) + ")");

        mStatsDistance.setText(FormatHelper.formatDistance(UnitConversion.convertMetersToMilesIf(isImperial, stats.getDistance())));
        mStatsVertical.setText(FormatHelper.formatDistance(UnitConversion.convertMetersToFeetIf(isImperial, stats.getVertical())));

        // The cast truncates the calories, so 250.9 shows as 250.
        mStatsCaloried.setText(FormatHelper.formatInt((int)stats.getCalories()));

        mStatsDistanceUnits.setText(isImperial ? "Distance (mi)" : "Distance (m)");
        mStatsVerticalUnits.setText(isImperial ? "Vertical (ft)" : "Vertical (m)");
        mStatsAvgSpeedUnits.setText(isImperial ? "Avg Speed (mph)" : "Avg Speed (kph)");
        mStatsMaxSpeedUnits.setText(isImperial ? "Top Speed (mph)" : "Top Speed (kph)");

        // Both unit systems are computed from the raw average and top speeds, and isImperial picks
        // one. The choice matches the mph/kph labels set above.
        double avgSpeedMPH = UnitConversion.metersPerSecondToMilesPerHour(stats.getAvgSpeed());
        double maxSpeedMPH = UnitConversion.metersPerSecondToMilesPerHour(stats.getTopSpeed());

        double avgSpeedKPH = UnitConversion.metersPerSecondToKilometersPerHour(stats.getAvgSpeed());
        double maxSpeedKPH = UnitConversion.metersPerSecondToKilometersPerHour(stats.getTopSpeed());

        double avgSpeed = isImperial ? avgSpeedMPH : avgSpeedKPH;
        double maxSpeed = isImperial ? maxSpeedMPH : maxSpeedKPH;

        // Speeds use the distance formatter, so they share its number format.
        mStatsAvgSpeed.setText(FormatHelper.formatDistance(avgSpeed));
        mStatsMaxSpeed.setText(FormatHelper.formatDistance(maxSpeed));

    }

    /**
     * Hides the panel when it is shown, and shows it when it is hidden.
     */
    private void toggleAllTypesBtn() {
        if (mAdvTypeFilterFlowLayout.getVisibility() == View.VISIBLE) {
            mAdvTypeFilterFlowLayout.setVisibility(View.GONE);
        } else {
            mAdvTypeFilterFlowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the icon for its dark grey version and sets the text to the inactive colour.
     */
    public void setAdvTypeViewInactive(View layout, AdventureType type) {
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_gray));

        ImageView icon = (ImageView) layout.findViewById(R.id.icon);
        icon.setImageResource(type.getIconDarkGreyId());
    }

    /**
     * The counterpart of setAdvTypeViewInactive, with the full-colour icon and dark text.
     */
    private void setAdvTypeViewActive(View layout, AdventureType type) {
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

        ImageView icon = (ImageView) layout.findViewById(R.id.icon);
        icon.setImageResource(type.getIconId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view goes through initUi, which rebuilds the type icons and resets the tab to
        // All.
        View view = inflater.inflate(R.layout.fragment_profile_stats, container, false);
        initUi(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMotherFragment();
    }

    @Override
    public void onClick(View v) {
        // Handles the four tab views and the all-types button. Type icons have their own
        // listeners, and Day has no view here.
        switch (v.getId()) {
            case R.id.tab_week_click:
                setCurrentTab(Tab.Week);
                break;
            case R.id.tab_month_click:
                setCurrentTab(Tab.Month);
                break;
            case R.id.tab_year_click:
                setCurrentTab(Tab.Year);
                break;
            case R.id.tab_all_click:
                setCurrentTab(Tab.All);
                break;
            case R.id.all_types_btn:
                toggleAllTypesBtn();
                break;
            default:
                break;

        }
    }

    /**
     * Turns a spinner pick into a tab change through the same path as a tab click.
     */
    public class StatFilterItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            mSelectedFilter = parent.getItemAtPosition(pos).toString();
            // setCurrentTabBasedOnFilter overwrites mCurrentTab, so the old value is put back
            // before setCurrentTab runs. Example: on All, picking "7 Days" gives Week; mCurrentTab
            // returns to All, and setCurrentTab(Week) then passes its equality check and
            // refreshes. Without the restore, it would see Week == Week and return without
            // highlighting or reloading.
            Tab previousTab = mCurrentTab;
            setCurrentTabBasedOnFilter(mSelectedFilter);
            Tab selectedTab = mCurrentTab;
            mCurrentTab = previousTab;
            setCurrentTab(selectedTab);

        }

        /**
         * With no selection, the current tab and stats stay as they are.
         */
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }
}
