/*
 * Drives a three-page pager of live statistics for the current tracking session. Values come from
 * the UserTrack singleton, the cached imperial/metric setting and, for calories and live altitude,
 * AppRealm and LocationManager. The first instantiateItem call inflates all three pages into
 * mViews (general stats, trail elevation graph, extra stats), and later calls reuse those same
 * instances. The host calls updateViewUi with the selected position, which stores it, binds that
 * page's views into fields and then rewrites their text. The graph page shares one
 * GraphRendererView, which is detached and re-added on each refresh and only redrawn while the
 * stored position is 1.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.Trail;
import com.syrolix.bivy.track.AdventureTracker;
import com.syrolix.bivy.track.LocationManager;
import com.syrolix.bivy.track.MovementRecord;
import com.syrolix.bivy.track.UserTrack;
import com.syrolix.bivy.view.GraphRendererView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are fixed layouts; their views are written directly from session state each time
 * updateViewUi runs, rather than rebuilt from a data set.
 */
public class TrackPagerAdapter extends PagerAdapter {

    private final Context mContext;

    /**
     * Last position passed to updateViewUi; it starts at 0, and runTrailGraphThreadAndSetUi does
     * nothing unless it is 1.
     */
    private int mCurrentItemPosition;
    /**
     * Cached page views in page order, created on the first instantiateItem and kept afterwards;
     * while it is null, updateViewUi returns without doing anything.
     */
    private ArrayList<View> mViews;
    /**
     * Id of the adventure whose min/max, cumulative and length labels were last filled; it starts
     * at 0, so the first adventure with a different id triggers a load, and repeat calls for the
     * same id skip that work.
     */
    private long mTrackingAdventureId;

    // Stats Views
    private TextView mProgressTime;
    private TextView mProgressTimeUnits;
    private TextView mProgressDistance;
    private TextView mProgressDistanceUnits;
    private TextView mRemainingTime;
    private TextView mRemainingTimeUnits;
    private TextView mRemainingDistance;
    private TextView mRemainingDistanceUnits;

    // Graph
    private GraphRendererView mGraphRendererView;
    private TextView mElevation;
    private TextView mElevationUnits;
    private TextView mElevationRight;
    private TextView mElevationUnitsRight;
    private TextView mCompletedDistance;
    private TextView mCompletedDistanceRight;
    private TextView mDistanceUnits;
    private TextView mDistanceUnitsRight;
    private TextView mTrackAdvLength;
    private View mMinMaxContainer;
    private TextView mMinElevation;
    private TextView mMaxElevation;
    private TextView mCumulativeDown;
    private TextView mCumulativeUp;
    private View mCumulativeUpContainer;
    private View mCumulativeDownContainer;
    private View mElevationLineContainer;
    private View mElevationLineContainerRight;
    private RelativeLayout mTrailGraphContainer;

    // Track Extra Stats
    private TextView mAverageSpeed;
    private TextView mTopSpeed;
    private TextView mTopSpeedUnits;
    private TextView mAverageSpeedUnits;
    private TextView mCaloriesBurned;
    private TextView mRestingTime;
    private TextView mRestingTimeUnits;
    /**
     * Fixed pixel height given to the shared graph renderer, taken from the
     * track_trail_graph_height dimension.
     */
    private int mTrailGraphHeightPx;

    public TrackPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Walks adventure, then details, then trail, returning null at the first missing link or when
     * the trail's location list is null or empty, so a non-null result has at least one location.
     */
    private Trail getTrackingTrail() {
        UserTrack track = UserTrack.getInstance();
        Adventure adventure = track.getTrackingAdventure();
        if (adventure == null) {
            return null;
        }
        AdventureDetails details = adventure.getAdventureDetails();
        if (details == null) {
            return null;
        }
        Trail trail = details.getTrail();
        if (trail == null || trail.getTrailLocations() == null || trail.getTrailLocations().size() == 0) {
            return null;
        }
        return trail;
    }

