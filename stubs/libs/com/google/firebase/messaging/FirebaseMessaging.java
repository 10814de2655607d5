// Stand-in for Firebase Cloud Messaging FirebaseMessaging (stubs/): keeps the subscribed topics in memory.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging sInstance;

    private final Set<String> mTopics = new CopyOnWriteArraySet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseMessaging();
        return sInstance;
    }

    // There is no messaging backend here, so the subscription completes at once.
    public Task<Void> subscribeToTopic(String topic) {
        mTopics.add(topic);
        Log.i(TAG, "subscribed to topic " + topic);
        return Tasks.forResult(null);
    }
}
