/*
 * Keeps one shared session for following a saved adventure or recording a new track, fed by
 * location fixes from LocationManager. The session owns an AdventurePlayer, which is either an
 * AdventureRecorder or an AdventureTracker, plus a stopwatch; play, pause and stop drive both
 * together, and most getters pass straight through to the player. Each fix taken while running
 * goes to the player, then to registered listeners, then to the off-route check that shows a
 * dialog or system notification, then to crash-recovery snapshotting and a track upload. persist
 * and recover write and rebuild the same state through CurrentActiveAdventureData so a session can
 * resume after the process dies.
 */
package com.syrolix.bivy.track;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.app.Constants;
import com.syrolix.bivy.app.CrashRecovery;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.CurrentActiveAdventureData;
import com.syrolix.bivy.model.RealmMovementRecord;
import com.syrolix.bivy.model.Stopwatch;
import com.syrolix.bivy.model.Trail;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserTrack implements LocationManager.LocationTrackingListener, CrashRecovery.CrashRecoverable {
    private static final String TAG = "UserTrack";

    /**
     * Track-type codes stored in the persisted session data; recover maps 2 to a fresh recorder
     * and 1 to a tracker for the saved adventure.
     */
    public static final int TRACK_TYPE_TRACK = 1;
    public static final int TRACK_TYPE_RECORD = 2;

    /**
     * Fixed id, so each off-route notification replaces the previous one instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;

    private static UserTrack sInstance = null;
    private ArrayList<UserTrackListener> mListeners = new ArrayList<>();

    /**
     * Set by reset inside getInstance, so it is non-null on the instance handed out; initRecord
     * and setupToTrackAdventure replace it without touching the stopwatch.
     */
    private AdventurePlayer mAdventurePlayer;
    /**
     * Measures active time only: pause and stop halt it, so elapsedSeconds and getAverageSpeed
     * exclude paused periods.
     */
    private Stopwatch mTimeTrackingStopwatch;
    /**
     * Set when the user dismisses or confirms the off-route dialog; while true, further off-route
     * fixes post no system notification.
     */
    private boolean mClearedOffPathDialog;
    /**
     * Limits the off-route dialog to once per off-route episode; both dialog flags are reset when
     * the user is back on the path.
     */
    private boolean mDisplayedOffPathDialog;
    private boolean mShowingSystemNotification;
    private AdventureType mTrackingAdventureType;
    /**
     * Only set by setupToTrackAdventure and recover; reset leaves it unchanged.
     */
    private Adventure mTrackingAdventure;

    public interface UserTrackListener {
        default void userMovementUpdated() {}
        void userTrackChanged();
        void trackNeedsToBeRedrawn();
    }

    private UserTrack() {

    }

    /**
     * Gives a zeroed stopwatch and resets the current player, but keeps the player's type and the
     * tracked adventure.
     */
    private void clear() {
        mTimeTrackingStopwatch = new Stopwatch();
        mAdventurePlayer.reset();
    }

    /**
     * Deletes every RealmMovementRecord flagged as user track in one transaction; the logged count
     * is read before the delete.
     */
    private void clearSavedAdventureData() {
        Realm realm = AppRealm.getRealm();
        realm.beginTransaction();
        RealmQuery<RealmMovementRecord> query = realm.where(RealmMovementRecord.class).equalTo("userTrack", true);
        Log.v(TAG, "clearSavedAdventureData adventures removed: " + Long.toString(query.count()));
        query.findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * The first call builds the instance, resets it so a recorder and stopwatch exist, and
     * registers it with LocationManager so it receives handleNewTrackingLocation calls.
     */
    public static UserTrack getInstance() {
        if (sInstance == null) {
            sInstance = new UserTrack();
            sInstance.reset();
            LocationManager.getInstance().addTrackingListener(sInstance);
        }
        return sInstance;
    }

    private NotificationCompat.Builder getNotificationBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(Utils.getNotificationIcon())
                .setContentTitle( "Off Route")
                .setContentText("You are off the route.")
                .setVibrate(new long[]{300, 300, 300, 300, 300})
                .setOngoing(false);

        // Tapping the notification opens MainActivity with its declared parent activities beneath
        // it.
        Intent intent = new Intent(context, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the back stack
        stackBuilder.addParentStack(MainActivity.class);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(intent);
        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        builder.setContentIntent(resultPendingIntent);

        return builder;
    }

    /**
     * Runs only for a fresh start: wipes the stored track points, zeroes the stopwatch and player,
     * starts a new crash-recovery record, then turns on location tracking.
     */
    private void initializeBeforePlay() {
        clearSavedAdventureData();
        clear();

        CrashRecovery.getInstance().startNew();

        LocationManager.getInstance().setTracking(true);
    }

    /**
     * Static, so it can be asked before any session exists; any null in the adventure, details,
     * trail or current location chain yields false.
     */
    public static boolean isCloseToAdventure(Adventure adventure) {
        if (adventure == null) {
            return false;
        }

        AdventureDetails adventureDetails = adventure.getAdventureDetails();
        if (adventureDetails == null) {
            return false;
        }

        Trail trail = adventureDetails.getTrail();
        if (trail == null) {
            return false;
        }

        Location userLocation = LocationManager.getInstance().getCurrentLocation(null);
        if (userLocation == null) {
            return false;
        }

        // Returns on the first trail point in range. Only points are tested, not the segments
        // between them, and an empty trail gives false. distanceTo returns meters, so a trail point
        // counts as near within 6096 meters.
        for (Location trailLocation : trail.getTrailLocations()) {
            if (userLocation.distanceTo(trailLocation) <= Constants.ADVENTURE_START_DISTANCE_THRESHOLD_METERS) {
                return true;
            }
        }
        return false;
    }

    private void notifyUserMovementUpdated() {
        for (UserTrackListener listener : mListeners) {
            listener.userMovementUpdated();
        }
    }

    private void notifyUserTrackChanged() {
        for (UserTrackListener listener : mListeners) {
            listener.userTrackChanged();
        }
    }

    private void notifyUserTrackNeedsToBeRedrawn() {
        for (UserTrackListener listener : mListeners) {
            listener.trackNeedsToBeRedrawn();
        }
    }

    /**
     * cancelAll removes every notification this app has posted, not only NOTIFICATION_ID; the flag
     * keeps it from running when nothing was shown.
     */
    private void removeSystemNotificationIfNeeded(Context context) {
        if (mShowingSystemNotification) {
            mShowingSystemNotification = false;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    private void showSystemNotification(Context context) {
        NotificationCompat.Builder builder = getNotificationBuilder(context);
        if (builder == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notificationId is a unique int for each notification that you must define
        Notification notification = builder.build();
        // The beep is attached to the built Notification directly, replacing any sound the builder
        // set.
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.beep3);
        notificationManager.notify(NOTIFICATION_ID, notification);

        mShowingSystemNotification = true;
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener added twice is called once;
     * listeners are called in the order added.
     */
    public void addListener(UserTrackListener listener) {
        if (mListeners.contains(listener)) {
            return;
        }

        mListeners.add(listener);
    }

    /**
     * Wipes stored points and the in-memory track only when the player is neither running nor
     * paused, yet always tells listeners to refresh.
     */
    public void clearIfNotActive() {
        if (!(mAdventurePlayer.isPaused() || mAdventurePlayer.isRunning()) ) {
            clearSavedAdventureData();
            clear();
        }
        notifyUserTrackChanged();
    }

    public String currentTrackName() {
        return mAdventurePlayer.trackName();
    }

    /**
     * Integer division truncates, so 1999 ms gives 1 second.
     */
    public long elapsedSeconds() {
        return mTimeTrackingStopwatch.getElapsedTimeMs() / 1000;
    }

    /**
     * Returns 0 with no elapsed time to avoid dividing by zero; for example 1200 travelled over
     * 600000 ms gives 1200 / 600 = 2.0 per second.
     */
    public double getAverageSpeed() {
        double elapsedTimeMs = mTimeTrackingStopwatch.getElapsedTimeMs();
        if (elapsedTimeMs == 0) {
            return 0.0;
        }
        return mAdventurePlayer.getTravelledDistance() / (elapsedTimeMs / 1000.0);
    }

    public List<? extends ChartPosition> getChartPositions() { return mAdventurePlayer.getChartPositions(); }

    public double getCumulativeDown() { return mAdventurePlayer.getCumulativeDown(); }

    public double getCumulativeUp() {
        return mAdventurePlayer.getCumulativeUp();
    }

    public double getCurrentSpeed() {
        return mAdventurePlayer.getCurrentSpeed();
    }

    public double getCurrentSpeedCached() { return mAdventurePlayer.getCurrentSpeedCached(); }

    /**
     * Only a tracker has a position along a target route; a recorder always reports index 0.
     */
    public int getCurrentTrackIndex() {
        if (mAdventurePlayer instanceof AdventureTracker) {
            return ((AdventureTracker) mAdventurePlayer).getCurrentCoordinateIndex();
        } else {
            return 0;
        }
    }

    public double getElevation() {
        return mAdventurePlayer.getLastElevation();
    }

    /**
     * Casts without a check, so call this only while tracking a loaded adventure; the same holds
     * for getMovementDirection.
     */
    public List<MovementRecord> getLoadedAdventureTargetPoints() {
        return ((AdventureTracker) mAdventurePlayer).getLoadedAdventureTargetPoints();
    }

    public double getMaxSpeed() { return mAdventurePlayer.getMaxSpeed(); }

    public AdventureTracker.MovementDirection getMovementDirection() {
        return ((AdventureTracker)mAdventurePlayer).getMovementDirection();
    }

    public List<MovementRecord> getMovementRecords() {
        return mAdventurePlayer.getMovementRecords();
    }

    public MovementTracker getMovementTracker() { return mAdventurePlayer.getMovementTracker(); }

    public double getRemainingDistance() { return mAdventurePlayer.getRemainingDistance(); }

    public long getRestingTime() { return mAdventurePlayer.getRestingTime(); }

    public int getTrackType() {
        return mAdventurePlayer.trackType();
    }

    public Adventure getTrackingAdventure() { return mTrackingAdventure; }

    public AdventureType getTrackingAdventureType() {
        return mTrackingAdventureType;
    }

    public double getTravelledDistance() {
        return mAdventurePlayer.getTravelledDistance();
    }

    public MovementRecord getUserCurrentLocation() {
        return mAdventurePlayer.getUserCurrentLocation();
    }

    public List<MovementRecord> getUserTrackedSmoothLocationData() {
        return mAdventurePlayer.getUserTrackedSmoothLocationData();
    }

    /**
     * Fixes are dropped while paused or stopped; the player must take the fix before listeners,
     * the off-route check and the crash snapshot so they all see the updated position.
     */
    @Override
    public void handleNewTrackingLocation(Location location) {
        if (isRunning()) {
            mAdventurePlayer.didUpdateToLocation(location);
            notifyUserMovementUpdated();
            updateIsOnPathNotification();
            CrashRecovery.getInstance().update();

            TrackManager.getInstance().uploadTrack(BivyApplication.getBivyApplicationContext());
        }
    }

    public boolean hasCompletedAdventure() { return mAdventurePlayer.hasCompletedAdventure(); }

    /**
     * Swaps in a new recorder only; stopwatch, adventure and flags stay as they were.
     */
    public void initRecord() {
        mAdventurePlayer = new AdventureRecorder();
    }

    public boolean isPaused() {
        return mAdventurePlayer != null && mAdventurePlayer.isPaused();
    }

    public boolean isRunning() {
        return mAdventurePlayer != null && mAdventurePlayer.isRunning();
    }

    public boolean isRunningOrPaused() {
        return mAdventurePlayer.isRunning() || mAdventurePlayer.isPaused();
    }

    /**
     * The stopwatch stops first so paused time is not counted; both the player and its movement
     * tracker are paused so resting time stops too.
     */
    public void pause() {
        mTimeTrackingStopwatch.stop();
        mAdventurePlayer.pause();
        mAdventurePlayer.getMovementTracker().pause();
        notifyUserTrackChanged();
    }

    @Override
    public void persist(CurrentActiveAdventureData currentActiveAdventureData) {
        mAdventurePlayer.persist(currentActiveAdventureData);

        currentActiveAdventureData.setLastPointSaveDate(new Date());
        currentActiveAdventureData.setRecordingSeconds(elapsedSeconds());
        currentActiveAdventureData.setTrackType(getTrackType());
        currentActiveAdventureData.setElapsedTime(mTimeTrackingStopwatch.getElapsedTimeMs());
        // Saving whether the stopwatch was running lets recover restart it, so a session that died
        // mid-run keeps counting.
        currentActiveAdventureData.setTrackingRunning(mTimeTrackingStopwatch.isRunning());
        currentActiveAdventureData.setDisplayedOffPathDialog(mDisplayedOffPathDialog);
        currentActiveAdventureData.setShowingSystemNotification(mShowingSystemNotification);
        currentActiveAdventureData.setAdventure(mTrackingAdventure);
        currentActiveAdventureData.setAdventureType(mTrackingAdventureType);
        currentActiveAdventureData.setmRestingTime(mAdventurePlayer.getMovementTracker().getRestingTime());

        currentActiveAdventureData.setmCumulativeUp(getCumulativeUp());
        currentActiveAdventureData.setmCumulativeDown(getCumulativeDown());
        currentActiveAdventureData.setmMaxSpeed(getMaxSpeed());

        TrackManager.getInstance().persist(currentActiveAdventureData);
    }

    /**
     * A paused session resumes with its elapsed time and points kept; any other state starts over
     * through initializeBeforePlay before the stopwatch and player run.
     */
    public void play() {
        if (!mAdventurePlayer.isPaused()) {
            initializeBeforePlay();
        }
        mTimeTrackingStopwatch.start();
        mAdventurePlayer.run();
        mAdventurePlayer.getMovementTracker().run();

        notifyUserTrackChanged();
    }

    @Override
    public void recover(CurrentActiveAdventureData currentActiveAdventureData) {
        // The stopwatch is rebuilt from the saved elapsed milliseconds and restarted only if it
        // was running when saved.
        mTimeTrackingStopwatch = new Stopwatch(currentActiveAdventureData.getElapsedTime());
        if (currentActiveAdventureData.isTrackingRunning()) {
            mTimeTrackingStopwatch.start();
        }
        mDisplayedOffPathDialog = currentActiveAdventureData.isDisplayedOffPathDialog();
        mShowingSystemNotification = currentActiveAdventureData.isShowingSystemNotification();

        mTrackingAdventure = currentActiveAdventureData.getAdventure();

        // An unknown type, or type 1 with no saved adventure, keeps whatever player already
        // exists.
        int trackType = (int) currentActiveAdventureData.getTrackType();
        if (trackType == TRACK_TYPE_RECORD) {
            initRecord();
        } else if (trackType == TRACK_TYPE_TRACK) {
            if (mTrackingAdventure != null) {
                setupToTrackAdventure(mTrackingAdventure);
            }
        }

        // Read after setupToTrackAdventure because that call clears the adventure type.
        mTrackingAdventureType = currentActiveAdventureData.getAdventureType();

        mAdventurePlayer.recover(currentActiveAdventureData);

        TrackManager.getInstance().recover(currentActiveAdventureData);

        // Listeners redraw the whole track, since recovered points arrive all at once rather than
        // fix by fix.
        notifyUserTrackNeedsToBeRedrawn();
    }

    /**
     * Blends average speed with the higher of cached and average speed, so the estimate never
     * drops below the average; average 2 and cached 4 give (4 + 2) / 2 = 3, and 900 remaining
     * gives 300 seconds.
     */
    public long remainingSeconds() {
        double averageSpeed = getAverageSpeed();
        double maxLocationSpeed = Math.max(getCurrentSpeedCached(), averageSpeed);
        double speed = (maxLocationSpeed + averageSpeed) * 0.5;
        if (speed == 0) {
            // fallback speed when no movement has been measured yet
            speed = 1.4;
        }
        // The cast truncates toward zero, so 299.9 becomes 299.
        return (long) (getRemainingDistance() / speed);
    }

    public void removeListener(UserTrackListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Leaves listeners and the tracked adventure in place; the player becomes a fresh recorder.
     */
    public void reset() {
        mTimeTrackingStopwatch = new Stopwatch();
        setTrackingAdventureType(null);
        initRecord();
    }

    public void setClearedOffPathDialog(boolean clearedOffPathDialog) {
        mClearedOffPathDialog = clearedOffPathDialog;
    }

    public void setTrackingAdventureType(AdventureType adventureType) {
        mTrackingAdventureType = adventureType;
    }

    /**
     * Replaces the player with a tracker loaded from the adventure's details and clears the
     * adventure type; the stopwatch is not reset here, play does that on a fresh start.
     */
    public void setupToTrackAdventure(Adventure adventure) {
        mTrackingAdventure = adventure;

        mTrackingAdventureType = null;
        AdventureTracker tracker = new AdventureTracker();
        tracker.loadTargetAdventureMovement(mTrackingAdventure.getAdventureDetails());
        mAdventurePlayer = tracker;
    }

    /**
     * Stops timing and the player, tells listeners, then uploads the track using the current
     * activity as context.
     */
    public void stop() {
        mTimeTrackingStopwatch.stop();

        mAdventurePlayer.stop();
        notifyUserTrackChanged();

        TrackManager.getInstance().uploadTrack(BivyApplication.getCurrentActivity());
    }

    /**
     * Trace: off route with an activity showing, the first fix shows the dialog and also posts the
     * notification, as the cleared flag is still false; after Ok or dismiss, later off-route fixes
     * post nothing. Without an activity, the location service is the context, so only the
     * notification appears.
     */
    public void updateIsOnPathNotification() {
        if (mAdventurePlayer != null && !mAdventurePlayer.isOnPath()) {
            if (mAdventurePlayer != null || !mAdventurePlayer.isOnPath()) {
                Context context = null;
                if (BivyApplication.getCurrentActivity() != null) {
                    if (!mDisplayedOffPathDialog) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BivyApplication.getCurrentActivity());

                        builder.setTitle("Bivy: Off Route");
                        builder.setMessage("You are off the route.");

                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mClearedOffPathDialog = true;
                            }
                        });

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                mClearedOffPathDialog = true;
                            }
                        });

                        builder.create().show();

                        mDisplayedOffPathDialog = true;
                    }
                    context = BivyApplication.getCurrentActivity();
                } else {
                    context = BivyApplication.getLocationUpdateService();
                }
                if (context != null && !mClearedOffPathDialog) {
                    showSystemNotification(context);
                }
            }
        } else {
            // Back on path: remove the notification through whichever context exists, then reset
            // both flags so the next departure shows the dialog again.
            Context context = null;
            if (BivyApplication.getCurrentActivity() != null) {
                context = BivyApplication.getCurrentActivity();
                removeSystemNotificationIfNeeded(context);
            } else if (BivyApplication.getLocationUpdateService() != null) {
                context = BivyApplication.getLocationUpdateService();
                removeSystemNotificationIfNeeded(context);
            }
            mDisplayedOffPathDialog = false;
            mClearedOffPathDialog = false;
        }
    }

    /**
     * maxSpeed follows any raise from the current speed, so the average is compared against it.
     */
    public void updateVarsTimed() {
        // Only runs while running, so paused periods never change the cached or maximum speed; for
        // example max 3, current 5 and average 2 leave max at 5.
        if (!isRunning()) {
            return;
        }

        MovementTracker tracker = mAdventurePlayer.getMovementTracker();
        // Caches the current speed so remainingSeconds and getCurrentSpeedCached use one value
        // between timed updates.
        tracker.setCurrentSpeedCached(tracker.getCurrentSpeed());

        double maxSpeed = tracker.getMaxSpeed();
        if (maxSpeed < tracker.getCurrentSpeedCached()) {
            tracker.setMaxSpeed(tracker.getCurrentSpeedCached());
            maxSpeed = tracker.getCurrentSpeedCached();
        }

        // Keeps the maximum at or above the average speed, so max 1.5 with average 2 becomes 2.
        if (maxSpeed < getAverageSpeed()) {
            tracker.setMaxSpeed(getAverageSpeed());
        }
    }

}