    /**
     * mProgressTime marks the whole group: once it is bound, the other seven views are assumed
     * bound too, so these lookups run once per adapter.
     */
    private void initGeneralStatsUiIfNeeded(View v) {
        if (mProgressTime != null) {
            return;
        }

        mProgressTime = v.findViewById(R.id.progress_time);
        mProgressTimeUnits = v.findViewById(R.id.progress_time_units);
        mProgressDistance = v.findViewById(R.id.progress_distance);
        mProgressDistanceUnits = v.findViewById(R.id.progress_distance_units);
        mRemainingTime = v.findViewById(R.id.remaining_time);
        mRemainingTimeUnits = v.findViewById(R.id.remaining_time_units);
        mRemainingDistance = v.findViewById(R.id.remaining_distance);
        mRemainingDistanceUnits = v.findViewById(R.id.remaining_distance_units);
    }

    /**
     * Binding must come before the update, since updateTrackExtraUi writes straight into the bound
     * fields.
     */
    private void initTrackExtraStats(View view) {
        initTrackExtraUiIfNeeded(view);
        updateTrackExtraUi();
    }

    /**
     * mAverageSpeed marks this group; reusing the cached views works because mViews keeps the same
     * page instances.
     */
    private void initTrackExtraUiIfNeeded(View v) {
        if (mAverageSpeed != null) {
            return;
        }

        mAverageSpeed = v.findViewById(R.id.speed);
        mTopSpeed = v.findViewById(R.id.top_speed);
        mTopSpeedUnits = v.findViewById(R.id.top_speed_units);
        mAverageSpeedUnits = v.findViewById(R.id.speed_units);
        mCaloriesBurned = v.findViewById(R.id.calories_burned);
        mRestingTime = v.findViewById(R.id.resting_time);
        mRestingTimeUnits = v.findViewById(R.id.resting_time_units);
    }

    /**
     * Same bind-then-update order as the extra stats page.
     */
    private void initTrackGeneralStats(View view) {
        initGeneralStatsUiIfNeeded(view);
        updateGeneralStatsUi();
    }

    /**
     * attachToRoot is false because instantiateItem adds each page to the container itself; the
     * list order fixes positions 0, 1 and 2 as used by getCount, instantiateItem and updateViewUi.
     */
    private void initTrackPagerViewsIfNeeded(ViewGroup container, LayoutInflater inflater) {
        if (mViews != null) {
            return;
        }

        mViews = new ArrayList<>();

        View view = inflater.inflate(R.layout.track_layout_stats_general, container, false);
        mViews.add(view);

        view = inflater.inflate(R.layout.track_layout_trail_graph, container, false);
        mViews.add(view);

        view = inflater.inflate(R.layout.track_layout_stats_extra, container, false);
        mViews.add(view);


        // Single graph renderer, re-attached to the trail graph page on each refresh.
        mGraphRendererView = new GraphRendererView(mContext, null);
        // getDimension returns pixels as a float, truncated here by the int cast.
        int heightPx = (int) mContext.getResources().getDimension(R.dimen.track_trail_graph_height);
        // Must run after the renderer is created, because it sets the renderer's layout params.
        setTrailGraphHeightPx(heightPx);
    }

    /**
     * Lookups run before the refresh so the summary and graph code write into views on this page.
     */
    private void initTrackTrailGraph(View view) {
        initTrackTrailGraphUiIfNeeded(view);
        updateTrackTrailGraphUi(view);
    }

