/*
 * Persists and restores an in-progress adventure through one CurrentActiveAdventureData row in
 * Realm. A lazily created single instance keeps the registered CrashRecoverable participants.
 * update writes UserTrack state and then each participant's state into that row inside one
 * transaction. At launch, setAppStarted(true) must come before checkRecoveryAvailable. recover
 * then feeds the saved row back in the same order before startNew replaces it with an empty row.
 */
package com.syrolix.bivy.app;

import android.util.Log;

import com.syrolix.bivy.model.CurrentActiveAdventureData;
import com.syrolix.bivy.track.UserTrack;

import io.realm.Realm;

import java.util.ArrayList;

public class CrashRecovery {

    private static final String TAG = "CrashRecovery";
    private static CrashRecovery sInstance = null;

    private ArrayList<CrashRecoverable> mCrashRecoverables = new ArrayList<CrashRecoverable>();
    /**
     * Static, so the flag is shared across instances. reset clears it, and while it is false
     * checkRecoveryAvailable reports nothing and deletes nothing.
     */
    private static boolean mAppStarted;

    public static CrashRecovery getInstance() {
        if (sInstance == null) {
            sInstance = new CrashRecovery();
        }
        return sInstance;
    }

    public void addCrashRecoverable(CrashRecoverable crashRecoverable) {
        mCrashRecoverables.add(crashRecoverable);
    }

    public boolean checkRecoveryAvailable() {
        if (mAppStarted) {
            CurrentActiveAdventureData data = getCrashRecovery();
            // A missing row, or one without a current track, counts as unusable, so every saved
            // row of this type is deleted before returning false.
            if (data == null || !isRecoveryValid(data)) {
                // This data is not valid, so we will reset everything
                Realm realm = AppRealm.freshRealm();
                realm.beginTransaction();
                realm.delete(CurrentActiveAdventureData.class);
                realm.commitTransaction();
                realm.close();
            } else {
                Log.v(TAG, "recovery available");
                return true;
            }
        } else {
            Log.v(TAG, "recovery not available");
        }
        return false;
    }

    public CurrentActiveAdventureData getCrashRecovery() {
        Realm realm = AppRealm.getRealm();
        return realm.where(CurrentActiveAdventureData.class).findFirst();

    }

    public boolean isRecoveryValid(CurrentActiveAdventureData data) {
        return data.getCurrentTrack() != null;
    }

    public boolean recover() {
        Log.v(TAG, "recover");
        CurrentActiveAdventureData data = getCrashRecovery();
        if (data == null) { return false; }

        UserTrack.getInstance().recover(data);
        for (CrashRecoverable crashRecoverable : mCrashRecoverables) { crashRecoverable.recover(data); }

        // Replacing the restored row with a fresh one keeps the same saved data from being
        // recovered twice.
        startNew();
        return true;
    }

    public void removeCrashRecoverable(CrashRecoverable crashRecoverable) {
        mCrashRecoverables.remove(crashRecoverable);
    }

    public void reset() {
        Log.v(TAG, "reset");
        mAppStarted = false;
        Realm realm = AppRealm.getRealm();
        realm.beginTransaction();
        realm.delete(CurrentActiveAdventureData.class);
        realm.commitTransaction();
    }

    public void setAppStarted(boolean appStarted) {
        mAppStarted = appStarted;
    }

    public void startNew() {
        Log.v(TAG, "startNew");
        // reset also clears mAppStarted, so checkRecoveryAvailable returns false until
        // setAppStarted(true) is called again.
        reset();
        Realm realm = AppRealm.getRealm();
        CurrentActiveAdventureData data = new CurrentActiveAdventureData();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(data);
        realm.commitTransaction();
    }

    public void update() {
        Log.v(TAG, "update");
        Realm realm = AppRealm.getRealm();
        CurrentActiveAdventureData data = getCrashRecovery();
        // Without a row, which startNew creates, nothing is saved. The transaction opens before
        // the persist calls so that they can write to the managed row.
        if (data == null) { return; }
        realm.beginTransaction();

        UserTrack.getInstance().persist(data);
        for (CrashRecoverable crashRecoverable : mCrashRecoverables) { crashRecoverable.persist(data); }

        realm.commitTransaction();
    }

    public interface CrashRecoverable {
        void persist(CurrentActiveAdventureData data);

        void recover(CurrentActiveAdventureData data);
    }
}
