// Stand-in for Firebase Crashlytics FirebaseCrashlytics (stubs/): breadcrumb messages go to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics sInstance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseCrashlytics();
        return sInstance;
    }

    // Callers pass exception messages, which may be null.
    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
