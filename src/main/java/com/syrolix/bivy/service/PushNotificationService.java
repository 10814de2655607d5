/*
 * Firebase messaging receiver that logs each incoming message and, when it carries a notification
 * payload, forwards the notification body as a local broadcast.
 */
package com.syrolix.bivy.service;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushNotificationService extends FirebaseMessagingService {
    /**
     * Action name that local receivers must register for; the body travels in the "message" extra.
     */
    public static final String NOTIFICATION_SERVICE_BROADCAST = "broadcast_message";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Data-only messages are logged but not broadcast; only a notification body reaches
            // local receivers.
            String message = remoteMessage.getNotification().getBody();

            Log.d(TAG, "Message Notification Body: " + message);

            Intent intent = new Intent(NOTIFICATION_SERVICE_BROADCAST);
            intent.putExtra("message", message);

            // LocalBroadcastManager delivers only within this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
