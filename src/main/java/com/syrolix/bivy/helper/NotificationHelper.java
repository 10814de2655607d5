/*
 * Registers two high-importance notification channels and posts notifications that open
 * MainActivity. On Android O and later, init must run before showNotification so the messaging and
 * weather channel ids exist. showNotification uses threadId as both the notification id and the
 * PendingIntent request code. As a result, each message thread gets its own notification, which a
 * newer message on the same thread replaces, while weather notifications share one slot.
 */
package com.syrolix.bivy.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppSettings;

public class NotificationHelper {

    private static final String CHANNEL_ID = "1832";
    private static final String MESSAGING_CHANNEL_ID = "bivy_messaging_not_channel_id";
    private static final String WEATHER_CHANNEL_ID = "bivy_weather_not_channel_id";

    private static final String CHANNEL_DESCRIPTION = "Local app notifications for messages received";
    private static final String CHANNEL_NAME = "Bivy";
    private static final String MESSAGING_CHANNEL_DESCRIPTION = "Alerts when receiving a message via BivyStick.";
    private static final String MESSAGING_CHANNEL_NAME = "BivyStick Message Notifications";
    private static final int NOTIFICATION_INCOMING_MESSAGE_ID = 12423;
    private static final String WEATHER_CHANNEL_DESCRIPTION = "Alerts when receiving updated weather via BivyStick.";
    private static final String WEATHER_CHANNEL_NAME = "BivyStick Weather Notifications";
    private static final int WEATHER_CHANNEL_NOTIFICATION_ID = 0;

    /**
     * Extra key under which showNotification passes the notification type to MainActivity.
     */
    public static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";

    public static final int MESSAGING_NOTIFICATION = 1;
    public static final int WEATHER_NOTIFICATION = 2;

    public static void init(Context context) {
        // Channels exist only from API 26 on; earlier versions post without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            NotificationChannel messagingChannel = new NotificationChannel(MESSAGING_CHANNEL_ID,
                    MESSAGING_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            messagingChannel.setDescription(MESSAGING_CHANNEL_DESCRIPTION);
            // Recreating a channel with an existing id updates its name and description but keeps
            // any importance the user changed.
            notificationManager.createNotificationChannel(messagingChannel);

            NotificationChannel weatherChannel = new NotificationChannel(WEATHER_CHANNEL_ID,
                    WEATHER_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            weatherChannel.setDescription(WEATHER_CHANNEL_DESCRIPTION);
            notificationManager.createNotificationChannel(weatherChannel);
        }
    }

    public static void showNotification(Context context, int type, String title, String message, long threadId) {
        // A type other than the two constants keeps an empty channel id and an unchanged threadId.
        String channelId = "";
        if (type == MESSAGING_NOTIFICATION) {
            // Remember that a new message was received.
            AppSettings.setBooleanValue(context, "NEW_MESSAGE_RECEIVED", true);
            channelId = MESSAGING_CHANNEL_ID;
        } else if (type == WEATHER_NOTIFICATION) {
            // Forcing id 0 means a second weather notification replaces the first instead of
            // stacking.
            threadId = 0; // only allow 1 weather notification to be displayed at a time.
            channelId = WEATHER_CHANNEL_ID;
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // MainActivity reads the type to tell a message tap from a weather tap; only messages also
        // carry the thread id.
        intent.putExtra(NOTIFICATION_TYPE, type);
        if (type == MESSAGING_NOTIFICATION) {
            intent.putExtra("EXTRA_MESSAGE_THREAD_ID", threadId);
        }

        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code keeps PendingIntents for different threads apart, and
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one. The long is cast to
            // int, so threadId 4294967338 (2^32 + 42) maps to 42.
            pendingIntent = PendingIntent.getActivity(context, (int) threadId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, (int) threadId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel decides importance on O and later, and PRIORITY_HIGH plays that role on
        // earlier versions; setAutoCancel removes the notification when it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context.getApplicationContext(), channelId)
                        .setSmallIcon(Utils.getNotificationIcon())
                        .setContentTitle(title)
                        .setContentText(message)
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify((int) threadId, notificationBuilder.build());
    }
}
