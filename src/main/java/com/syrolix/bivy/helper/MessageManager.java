/*
 * Schedules MessageSyncWorker as periodic background work through WorkManager, requested every 2
 * minutes.
 */
package com.syrolix.bivy.helper;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.syrolix.bivy.app.BivyApplication;

import java.util.concurrent.TimeUnit;

public class MessageManager {
    public static void init() {
        // The tag lets the request be found or cancelled by name later.
        PeriodicWorkRequest messageSyncWorkRequest = new PeriodicWorkRequest.Builder(MessageSyncWorker.class, 2, TimeUnit.MINUTES).addTag("MESSAGE_SYNC_WORKER_TAG").build();
        WorkManager.getInstance(BivyApplication.getBivyApplicationContext()).enqueue(messageSyncWorkRequest);
    }
}
