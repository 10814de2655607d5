package com.syrolix.bivy.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.syrolix.bivy.R
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.helper.Utils

import splitties.init.appCtx

/*
 * This class is used to send notification from background/closed/not present presense
 * of the app in memory */
class LocationNotificationWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    /**
     * Uses the same id (1) as LocationNotificationService, so this notification replaces the
     * service's one instead of adding a second.
     */
    private val NOTIFICATION_ID = 1
    private var notificationManager: NotificationManager? = null

    /*
    * for running the service as a foregrd service*/
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChanel() {
        val notificationChannel = NotificationChannel(
            context.getString(R.string.default_notification_channel_id),
            context.getString(R.string.notification_chanel_label),
            NotificationManager.IMPORTANCE_LOW
        )
        /*
        * Adds notification channel to system. Attemting to create an existing notification
        * channel with its original values performs no operation, so it's safe to call this
        * code when starting an event.*/

        notificationManager =
            context.getSystemService(NotificationManager::class.java)

        notificationManager?.createNotificationChannel(
            notificationChannel
        )
    }

    private fun showNotification() {
        //build tracking location notification
        val intent = Intent(context, MainActivity::class.java)
        val flag = PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(appCtx, 0, intent, flag)

        val notification = NotificationCompat.Builder(
            context,
            context.getString(R.string.default_notification_channel_id)
        )
            .setSmallIcon(Utils.getNotificationIcon())
            .setContentText(context.getString(R.string.location_notification_message))
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()


        // On API 26+ the channel is created before notify, so the notification has a channel to
        // post to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChanel()

        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager!!.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Any exception while building or posting ends the work as failure, which WorkManager does not
     * retry.
     */
    override fun doWork(): Result {
        return try {
            showNotification()
            Result.success()
        } catch (exception: Exception) {
            Result.failure()
        }
    }
}
