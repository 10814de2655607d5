/*
 * Sets up the app's Realm database. On first use, instantiateRealm builds one static configuration
 * for "bivy.realm", makes it the default, and opens one instance that the singleton keeps for
 * getRealm. If opening throws, the file is deleted, every shared preference is cleared, and an
 * empty database is opened instead. resetRealmWithZippedDb replaces the database with the copy
 * unpacked from the bundled zip asset and reopens it. init must run first, because getRealm and
 * resetRealmWithZippedDb both read the singleton.
 */
package com.syrolix.bivy.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.syrolix.bivy.helper.FileHelper;
import com.syrolix.bivy.helper.FirebaseLog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;

public class AppRealm {
    private static final String TAG = "AppRealm";

    private Context mContext;
    /**
     * Built by the first instantiateRealm call and reused afterwards, so every reopen uses the
     * same file name, schema version and migration.
     */
    public static RealmConfiguration config;
    private Realm mRealm;

    //Singleton
    private static AppRealm sDataStore;

    private AppRealm(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        sDataStore = new AppRealm(context);
        sDataStore.initRealm();
    }

    /**
     * Returns the instance opened by init or by the last resetRealmWithZippedDb. Calling it before
     * init throws, because sDataStore is still null.
     */
    public static Realm getRealm() {
        return sDataStore.mRealm;
    }

    private void initRealm() {
        Realm.init(mContext);

        mRealm = instantiateRealm(mContext);
    }

     /**
      * Refreshing makes the new instance see the latest committed data. Realm counts its
      * instances, so the caller owns this one and should close it.
      */
     public static Realm freshRealm() {
        final Realm freshRealm = Realm.getDefaultInstance();
        freshRealm.refresh();
        return freshRealm;
    }

    private static Realm instantiateRealm(Context context) {
        if (config == null) {
            config = new RealmConfiguration.Builder()
                    .name("bivy.realm")
                    .compactOnLaunch()
                    .schemaVersion(12)
                    .migration(new BivyMigration())
                    .allowWritesOnUiThread(true)
                    .build();
            Realm.setDefaultConfiguration(config);
        }

        // All three catch branches end in the same reset, which gives up the stored data in
        // exchange for an openable empty database. Only the log text differs.
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmMigrationNeededException e) {
            logException(e.getMessage());
            Log.e(TAG, "Resetting realm. RealmMigrationNeededException message:" + e.getMessage());
            realm = resetRealm(config, context);
        } catch (RealmFileException e) {
            logException(e.getMessage());
            Log.e(TAG, "Resetting realm. RealmFileException message:" + e.getMessage());
            realm = resetRealm(config, context);
        } catch (Exception e) {
            logException(e.getMessage());
            Log.e(TAG, e.getMessage());
            realm = resetRealm(config, context);
        }

        return realm;
    }

    private static void logException(String message){
            Bundle bundle = new Bundle();
            bundle.putString("method", "instantiateRealm");
            bundle.putString("message", message);
            FirebaseLog.INSTANCE.log(TAG, bundle);
    }

    /**
     * With a context this also clears all stored settings, saved auth values included, and then
     * opens an empty database with the same configuration.
     */
    private static Realm resetRealm(RealmConfiguration config, Context context) {
        Log.d(TAG, "Reset realm!");
        Realm.deleteRealm(config);
        if (context != null) {
            AppSettings.reset(context);
        }
        return Realm.getInstance(config);
    }

    public static Realm resetRealmWithZippedDb(RealmConfiguration config, Context context) {
        Log.d(TAG, "Reset realm!");
        //realm needs to be closed()

        getRealm().close();

        // Realm throws IllegalStateException when asked to delete a file that still has open
        // instances. The retry closes the shared instance again and deletes one second later on
        // the calling thread's looper.
        try {
            Realm.deleteRealm(config);
        } catch (IllegalStateException ise) {
            // retry the deletion after a short delay
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRealm().close();
                    Realm.deleteRealm(config);
                }
            }, 1000);
        }

        if (context != null) {
            AppSettings.reset(context);
        }

        // delete old realm file
        File realmFromAssets = new File(context.getFilesDir(), "bivy.realm");
        realmFromAssets.delete();

        // copy database
        String zipFile = "bivy_realm.zip";

        // The zip is copied from assets into the files directory. It is unpacked only when the
        // copy reports success and the copied file exists.
        if (FileHelper.copyAssetFileToFilesDir(context, zipFile, zipFile)) {
            Log.v("AppStartupManager", "copied");

            File copiedFile = new File(context.getFilesDir(), zipFile);
            if (copiedFile.exists()) {
                FileHelper.unzipFile(context, copiedFile, false);
                Log.v("AppStartupManager", "extracted");
            }
        }

        // The instance opened here is kept for getRealm. The caller gets a separate one from getInstance.
        sDataStore.mRealm = instantiateRealm(context);

        return Realm.getInstance(config);
    }
}