    /**
     * Unlike the other bind steps there is no marker check, so each visit to the graph page looks
     * these views up again.
     */
    private void initTrackTrailGraphUiIfNeeded(View v) {

        mElevation = v.findViewById(R.id.elevation);
        mElevationRight = v.findViewById(R.id.elevation_right);
        mCompletedDistanceRight = v.findViewById(R.id.track_trail_completed_distance_right);
        mCompletedDistance = v.findViewById(R.id.track_trail_completed_distance);
        mElevationUnits = v.findViewById(R.id.elevation_units);
        mElevationUnitsRight = v.findViewById(R.id.elevation_units_right);
        mDistanceUnits = v.findViewById(R.id.distance_units);
        mTrackAdvLength = v.findViewById(R.id.adv_distance);
        mMinMaxContainer = v.findViewById(R.id.min_max_container);
        mMinElevation = v.findViewById(R.id.adv_detail_min_elevation);
        mMaxElevation = v.findViewById(R.id.adv_detail_max_elevation);
        mCumulativeUp = v.findViewById(R.id.adv_detail_cumulative_up);
        mCumulativeDown = v.findViewById(R.id.adv_detail_cumulative_down);
        mCumulativeUpContainer = v.findViewById(R.id.adv_detail_cumulative_up_container);
        mCumulativeDownContainer = v.findViewById(R.id.adv_detail_cumulative_down_container);
        mElevationLineContainer = v.findViewById(R.id.track_completed_elevation_line);
        mElevationLineContainerRight = v.findViewById(R.id.track_completed_elevation_line_right);
        mTrailGraphContainer = v.findViewById(R.id.trail_graph_wrapper);
    }

    /**
     * In TRACK mode the planned adventure's summary (min/max elevation, cumulative climb and
     * descent, length) is written once per adventure id, and the graph is drawn at that moment;
     * later calls with the same adventure change nothing here. Other track types have no planned
     * route, so the length label shows the distance travelled so far.
     */
    private void loadTrackingAdventureTrail() {
        UserTrack track = UserTrack.getInstance();
        if (track.getTrackType() == UserTrack.TRACK_TYPE_TRACK) {

            Adventure adventure = track.getTrackingAdventure();
            // With no adventure nothing is written and mTrackingAdventureId stays unchanged, so a
            // later call tries again.
            if (adventure == null) {
                return;
            }
            AdventureDetails adventureDetails = adventure.getAdventureDetails();

            // The id is stored after the UI work, even when runTrailGraphThreadAndSetUi returns
            // early, so the adventure counts as loaded either way.
            if (adventure.getId() != mTrackingAdventureId) {
                mMinMaxContainer.setVisibility(View.VISIBLE);
                mCumulativeUpContainer.setVisibility(View.VISIBLE);
                mCumulativeDownContainer.setVisibility(View.VISIBLE);

                UiHelper.setMinMaxCumulativeUis(adventureDetails, mMinElevation, mMaxElevation, mCumulativeUp, mCumulativeDown);
                UiHelper.setDistanceAndUnitsScaleUi(adventureDetails, mDistanceUnits, mTrackAdvLength);

                runTrailGraphThreadAndSetUi();

                mTrackingAdventureId = adventure.getId();
            }
        } else {
            // The number carries no suffix here; the units label set next names the unit instead.
            final boolean isImperial = AppSettings.isSetToImperialFormatCached();
            mTrackAdvLength.setText(FormatHelper.formatDistance(UnitConversion.convertMetersToMilesIf(isImperial, track.getTravelledDistance())));
            mDistanceUnits.setText(isImperial ? "Distance(Miles)" : "Distance(m)");
        }
    }

    /**
     * Expects a non-empty list, since both indices are passed to get; the caller checks the size
     * first. Altitudes are meters, converted to feet only when imperial.
     */
    private void setMinMaxMovementElevationUi(boolean isImperial, List<MovementRecord> movementRecords) {

        int minIndex = TrackHelper.getMinElvationIndex(movementRecords);
        int maxIndex = TrackHelper.getMaxElvationIndex(movementRecords);

        double minElev = UnitConversion.convertMetersToFeetIf(isImperial, movementRecords.get(minIndex).getAltitude());
        double maxElev = UnitConversion.convertMetersToFeetIf(isImperial, movementRecords.get(maxIndex).getAltitude());

        String minElevationScale = FormatHelper.formatDistance(minElev);
        String maxElevationScale = FormatHelper.formatDistance(maxElev);

        mMinElevation.setText(minElevationScale);
        mMaxElevation.setText(maxElevationScale);
    }


