/*
 * Runs the on-screen panel for the session held by the UserTrack singleton: play/pause, done and
 * delete buttons, a three-page ViewPager with page dots, and a speedometer bar. Two 500 ms timers
 * post work to the main thread. One advances UserTrack's variables; it starts when the view is
 * created and stops only through endUpdateVarsTimer. The other refreshes the speed and the visible
 * page; it starts in onResume and stops in onPause. Finishing paths go through dialogs to
 * follow-up fragments pushed on FragmentStack. Discard paths end in resetRecording, which clears
 * the session, turns off location tracking and closes the panel.
 */
package com.syrolix.bivy.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import biz.laenger.android.vpbs.BottomSheetUtils;
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.CrashRecovery;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.AnalyticsHelper;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FormatHelper;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.LocationPreferencesHelper;
import com.syrolix.bivy.helper.TrackPagerAdapter;
import com.syrolix.bivy.helper.UnitConversion;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.LocationManager;
import com.syrolix.bivy.track.TrackManager;
import com.syrolix.bivy.track.UserTrack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own button and handle clicks. As a GenericCallback it redraws the header and buttons
 * whenever onModified fires.
 */
public class TrackFragment extends BaseFragment implements View.OnClickListener, GenericCallback {

    /**
     * Argument key read in initUi. When it is true, recording starts as soon as the view is built
     * and the flag is written back as false.
     */
    public static String SHOULD_START_RECORD = "SHOULD_START_RECORD";

