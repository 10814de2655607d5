/*
 * On first launch, copies the bundled "bivy_realm.zip" asset into the files directory and unpacks
 * it, so Realm opens a prepopulated database. An existing "bivy.realm" file is left untouched.
 */
package com.syrolix.bivy.app;

import android.content.Context;
import android.util.Log;

import com.syrolix.bivy.helper.FileHelper;

import java.io.File;

public class AppStartupManager {

    public void runInit (Context context) {
        // copy a pre-populated realm from assets and unzip it if none exists yet
        copyDatabaseIfNeeded(context);
    }

    private void copyDatabaseIfNeeded(Context context) {
        File realmFile = new File(context.getFilesDir(), "bivy.realm");
        if (realmFile.exists()) {
            Log.v("AppStartupManager", "realm file exists, quitting");
            return ;
        }

        Log.v("AppStartupManager", "realm file doesn't exist");

        String zipFile = "bivy_realm.zip";

        // If the copy fails, no file is unpacked, and Realm later creates an empty database.
        if (FileHelper.copyAssetFileToFilesDir(context, zipFile, zipFile)) {
            Log.v("AppStartupManager", "copied");

             File copiedFile = new File(context.getFilesDir(), zipFile);
             if (copiedFile.exists()) {
                 FileHelper.unzipFile(context, copiedFile, false);
                 Log.v("AppStartupManager", "extracted");
             }
        }


    }

}
