/*
 * Uploads a recorded or tracked adventure as it grows. uploadTrack is the entry point: it reads
 * smoothed movement data from UserTrack and decides whether to start a new track, send the next
 * batch of points, or finish the track. The single shared instance holds the current Adventure,
 * its id for re-querying when the Realm object is no longer valid, and mStartIndex, the first
 * trail index not yet confirmed as uploaded. isCurrentlyUploading stops incremental uploads from
 * overlapping. persist and recover copy the track and index to and from
 * CurrentActiveAdventureData.
 */
package com.syrolix.bivy.track;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.CrashRecovery;
import com.syrolix.bivy.bluetooth.managers.location.BivyStickLocationManager;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.CurrentActiveAdventureData;
import com.syrolix.bivy.model.User;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class TrackManager {
    /**
     * Created lazily by getInstance without locking, and every field below is reached through this
     * one instance.
     */
    private static TrackManager sInstance = null;
    private static final String TAG = TrackManager.class.getSimpleName();
    private Adventure currentTrack;
    /**
     * Kept in step with currentTrack by setCurrentTrack so the Adventure can be queried again
     * after its Realm object becomes invalid; 0 means no track.
     */
    private long currentTrackId;
    private Adventure currentTrackDetail;
    /**
     * First trail location not yet confirmed as sent; passed as the start index of each
     * incremental upload.
     */
    private int mStartIndex;
    /**
     * Minimum number of new points past mStartIndex before an incremental upload; with mStartIndex
     * 10, an upload begins once there are 15 smoothed points.
     */
    public static int POINTS_THRESHOLD = 5;
    /**
     * Set before an incremental upload and cleared in both of its callbacks, so uploadTrack skips
     * new batches while a request is pending.
     */
    private boolean isCurrentlyUploading;

    public static TrackManager getInstance() {
        if (sInstance == null) {
            sInstance = new TrackManager();
        }
        return sInstance;
    }

    /**
     * Gets a new track id from the location manager, saves a temporary Adventure for it, and makes
     * that the current track. The index is reset to 0 before CrashRecovery is updated.
     */
    private void initCurrentTrack(Context context) {
        BivyStickLocationManager bsLocationManager = BivyStickLocationManager.INSTANCE;
        bsLocationManager.setupForNewTrack(context);
        int newTrackId = bsLocationManager.getTrackId();
        setCurrentTrack(AdventureQuery.getInstance().queryAdventureById(AdventureHelper.saveNewTempAdventureFromTrackedData(newTrackId)));

        mStartIndex = 0;
        CrashRecovery.getInstance().update();
    }

    private void startNewTrack(final Context context) {
        initCurrentTrack(context);
        // Sends from index 0 with tracking on. Success changes nothing here, so uploadTrack sets
        // mStartIndex itself after this call returns. Failure is only logged.
        AdventureHelper.uploadTrack(context, currentTrack.getId(), 0, true, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(Throwable error) {
                if (error != null && error.getMessage() != null) FirebaseCrashlytics.getInstance().log(error.getMessage());
            }
        });
    }

    private void updateCurrentTrackTrail(final Context context) {
        // A stale or missing Realm object is replaced by querying the stored id.
        if ((currentTrack == null) || (!currentTrack.isValid())) {
            currentTrack = AdventureQuery.getInstance().queryAdventureById(currentTrackId);
        }

        //first update the properties that are connected to what we've collected at this point
        Realm realm = AppRealm.freshRealm();
        realm.beginTransaction();

        // If that query also fails, the trail is still written under the stored id, but no upload
        // follows.
        if (currentTrack != null) {
            AdventureHelper.setAdventureTrailAndLocationInfoFromUserTrack(currentTrack.getId(), realm);
        }else{
            AdventureHelper.setAdventureTrailAndLocationInfoFromUserTrack(currentTrackId, realm);
        }

        realm.commitTransaction();
        realm.close();
        if (currentTrack != null) {
            if (currentTrack.getDurationSeconds() == 0) {
                FirebaseCrashlytics.getInstance().log("Current track Duration 0");
            }

            // Read before the asynchronous upload so that success advances the index only past
            // points present now. With 12 locations and mStartIndex 5, success sets it to 12 even
            // if more points arrive meanwhile.
            final int nextStart = currentTrack.getAdventureDetails().getTrail().getTrailLocations().size();

            //here, we upload the adventure to api with tracking on
            if (currentTrack.getOrigId() == 0) {
                Realm appRealm = AppRealm.getRealm();
                appRealm.beginTransaction();
                currentTrack.setOrigId(BivyStickLocationManager.INSTANCE.getTrackId());
                appRealm.commitTransaction();
            }

            isCurrentlyUploading = true;
            AdventureHelper.uploadTrack(context, currentTrack.getId(), mStartIndex, true, new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    mStartIndex = nextStart;
                    isCurrentlyUploading = false;

                    // The location manager is passed the new index so it can resume from the
                    // points the server now has.
                    BivyStickLocationManager.INSTANCE.handleInternetConnectionRestored(mStartIndex);

                }

                @Override
                public void onFailure(Throwable error) {
                    // Only network failures are handed to the location manager, along with the
                    // last trail location and its index. An empty trail gives index -1, and any
                    // exception here is shown as a toast.
                    if ((error instanceof NetworkException) && currentTrack != null) {
                        try {
                            int lastLocationIndex = currentTrack.getAdventureDetails().getTrail().getTrailLocations().size() - 1;
                            Location lastLocation = currentTrack.getAdventureDetails().getTrail().getTrailLocations().get(lastLocationIndex);
                            BivyStickLocationManager.INSTANCE.noInternetLocationReceivedForTrack(context, lastLocationIndex, lastLocation, 4);

                            Realm realm = AppRealm.getRealm();
                            realm.beginTransaction();

                            realm.commitTransaction();
                        }catch(Exception e)   {
                            Toast.makeText(context, "No Internet Tracking Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Cleared on every failure while mStartIndex stays the same, so the next batch
                    // resends the unconfirmed points.
                    isCurrentlyUploading = false;
                }
            });
        }
    }


    /**
     * Writes nothing when there is no valid track, so earlier saved data stays as it was.
     */
    public void persist(CurrentActiveAdventureData data) {
        Adventure currentTrack = getCurrentTrack();
        if ((currentTrack != null) && (currentTrack.isValid())) {
            data.setCurrentTrack(currentTrack);
            data.setTrackStartIndex(mStartIndex);
        }
    }

    /**
     * Goes through setCurrentTrack so currentTrackId matches the recovered track.
     */
    public void recover(CurrentActiveAdventureData data) {
        setCurrentTrack(data.getCurrentTrack());
        mStartIndex = data.getTrackStartIndex();
    }

    public void cleanTracksWithNoTrailIdsIfUserSynced() {
        User currentUser = UserManager.getCurrentUser();
        // Cleanup is skipped when there is no user or when the user still has changes waiting to
        // sync.
        if ((currentUser == null) || (currentUser.needsApiSync())) {
            return;
        }
        removeTracksWithNoTrailIds();
    }

    /**
     * Ids are collected first, then each track is queried again. A positive id with a signed-in
     * user is removed through removeFromTracked, whose result is ignored. Otherwise the track is
     * deleted from Realm directly. Any exception ends the loop and is logged.
     */
    public void removeTracksWithNoTrailIds() {
        try {
            List<Adventure> myTracks = AdventureQuery.queryMyTracks();
            ArrayList<Long> allMissingTrailIds = new ArrayList<>();
            for (Adventure track : myTracks) {
                if ((track.getAdventureDetails().getTrailId() == 0) && (!track.isUploaded())) {
                    allMissingTrailIds.add(track.getId());
                }
            }

            for (long trackId : allMissingTrailIds) {
                final Adventure missingTrail = AdventureQuery.getInstance().queryAdventureById(trackId);

                if ((trackId > 0) && (UserManager.getCurrentUser() != null)) {
                    AdventureHelper.removeFromTracked(missingTrail, new ApiCallback<NullResponse>() {
                        @Override
                        public void onSuccess(NullResponse nullResponse) {
                        }

                        @Override
                        public void onFailure(Throwable error) {
                        }
                    });
                } else {
                    Realm realm = AppRealm.getRealm();
                    realm.beginTransaction();
                    missingTrail.deleteFromRealm();
                    realm.commitTransaction();
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * An invalid object is swapped for a fresh query by id, but the result is not stored back into
     * currentTrack.
     */
    public Adventure getCurrentTrack() {
        if (currentTrack == null) {
            return null;
        }
        if (!currentTrack.isValid()) {
            return AdventureQuery.getInstance().queryAdventureById(currentTrackId);
        }
        return (currentTrack);
    }

    public void setCurrentTrack(Adventure adventure) {
        this.currentTrack = adventure;
        if (adventure != null) {
            this.currentTrackId = adventure.getId();
        } else {
            this.currentTrackId = 0;
        }
    }

    public void setStartIndex(int startIndex) {
        this.mStartIndex = startIndex;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public void setCurrentTrackDetail(Adventure currentTrackDetail) {
        this.currentTrackDetail = currentTrackDetail;
    }

    public Adventure getCurrentTrackDetail() {
        return currentTrackDetail;
    }

    /**
     * Finishes the active track: it saves the final trail and bounds, turns off location
     * recording, then uploads the whole track from index 0 with tracking off.
     */
    public void stopCurrentTrack(final Context context) {
        Log.d(TAG, "StopCurrentTrack");
        if ((currentTrack == null) || (!currentTrack.isValid())) {
            currentTrack = AdventureQuery.getInstance().queryAdventureById(currentTrackId);
        }

        // Ensures a track object exists so the steps below can run.
        if (currentTrack == null) {
            //This really shouldn't happen, but if it does create the track and then it will be stopped and uploaded
            initCurrentTrack(context);
        }

        //Turn off recording location
        AppSettings.setBooleanValue(context, "BIVY_STICK_TRACKING_LOCATION", false);

        // Logs the flag as read back, using true as the default.
        Log.d(TAG, "Updating BivyStick tracking location:" + AppSettings.getBoolean(context, "BIVY_STICK_TRACKING_LOCATION", true));

        //last thing we do is save the trail/bounds info - it won't change any more
        Realm realm = AppRealm.freshRealm();
        realm.beginTransaction();
        // Aerial photo setup runs inside the same transaction as the final trail save.
        AdventureHelper.setAdventureTrailAndLocationInfoFromUserTrack(currentTrack.getId(), realm);
        currentTrack.getAdventureDetails().initAerialPhotosWithinTransaction(true);

        if (currentTrack.getDurationSeconds() == 0) {
            FirebaseCrashlytics.getInstance().log("Current track Duration 0");
        }

        realm.commitTransaction();
        realm.close();

        //push the whole track and turn off tracking
        AdventureHelper.uploadTrack(context, currentTrack.getId(), 0, false, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The track is dropped only after the server confirms the upload, and then
                // leftover tracks without trail ids are cleaned up.
                currentTrack = null;
                TrackManager.this.cleanTracksWithNoTrailIdsIfUserSynced();
            }

            @Override
            public void onFailure(Throwable error) {
                if (error != null && error.getMessage() != null) FirebaseCrashlytics.getInstance().log(error.getMessage());

                // The track is also dropped on failure, but the user is marked as needing an API
                // sync, which makes cleanTracksWithNoTrailIdsIfUserSynced skip its cleanup.
                currentTrack = null;

                Realm realm = AppRealm.getRealm();
                realm.beginTransaction();
                User currentUser = UserManager.getCurrentUser(realm);
                if (currentUser != null) currentUser.setNeedsApiSync(true);
                realm.commitTransaction();
            }
        });
    }


    /**
     * Order matters: an empty list is ignored, a single point starts a track, a stop state
     * finishes it, and only then is the batch threshold checked.
     */
    public void uploadTrack(Context context) {
        UserTrack userTrack = UserTrack.getInstance();
        ArrayList<MovementRecord> locationData = userTrack.getMovementTracker().getSmoothedLocationData();
        if (locationData == null || locationData.size() == 0) {
            return;
        }

        //a single point means a brand new track
        if (locationData.size() == 1 && userTrack.isRunningOrPaused()) {
            // After the new track is created, the index becomes 1 so the first point is not sent
            // again.
            startNewTrack(context);
            mStartIndex = locationData.size();
            return;
        }

        // A recording stops only when neither running nor paused; a tracked adventure also stops when paused.
        if (((userTrack.getTrackType() == UserTrack.TRACK_TYPE_RECORD) && (!userTrack.isRunningOrPaused()))
                || ((userTrack.getTrackType() == UserTrack.TRACK_TYPE_TRACK) && (!userTrack.isRunning()))) {
            // Stopping comes before the threshold check and returns without an incremental upload.
            stopCurrentTrack(context);
            return;
        }

        // With mStartIndex 1 and POINTS_THRESHOLD 5, nothing is sent until there are 6 points.
        if (locationData.size() >= (mStartIndex + POINTS_THRESHOLD)) {
            if (isCurrentlyUploading) return;
            // A missing track at this point starts a new one, which resets the index to 0 and
            // uploads from the beginning.
            if (currentTrack == null) {
                startNewTrack(context);
            } else {
                updateCurrentTrackTrail(context);
            }
        }
    }
}