    /**
     * Largest current speed seen while this fragment exists, never below 2.23 m/s. It is the scale
     * for the speedometer padding, so the bar adapts to the fastest speed reached.
     */
    private double mMaxSpeedMetersPerSecond;
    /**
     * Counts UI timer ticks so the costlier graph refresh runs only on every fifth tick.
     */
    private int mUpdateUiCount;
    /**
     * Panel toggle states, restored from AppSettings in onCreate and written back by
     * setStatsExpanded/setElevationExpanded.
     */
    private boolean mStatsExpanded = false;
    private boolean mElevationExpanded = false;
    private boolean mBound = false;
    private ImageView mStatsHandleIcon;
    private ImageView mElevationHandleIcon;
    private ImageButton mDeleteButton;
    private View mDoneButton;
    private ImageButton mPlayButton;
    private ViewPager mTrackViewPager;
    private TextView mCurrentSpeed;
    private TextView mCurrentSpeedUnits;
    private View mCurrentSpeedLeftMargin;
    private View mSpeedometerContainer;
    private View mPeekViewContainer;
    private Timer mUpdateTimer; // Timer which constantly updates UI
    private Timer mUpdateVarsTimer; // Timer which updates all of the variables which track the speeds and such
    private TrackPagerAdapter mTrackPagerAdapter;
    private TextView mTrackAdvName;
    private View mRecordingRedCircleView;
    private View mPageCircle1;
    private View mPageCircle2;
    private View mPageCircle3;
    private TextView trackingHeader;
    private int prevOpenStatHeight;
    private int prevOpenElevHeight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initUi() called in onCreateView
    }

    private void initUpdateTimer() {
        // init timer
        if (mUpdateTimer == null) {
            // The null check keeps at most one UI timer alive. endUpdateTimer nulls the field so
            // onResume can create a fresh one after onPause cancelled it.
            mUpdateTimer = new Timer();
            mUpdateTimer.scheduleAtFixedRate(new TimerTask() {
                //Every 500ms, update stuff concerning tracked Adventures
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, while views may only be
                    // touched on the main thread, so each tick is re-posted to the main looper.
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            updateUiTimed();
                        }
                    });
                }
            }, 0, 500);
        }
    }

    private void initUpdateVarsTimer() {
        // init timer
        if (mUpdateVarsTimer == null) {
            // Created once per view creation. Unlike the UI timer it is not cancelled in onPause,
            // so session variables keep advancing while the fragment is paused, until
            // endUpdateVarsTimer is called.
            mUpdateVarsTimer = new Timer();
            mUpdateVarsTimer.scheduleAtFixedRate(new TimerTask() {
                //Every 500ms, update stuff concerning tracked Adventures
                @Override
                public void run() {
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            // UserTrack state is updated on the main thread, the same thread that
                            // reads it in updateCurrentSpeed and the page adapter.
                            UserTrack.getInstance().updateVarsTimed();
                        }
                    });
                }
            }, 0, 500);
        }
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);

        mStatsHandleIcon = view.findViewById(R.id.stats_handle_icon);
        mElevationHandleIcon = view.findViewById(R.id.elevation_handle_icon);
        mDeleteButton = view.findViewById(R.id.button_delete);
        mDoneButton = view.findViewById(R.id.button_done);
        mPlayButton = view.findViewById(R.id.button_play_pause_record);
        mTrackViewPager = view.findViewById(R.id.track_view_pager);
        // Lets the bottom sheet behaviour pick the ViewPager's current page as its scrolling
        // child, so nested scrolling works inside the sheet.
        BottomSheetUtils.setupViewPager(mTrackViewPager);

        view.findViewById(R.id.stats_handle).setOnClickListener(this);
        view.findViewById(R.id.elevation_handle).setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);

        mTrackPagerAdapter = new TrackPagerAdapter(getContext());
        // The adapter must be attached before the page-change listener and the timers call
        // updateViewUi on it.
        mTrackViewPager.setAdapter(mTrackPagerAdapter);
        mCurrentSpeed = view.findViewById(R.id.cspeed);
        mCurrentSpeedUnits = view.findViewById(R.id.cspeed_units);
        mPageCircle1 = view.findViewById(R.id.page_circle_1);
        mPageCircle2 = view.findViewById(R.id.page_circle_2);
        mPageCircle3 = view.findViewById(R.id.page_circle_3);
        mCurrentSpeedLeftMargin = view.findViewById(R.id.cspeed_left_margin);
        mSpeedometerContainer = view.findViewById(R.id.speedometer_container);
        mPeekViewContainer = view.findViewById(R.id.peek_view_container);
        trackingHeader = view.findViewById(R.id.tracking_header);
        mTrackAdvName = view.findViewById(R.id.track_adv_name);
        mRecordingRedCircleView = view.findViewById(R.id.recording_red_circle_view);
        mTrackViewPager.addOnPageChangeListener(getTrackerOnPageChangeListener());
        // The view is passed explicitly because getView() still returns null while onCreateView
        // has not yet returned.
        setExpandedView(true, view);
        updateUi();

        // Arguments persist across view re-creation, so the flag is cleared once it has been used.
        if (getArguments() != null && getArguments().getBoolean(SHOULD_START_RECORD)) {
            getArguments().putBoolean(SHOULD_START_RECORD, false);
            // Same start sequence as a fresh recording in playPauseRecordClicked, except that
            // clearIfNotActive is not called and the panels are not forced open.
            playTracking();
            FragmentStack.setFragment(new RecordShareLocationFragment());
        }
    }

    private ViewPager.OnPageChangeListener getTrackerOnPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Let speedometer hide itself if swiping away from first page
                if (position == 0) {
                    mSpeedometerContainer.setVisibility(View.VISIBLE);
                    updateCurrentSpeed();
                } else mSpeedometerContainer.setVisibility(View.GONE);

                // Refreshes the newly selected page immediately, then moves the highlighted dot to
                // match.
                mTrackPagerAdapter.updateViewUi(position);
                updateCircleUi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    @Override
    public void updateUi() {
        super.updateUi();
        updateTrackButtons();
        // Any track type other than TRACK_TYPE_TRACK, such as a fresh recording, gets the
        // "recording new adventure" header.
        if (UserTrack.getInstance().getTrackType() == UserTrack.TRACK_TYPE_TRACK) {
            updateUiForExistingAdventure();
        } else
            updateUiForNewAdventure();
    }

    private void updateUiTabHeight() {
        float fullHeight = getResources().getDimension(R.dimen.tab_height_track_full);
        float prevHeight = -1;
        if (mStatsExpanded && !mElevationExpanded) {
            prevHeight = getResources().getDimension(R.dimen.tab_height_track_stats_only);
        } else if (!mStatsExpanded && mElevationExpanded) {
            prevHeight = getResources().getDimension(R.dimen.tab_height_track_elevation_only);
        } else if (!mStatsExpanded && !mElevationExpanded) {
            prevHeight = getResources().getDimension(R.dimen.tab_height_track_both_closed);
        }

        UserTrack tracker = UserTrack.getInstance();
        int closedDiff = (int) getResources().getDimension(R.dimen.tab_height_track_elevation_only)
                - (int) getResources().getDimension(R.dimen.tab_height_track_both_closed);
        prevOpenStatHeight = (int) getResources().getDimension(R.dimen.tab_height_track_stats_only) - (int) getResources().getDimension(R.dimen.tab_height_track_both_closed);
        prevOpenElevHeight = closedDiff;
        mStatsHandleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), mStatsExpanded
                ? R.drawable.arrow_down : R.drawable.arrow_up));
        mElevationHandleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), mElevationExpanded
                ? R.drawable.arrow_down : R.drawable.arrow_up));
    }


    /**
     * Fades the tab content in over 300 ms after a 300 ms delay, but only when the state changed
     * and the content is not already at a stable target height.
     */
    private void animateTrackUi(boolean stateChanged, final View tabContent,
                                int prevTabHeight, int currTabHeight) {
        if (stateChanged) {
            if ((tabContent.getHeight() == currTabHeight) && (prevTabHeight == currTabHeight)) {
                return;
            }
            // animate tab content view appearance
            tabContent.setAlpha(0f);
            tabContent.animate().alpha(1f).setDuration(300).setStartDelay(300).start();
        }
    }

    private void updateTrackButtons() {
        UserTrack tracker = UserTrack.getInstance();
        // Both action buttons start visible. They are hidden only while the tracker is running,
        // when the play button shows the pause icon.
        mDoneButton.setVisibility(View.VISIBLE);
        mDeleteButton.setVisibility(View.VISIBLE);
        int imgResId;
        if (tracker.isRunning()) {
            imgResId = R.drawable.pause;
            // INVISIBLE rather than GONE keeps their layout space, so the play button does not
            // shift when the buttons disappear.
            mDeleteButton.setVisibility(View.INVISIBLE);
            mDoneButton.setVisibility(View.INVISIBLE);
        } else {
            if (!isTrackDataNotAvailable(UserTrack.getInstance())) {
                mDoneButton.setVisibility(View.VISIBLE);
            }
            imgResId = R.drawable.track_button;
        }
        mPlayButton.setImageResource(imgResId);
    }

    private void updateUiTimed() {
        // Post-increment means ticks 0, 5, 10 … rebuild the trail graph: once on the first tick,
        // then every 2.5 s at the 500 ms period. The cheaper speed and page refresh runs on every
        // tick.
        if (mUpdateUiCount++ % 5 == 0) {
            mTrackPagerAdapter.runTrailGraphThreadAndSetUi();
        }
        updateCurrentSpeed();
        mTrackPagerAdapter.updateViewUi(mTrackViewPager.getCurrentItem());
    }

    /**
     * Updates our current speed on the viewpager
     */
    private void updateCurrentSpeed() {
        Context context = getContext();
        // The timer can still post after the fragment loses its context, so the update is skipped
        // instead of dereferencing null.
        if (context == null)
            return;
        UserTrack tracker = UserTrack.getInstance();
        boolean isMph = AppSettings.isSetToImperialFormatCached();
        final double minSpeedFactor = 0.3;
        // largest speed seen so far, never below 2.23 m/s
        mMaxSpeedMetersPerSecond = Math.max(mMaxSpeedMetersPerSecond, Math.max(tracker.getCurrentSpeedCached(), 2.23));

        double cSpeedMetersPerSecond = tracker.getCurrentSpeedCached();
        double cSpeedReadable = (isMph) ? UnitConversion.metersPerSecondToMilesPerHour(cSpeedMetersPerSecond)
                : UnitConversion.metersPerSecondToKilometersPerHour(cSpeedMetersPerSecond);
        // The current speed maps to a left padding on a scale of 1.3 × max speed. Example: 1080 px
        // screen, 2 m/s current speed, 2.23 max gives 2·1080/(2.23·1.3) = 2160/2.899 ≈ 745 px. At
        // max speed it reaches 1080/1.3 ≈ 830 px, leaving room for the text.
        int separation = (int) ((cSpeedMetersPerSecond * DeviceHelper.INSTANCE.getScreenWidth(context)) / (mMaxSpeedMetersPerSecond + (minSpeedFactor * mMaxSpeedMetersPerSecond)));
        mCurrentSpeedLeftMargin.setPadding(separation, 0, 0, 0);
        // The number uses the distance formatter; only the unit label changes between mph and kmh.
        String speedText = FormatHelper.formatDistance(cSpeedReadable);
        mCurrentSpeed.setText(speedText);
        mCurrentSpeedUnits.setText(isMph ? " mph" : " kmh");
    }

    private void updateUiForExistingAdventure() { // is Tracking
        Adventure trackingAdv = UserTrack.getInstance().getTrackingAdventure();
        // Returns before touching any view, so the header keeps its previous text until a later
        // updateUi call finds the adventure details loaded.
        if (trackingAdv == null || trackingAdv.getAdventureDetails() == null)
            return; // data is not yet ready
        mTrackAdvName.setVisibility(View.VISIBLE);
        trackingHeader.setText(getResources().getString(R.string.tracking_on));
        mRecordingRedCircleView.setVisibility(View.GONE);
        mTrackAdvName.setText(trackingAdv.getName());
    }

    private void updateUiForNewAdventure() {
        mTrackAdvName.setVisibility(View.GONE);
        mRecordingRedCircleView.setVisibility(View.VISIBLE);
        trackingHeader.setText(getResources().getString(R.string.recording_new_adventure));
    }

    private void showEnterDetailsMessage() {
        FragmentStack.setFragment(new RecordedAdventureMessageFragment(), this);
    }

    /**
     * All three dots are reset first, then only the selected one is lit. A position outside 0–2
     * leaves every dot off.
     */
    private void updateCircleUi(int currentItem) {
        mPageCircle1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pagination_off));
        mPageCircle2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pagination_off));
        mPageCircle3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pagination_off));

        switch (currentItem) {
            case 0:
                mPageCircle1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pagination_on));
                break;
            case 1:
                mPageCircle2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pagination_on));
                break;
            case 2:
                mPageCircle3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pagination_on));
                break;
        }
    }

    /**
     * Stops location tracking and cancels the timer that updates the track variables.
     */
    public void endUpdateVarsTimer() {
        // Location tracking is switched off even when the timer is already null, so calling this
        // twice is harmless.
        stopForegroundServiceIfNeeded();
        // User no longer tracks location outside of UserTrack session
        LocationManager.getInstance().setTracking(false);
        if (mUpdateVarsTimer != null) {
            Log.d("End Update", "--------- End Update ---------");
            mUpdateVarsTimer.cancel();
            // Nulling the field lets initUpdateVarsTimer start a new timer on the next view
            // creation.
            mUpdateVarsTimer = null;
        }
    }

    private void endUpdateTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
    }

    private void setElevationExpanded(boolean elevationExpanded) {
        mElevationExpanded = elevationExpanded;
        // Persisted right away so onCreate restores the same panel state when the fragment is
        // recreated.
        AppSettings.setBooleanValue(getActivity(), "SETTING_TRACK_ELEVATION_OPEN", elevationExpanded);
    }

    private void setStatsExpanded(boolean statsExpanded) {
        mStatsExpanded = statsExpanded;
        AppSettings.setBooleanValue(getActivity(), "SETTING_TRACK_STATS_OPEN", statsExpanded);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_delete: {
                deleteClicked();
                break;
            }
            case R.id.button_done: {
                stopClicked();
                break;
            }
            case R.id.button_play_pause_record: {
                playPauseRecordClicked();
                break;
            }
            // Both handles flip their own flag, persist it, then redraw through updateUi.
            case R.id.stats_handle:
                setStatsExpanded(!mStatsExpanded);
                updateUi();
                break;
            case R.id.elevation_handle:
                setElevationExpanded(!mElevationExpanded);
                updateUi();
                break;
        }
    }

    private void playPauseRecordClicked() {
        UserTrack userTrack = UserTrack.getInstance();
        // Three-way decision: running pauses, paused resumes, and anything else is treated as a
        // new recording.
        if (userTrack.isRunning()) {
            userTrack.pause();
            handleLocationServicePause();
        } else if (userTrack.isPaused()) {
            playTracking();
        } else {
            // set up the tracker, then start it
            userTrack.clearIfNotActive();
            playTracking();
            FragmentStack.setFragment(new RecordShareLocationFragment());
            // A new recording always opens both panels and persists that choice, overriding the
            // saved toggles.
            setStatsExpanded(true);
            setElevationExpanded(true);
        }
        // Redraw afterwards so the play button swaps between pause and record icons to match the
        // new state.
        updateUi();
    }

    private void handleLocationServicePause() {
        if (mBound) {
            stopForegroundServiceIfNeeded();
        }
    }

    private void stopForegroundServiceIfNeeded() {
        User currentUser = UserManager.getCurrentUser();
        if (currentUser != null) {
            currentUser.isLocationVisible();
        }
    }

    private void showStopTrackingPrompt(final UserTrack userTrack) {
        // An unfinished adventure needs confirmation. "No" has no listener, so it only closes the
        // dialog and tracking keeps going.
        if (!userTrack.hasCompletedAdventure()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.you_have_not_completed_this_adventure))
                    .setMessage(getResources().getString(R.string.are_you_sure_you_want_to_stop_tracking_this_adventure))
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleTrackFinished(userTrack);
                        }
                    })
                    .show();
        } else {
            handleTrackFinished(userTrack);
        }
    }

    private void handleTrackFinished(UserTrack userTrack) {
        // Read once so the toast and the branch below use the same result.
        final boolean completedAdventure = userTrack.hasCompletedAdventure();
        Toast.makeText(getActivity(), completedAdventure ?
                        getResources().getString(R.string.you_successfully_completed_this_adventure) :
                        getResources().getString(R.string.you_did_not_complete_this_adventure),
                Toast.LENGTH_SHORT)
                .show();
        if (completedAdventure) {
            FragmentStack.setFragment(new CompletedAdventureMessageFragment(), this);
            // Confirmation is sent to the server after the completion screen is pushed. Both
            // callbacks are empty, so the UI does not wait for or react to the result.
            AdventureHelper.confirmAdventure(userTrack.getTrackingAdventure(), userTrack.getTrackingAdventureType(), new ApiCallback() {
                @Override
                public void onSuccess(Object model) {

                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        } else {
            // An unfinished track goes to the same details screen that a finished recording uses.
            showEnterDetailsMessage();
        }
    }

    private void showSaveAdventurePrompt(UserTrack userTrackInstance) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.save_adventure_question))
                .setMessage(getResources().getString(R.string.save_adventure_message))
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining to save discards the whole session through resetRecording.
                        resetRecording();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showEnterDetailsMessage();
                    }
                })
                .show();
    }

    private void setupForTrack() {
        UserTrack.getInstance().getTrackingAdventure();
        FragmentStack.setFragment(new AdvTypeSelectorFragment(), this);
    }

    private void setupForRecord() {
        FragmentStack.setFragment(new AdvTypeSelectorFragment(), this);
    }

    public void resetAndClose() {
        resetRecording();
    }

    /**
     * Clears the session and crash-recovery state before closing the tracking UI. If the user's
     * location was visible, sharing is set to none.
     */
    public void resetRecording() {
        UserTrack userTrackInstance = UserTrack.getInstance();
        // The instance is still used for the analytics event after reset, so that event reflects
        // the post-reset tracker.
        userTrackInstance.reset();
        CrashRecovery.getInstance().reset();


        // User no longer tracks location outside of UserTrack session
        LocationManager.getInstance().setTracking(false);

        getMainActivity().closeTracking();
        if (UserManager.getCurrentUser().isLocationVisible()) {
            User currentUser = UserManager.getCurrentUser();
            LocationPreferencesHelper.updateLocationPreferences(currentUser, User.SharingLocation.none, User.SharingLocation.none.name());
        }
        AnalyticsHelper.sendTrackingTimeAnalyticsEvent(getActivity(), userTrackInstance);
    }

    public void showSpeedometerViewForFirstPage(boolean expand) { // speedometer
        // Expanding shows the speedometer only when page 0 is current. Collapsing hides it on
        // every page.
        if (expand) {
            if (mTrackPagerAdapter.getCurrentItemPosition() == 0) {
                mSpeedometerContainer.setVisibility(View.VISIBLE);
            }
        } else {
            mSpeedometerContainer.setVisibility(View.GONE);
        }
    }

    public void setExpandedView(boolean expand) {
        setExpandedView(expand, getView());
    }

    public void setExpandedView(boolean expand, View view) {
        // getView() is null before onCreateView returns and after the view is destroyed, so this
        // guards the single-argument overload.
        if (view == null) {
            return;
        }
        final ViewPagerBottomSheetBehavior trackBottomSheetBehavior = getMainActivity().getTrackFragmentBottomSheetBehaviour();
        if (expand) {
            // Posted so it runs after layout. Before layout the peek container's measured height
            // is not set, and the activity would get a wrong peek height.
            view.post(() -> {
                showSpeedometerViewForFirstPage(true);
                trackBottomSheetBehavior.setState(ViewPagerBottomSheetBehavior.STATE_EXPANDED);
                MainActivity mainActivity = getMainActivity();
                if (mainActivity != null) {
                    int peekHeight = mPeekViewContainer.getMeasuredHeight();
                    mainActivity.setTrackingPeekHeight(peekHeight);
                }
            });
        } else {
            // Collapsing only hides the speedometer and leaves the bottom sheet state unchanged.
            showSpeedometerViewForFirstPage(false);
        }
    }

    private void deleteClicked() {
        // With no recorded movement there is nothing to lose, so the session is reset without a
        // confirmation dialog.
        if (isTrackDataNotAvailable(UserTrack.getInstance())) {
            resetAndClose();
        } else
            createDeleteTrackDialog();
    }

    private boolean isTrackDataNotAvailable(UserTrack userTrackInstance) {
        // A null record list and an empty one are both treated as no data.
        return userTrackInstance.getMovementRecords() == null ||
                userTrackInstance.getMovementRecords().size() == 0;
    }


    private void createDeleteTrackDialog() {
        DialogHelper.createForResult(getContext(), getResources().getString(R.string.delete_this_track_message),
                getResources().getString(R.string.delete_track),
                getResources().getString(R.string.yes),
                true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { // yes
                        if (TrackManager.getInstance().getCurrentTrack() != null) {
                            // The non-cancelable progress dialog blocks further input while the
                            // server removes the tracked adventure.
                            final ProgressDialog progressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());
                            progressDialog.setTitle("");
                            progressDialog.setMessage(getResources().getString(R.string.working));
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            AdventureHelper.removeFromTracked(TrackManager.getInstance().getCurrentTrack(), new ApiCallback<NullResponse>() {
                                @Override
                                public void onSuccess(NullResponse model) {
                                    progressDialog.dismiss();
                                    // Success and failure both clear the current track and reset,
                                    // so a delete always ends the local session whatever the
                                    // server answered.
                                    TrackManager.getInstance().setCurrentTrack(null);
                                    resetAndClose();

                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    progressDialog.dismiss();
                                    TrackManager.getInstance().setCurrentTrack(null);
                                    resetAndClose();
                                }

                            });


                        } else {
                            resetAndClose();
                        }
                    }
                });
    }

    private void stopClicked() {
        UserTrack userTrackInstance = UserTrack.getInstance();
        // Only record and track session types have a done action. Any other type makes this click
        // do nothing.
        if (userTrackInstance.getTrackType() == UserTrack.TRACK_TYPE_RECORD) {
            if (isTrackDataNotAvailable(userTrackInstance)) {
                // An empty recording is stopped instead of saved, and updateUi restores the record
                // icon.
                DialogHelper.createOk(getActivity(),
                        "No trail data was recorded, please try again.",
                        "No trail data");
                userTrackInstance.stop();
                updateUi();
            } else {
                showEnterDetailsMessage();
            }

        } else if (userTrackInstance.getTrackType() == UserTrack.TRACK_TYPE_TRACK) {
            showStopTrackingPrompt(userTrackInstance);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_track, container, false);
        initUi(view);
        // Started per view creation. The null check inside means a surviving timer from an earlier
        // view is reused, not duplicated.
        initUpdateVarsTimer();
        UserTrack tracker = UserTrack.getInstance();
        // When the view is rebuilt mid-session, location tracking is switched back on for the
        // running or paused session.
        if(tracker.isRunningOrPaused())
            LocationManager.getInstance().setTracking(true);
        return view;
    }

    public void playTracking() {
        UserTrack tracker = UserTrack.getInstance();
        // Handles both a fresh start and resuming from pause. Callers redraw the buttons
        // themselves afterwards.
        tracker.play();
    }

    @Override
    public void onModified() {
        // The callback can arrive when the fragment has no activity, so the update is skipped
        // then. Any IllegalStateException thrown while updating is caught and ignored.
        if (!isAdded() || isDetached() || getActivity() == null) {
            return;
        }
        try {
            updateUi();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onPause() {
        // Stops only the UI timer; the variables timer keeps running while the fragment is paused.
        endUpdateTimer();
        super.onPause();
    }

    /**
     * Required empty constructor
     */
    public TrackFragment() {
    }

    private MainActivity getMainActivity() {
        // Returns null when the fragment is not attached. Callers such as setExpandedView's posted
        // block check for that before use.
        return (MainActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the restored flags are in place before initUi calls
        // updateUi. Both default to closed.
        mStatsExpanded = AppSettings.getBoolean(getActivity(), "SETTING_TRACK_STATS_OPEN", false);
        mElevationExpanded = AppSettings.getBoolean(getActivity(), "SETTING_TRACK_ELEVATION_OPEN", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws before the UI timer restarts, so the screen is current even before the first
        // tick lands.
        updateUi();
        initUpdateTimer();
    }

}
