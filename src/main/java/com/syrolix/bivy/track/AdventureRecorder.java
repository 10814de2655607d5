/*
 * Free-recording mode built as a three-state machine (stopped, recording, paused) on top of
 * AdventurePlayer. Only the recording state counts as running, so locations are tracked and
 * written to Realm only while recording. Chart positions are read back from Realm rather than kept
 * in memory, and the state value is saved and restored with the crash-recovery data.
 */
package com.syrolix.bivy.track;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.model.CurrentActiveAdventureData;
import com.syrolix.bivy.model.RealmMovementRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class AdventureRecorder extends AdventurePlayer
{
    public static final String TRACK_NAME_RECORD = "record";

    public static final int STATE_STOPPED = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;

    /**
     * Only STATE_RECORDING makes isRunning() true. Any other stored value, including one outside 0
     * to 2, behaves like stopped because isPaused() is then false as well.
     */
    private int mState = STATE_STOPPED;

    @Override
    public int trackType()
    {
        return UserTrack.TRACK_TYPE_RECORD;
    }

    @Override
    public String trackName()
    {
        return TRACK_NAME_RECORD;
    }

    @Override
    public boolean isPaused() { return mState == STATE_PAUSED; }

    @Override
    public boolean isRunning() {
        return mState == STATE_RECORDING;
    }

    @Override
    public void run() { mState = STATE_RECORDING; }

    @Override
    public void pause() { mState = STATE_PAUSED; }

    @Override
    public void stop() {
        mState = STATE_STOPPED;
    }

    /**
     * Also runs from the base constructor, before this class's field initializer assigns mState.
     */
    @Override
    public void reset() {
        super.reset();
        mState = STATE_STOPPED;
    }

    @Override
    public MovementRecord getUserCurrentLocation() {
        // Recording has no target path, so there is no matched path point to report.
        return null;
    }

    @Override
    public List<? extends ChartPosition> getChartPositions() {
        Realm realm = AppRealm.getRealm();
        // Reads the Realm records flagged userTrack. They carry no track name; a new recording
        // clears the old ones first.
        RealmResults<RealmMovementRecord> rmrl = realm.where(RealmMovementRecord.class)
                .equalTo("userTrack", true)
                .findAll();
        List<ChartPosition> cpl = new ArrayList<>(rmrl.size());
        // Compiles only because RealmMovementRecord is a ChartPosition. The list is new, but its
        // elements are the query's result objects.
        cpl.addAll(rmrl);
        return cpl;
    }

    @Override
    public void persist(CurrentActiveAdventureData caad) {
        super.persist(caad);
        // persist tolerates a null caad, but recover does not, because it reads caad
        // unconditionally.
        if (caad != null) {
            caad.setRecordState(mState);
        }
    }

    @Override
    public void recover(CurrentActiveAdventureData caad) {
        super.recover(caad);
        // The saved state is cast back to int without a range check.
        mState = (int)caad.getRecordState();
    }
}