    /**
     * Width is MATCH_PARENT and height is exactly the given pixel count.
     */
    private void setTrailGraphHeightPx(int pxHeight) {
        mTrailGraphHeightPx = pxHeight;
        LinearLayout.LayoutParams fixedLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTrailGraphHeightPx);
        mGraphRendererView.setLayoutParams(fixedLayout);
    }

    /**
     * Set the values within the completed UI variables
     * such as the latest altitude, and completed distance.
     *
     * @param altitude latest altitude.
     */
    private void updateCompletedUi(double altitude) {

        final UserTrack track = UserTrack.getInstance();
        final boolean isImperial = AppSettings.isSetToImperialFormatCached();

        // Rounded to a whole number after the optional meters-to-feet conversion; left and right
        // labels receive identical values.
        String completedElevation = FormatHelper.formatNoDecimal(UnitConversion.convertMetersToFeetIf(isImperial, altitude));
        mElevation.setText(completedElevation);
        mElevationRight.setText(completedElevation);

        String elevationScale = isImperial ? "ft" : "m";

        mElevationUnits.setText(elevationScale);
        mElevationUnitsRight.setText(elevationScale);

        // Imperial converts meters to miles with " mi"; metric keeps plain meters with " m",
        // unlike the general stats page, which shows kilometers.
        String completedDistance = FormatHelper.formatDistance(UnitConversion.convertMetersToMilesIf(isImperial, track.getTravelledDistance())) +
                (isImperial ? " mi" : " m");

        mCompletedDistance.setText(completedDistance);
        mCompletedDistanceRight.setText(completedDistance);

        // In TRACK mode the right elevation line is hidden and the numeric elevation labels are
        // shown.
        if (track.getTrackType() == UserTrack.TRACK_TYPE_TRACK) {
            mElevationLineContainerRight.setVisibility(View.GONE);
            mElevationUnits.setVisibility(View.VISIBLE);
            mElevationUnitsRight.setVisibility(View.VISIBLE);
            mElevation.setVisibility(View.VISIBLE);
            mElevationRight.setVisibility(View.VISIBLE);
        } else {
            mElevationLineContainerRight.setVisibility(View.VISIBLE);
            mElevationUnits.setVisibility(View.GONE);
            mElevationUnitsRight.setVisibility(View.GONE);
            mElevation.setVisibility(View.GONE);
            mElevationRight.setVisibility(View.GONE);
            mCompletedDistance.setText(completedElevation + " " + elevationScale);
            mCompletedDistanceRight.setText(completedElevation + " " + elevationScale);
        }
    }

    private void updateGeneralStatsUi() {
        final UserTrack track = UserTrack.getInstance();
        final boolean isImperial = AppSettings.isSetToImperialFormatCached();

        // The suffix switches at one hour: 3599 s shows " mns", 3600 s or more shows " hrs".
        mProgressTime.setText(FormatHelper.getElapsedTimeHMS(track.elapsedSeconds()));
        mProgressTimeUnits.setText(track.elapsedSeconds() >= 60 * 60 ? " hrs" : " mns");

        double progressDistance = UnitConversion.convertMetersToMilesIf(isImperial, track.getTravelledDistance());
        // Metric distance arrives in meters and is divided here, e.g. 2500 m becomes 2.5 before
        // formatting; imperial is already in miles.
        mProgressDistance.setText(FormatHelper.formatDistance(isImperial ? progressDistance : progressDistance / 1000.0));

        mProgressDistanceUnits.setText(isImperial ? " mi" : " km");
        mRemainingDistanceUnits.setText(isImperial ? " mi" : " km");

        // A RECORD session has no target, so remaining values show a dash in the medium color; any
        // other type restores the dark color before writing real values, since the same views
        // serve later sessions.
        if (track.getTrackType() == UserTrack.TRACK_TYPE_RECORD) {
            mRemainingTime.setText(" - ");
            mRemainingDistance.setText(" - ");

            mRemainingTime.setTextColor(ContextCompat.getColor(mContext, R.color.ui_text_medium));
            mRemainingDistance.setTextColor(ContextCompat.getColor(mContext, R.color.ui_text_medium));
            mRemainingDistanceUnits.setTextColor(ContextCompat.getColor(mContext, R.color.ui_text_medium));
            mRemainingTimeUnits.setTextColor(ContextCompat.getColor(mContext, R.color.ui_text_medium));

        } else {

            mRemainingTime.setTextColor(ContextCompat.getColor(mContext, R.color.ui_text_dark));
            mRemainingDistance.setTextColor(ContextCompat.getColor(mContext, R.color.ui_text_dark));
            mRemainingDistanceUnits.setTextColor(ContextCompat.getColor(mContext, R.color.ui_text_dark));
            mRemainingTimeUnits.setTextColor(ContextCompat.getColor(mContext, R.color.ui_text_dark));

            mRemainingTime.setText(FormatHelper.getElapsedTime(track.remainingSeconds()));
            mRemainingTimeUnits.setText(track.remainingSeconds() >= 60 * 60 ? " hrs" : " mns");

            double remainingDistanceDouble = UnitConversion.convertMetersToMilesIf(isImperial, track.getRemainingDistance());
            // Same meters-to-kilometers rule as the progress distance.
            mRemainingDistance.setText(FormatHelper.formatDistance(isImperial ? remainingDistanceDouble : remainingDistanceDouble / 1000.0));
        }
    }


    private void updateTrackExtraUi() {
        final UserTrack track = UserTrack.getInstance();
        final boolean isImperial = AppSettings.isSetToImperialFormatCached();
        // Both speeds are meters per second from UserTrack and are converted in place to mph or
        // km/h.
        double averageSpeed = track.getAverageSpeed();
        double maxSpeed = track.getMaxSpeed();

        if (isImperial) {
            averageSpeed = UnitConversion.metersPerSecondToMilesPerHour(averageSpeed);
            maxSpeed = UnitConversion.metersPerSecondToMilesPerHour(maxSpeed);
        } else {
            averageSpeed = UnitConversion.metersPerSecondToKilometersPerHour(averageSpeed);
            maxSpeed = UnitConversion.metersPerSecondToKilometersPerHour(maxSpeed);
        }

        mAverageSpeed.setText(FormatHelper.formatDistance(averageSpeed));
        mAverageSpeedUnits.setText(isImperial ? " mph" : " kmh");

        // The cast truncates, so 152.9 displays as 152.
        int calories = (int) TrackHelper.getCaloriedBurned(AppRealm.getRealm());
        mCaloriesBurned.setText(calories + "");

        mTopSpeed.setText(FormatHelper.formatDistance(maxSpeed));
        mTopSpeedUnits.setText(isImperial ? " mph" : " kmh");

        mRestingTime.setText(FormatHelper.getElapsedTime(track.getRestingTime()));
        // Same one-hour threshold for the suffix as the elapsed time on the general page.
        mRestingTimeUnits.setText(track.getRestingTime() >= 60 * 60 ? " hrs" : " mns");
    }

    /**
     * The shared renderer is removed from this container first, since a view can have only one
     * parent and addView fails on an attached view; the summary and graph are refreshed before it
     * is re-added.
     */
    private void updateTrackTrailGraphUi(View v) {
        RelativeLayout parent = v.findViewById(R.id.trail_graph_container);
        parent.removeAllViews();

        loadTrackingAdventureTrail();

        parent.addView(mGraphRendererView);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the page; the instance stays in mViews and is re-added by the next
        // instantiateItem for that position.
        container.removeView((View) object);
    }


    /**
     * Reflects the last updateViewUi call, not necessarily the page the pager is showing.
     */
    public int getCurrentItemPosition() {
        return mCurrentItemPosition;
    }

    @Override
    public int getCount() {
        // Must match the three pages inflated in initTrackPagerViewsIfNeeded.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The first call inflates every page whatever position is asked for; later calls just add
        // the cached view.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        initTrackPagerViewsIfNeeded(container, inflater);

        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    // Always POSITION_NONE, so notifyDataSetChanged() re-instantiates every page.
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns each page as its own key, so an identity check is enough.
        return view == object;
    }

    /**
     * Draws the elevation graph and completed-elevation labels from the current session; it
     * depends on the graph page's views already being bound by initTrackTrailGraphUiIfNeeded.
     */
    public void runTrailGraphThreadAndSetUi() {

        // Only refresh while the trail graph page is selected.
        if (mCurrentItemPosition != 1) {
            return;
        }

        final UserTrack track = UserTrack.getInstance();

        if (track.getTrackType() == UserTrack.TRACK_TYPE_TRACK) {
            // Target points of the loaded adventure; null means they are not loaded yet, so
            // nothing is drawn.
            List<MovementRecord> locations = track.getLoadedAdventureTargetPoints();

            if (locations == null) {
                return;
            }

            AdventureDetails adventureDetails = track.getTrackingAdventure().getAdventureDetails();

            double fullDistance = adventureDetails.getLength();
            // The distance covered, e.g. 5000 m total minus 1200 m remaining gives 3800.
            double completedDistance = fullDistance - track.getRemainingDistance();

            // The direction flag is true only for Forward movement; the out-and-back flag and both
            // distances let the renderer place the completed part on the profile.
            mGraphRendererView.setup(locations, adventureDetails.isOutNBack(),
                    track.getMovementDirection() == AdventureTracker.MovementDirection.Forward,
                    (float) fullDistance, (float) completedDistance);

            mGraphRendererView.setCompletedUi(mElevationLineContainer, mElevationLineContainerRight);
            mGraphRendererView.invalidate();

            // getCurrentTrackIndex indexes this same point list, and that point's altitude becomes
            // the latest completed elevation.
            MovementRecord location = locations.get(track.getCurrentTrackIndex());
            double latestCompletedElevation = location.getAltitude();
            updateCompletedUi(latestCompletedElevation);
        } else {

            // Without a planned trail the figures come from the session's running totals; the int
            // casts truncate the cumulative values to whole units.
            mMinMaxContainer.setVisibility(View.VISIBLE);
            mCumulativeUpContainer.setVisibility(View.VISIBLE);
            mCumulativeDownContainer.setVisibility(View.VISIBLE);

            UiHelper.setCumulativeUi(mCumulativeUp, mCumulativeDown, (int) track.getCumulativeUp(), (int) track.getCumulativeDown());

            boolean isImperial = AppSettings.isSetToImperialFormatCached();

            List<MovementRecord> records = track.getMovementRecords();
            // Min/max labels need at least one record, so an empty list hides them and leaves the
            // graph as it was.
            if (records.size() > 0) {
                mMinElevation.setVisibility(View.VISIBLE);
                mMaxElevation.setVisibility(View.VISIBLE);
                setMinMaxMovementElevationUi(isImperial, records);

                // Giving the travelled distance as both total and completed length, with
                // out-and-back off and direction forward, shows the whole recorded path as
                // completed.
                mGraphRendererView.setup(records, false, true,
                        (float) track.getTravelledDistance(), (float) track.getTravelledDistance());

                mGraphRendererView.hideRedLine(true);
                mGraphRendererView.invalidate();

                // The live altitude is used when available; with no current location the labels
                // show 0.
                Location latestLocation = LocationManager.getInstance().getCurrentLocation(null);
                if (latestLocation != null) {
                    updateCompletedUi(latestLocation.getAltitude());
                } else {
                    updateCompletedUi(0);
                }

            } else {
                mMinElevation.setVisibility(View.GONE);
                mMaxElevation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The position must be stored before the page refresh, because the graph refresh checks for 1.
     * Positions outside 0 to 2 still change the stored position but refresh nothing.
     */
    public void updateViewUi(int viewPosition) {

        if (mViews == null) {
            return;
        }

        mCurrentItemPosition = viewPosition;

        switch (viewPosition) {
            case 0:
                initTrackGeneralStats(mViews.get(0));
                break;
            case 1:
                initTrackTrailGraph(mViews.get(1));
                break;
            case 2:
                initTrackExtraStats(mViews.get(2));
                break;
        }
    }
}
