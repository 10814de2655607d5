package com.syrolix.bivy.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.syrolix.bivy.R
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.app.BivyApplication
import com.syrolix.bivy.helper.Utils

import splitties.init.appCtx

/*
 * This is a foreground service used to broadcast a status notification to the user
 * that an event is in progress and waiting for Bivy devices to get tracking location
 *  */
class LocationNotificationService : Service() {

    private val binder = LocationNotificationServiceBinder()
    private val TAG = LocationNotificationService::class.java.simpleName
    private val NOTIFICATION_ID = 1
    private var notificationManager: NotificationManager? = null
    private var runningInForeground = false //indicated that the service is currently in the foreground
    /**
     * Read-only view of runningInForeground. startAsForeground checks the same flag, so repeated
     * calls post the notification only once.
     */
    val isRunningInForeGround get() = runningInForeground

    /*
    * Main binder the client invoking bindService can interact with the main service interface*/
    inner class LocationNotificationServiceBinder : Binder() {
        fun getService(): LocationNotificationService = this@LocationNotificationService
    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.v(TAG, "onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Log.v(TAG, "onCreate")
        // The service registers itself when it is created and clears the reference in onDestroy,
        // so the stored instance is null whenever this service is not alive.
        BivyApplication.setLocationNotificationService(this) //set instance of this service to memory
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.v(TAG, "onDestroy")
        BivyApplication.setLocationNotificationService(null)
        // Removes the notification with NOTIFICATION_ID even if an earlier stopForeground(false)
        // left it showing.
        notificationManager?.cancel(NOTIFICATION_ID)
    }

     override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.v(TAG, "onStartCommand")
        return START_STICKY //restarted by the system after being killed, with a null intent
    }

    /*
    * for running the service as a foregrd service*/
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChanel() {
        val notificationChannel = NotificationChannel(
            getString(R.string.default_notification_channel_id),
            getString(R.string.notification_chanel_label),
            NotificationManager.IMPORTANCE_LOW
        )
        /*
        * Adds notification channel to system. Attemting to create an existing notification
        * channel with its original values performs no operation, so it's safe to call this
        * code when starting an event.*/

        (getSystemService(NotificationManager::class.java))?.createNotificationChannel(
            notificationChannel
        )
    }

    /**
     * Promotes the service with the status notification. A second call while already in the
     * foreground returns early and posts nothing.
     */
    fun startAsForeground() {
        if (runningInForeground)
            return

        val intent = Intent(this, MainActivity::class.java)
        val flag = PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(appCtx, 0, intent, flag)

        val notification = NotificationCompat.Builder(
            this,
            getString(R.string.default_notification_channel_id)
        )
            .setSmallIcon(Utils.getNotificationIcon())
            .setContentText(getString(R.string.location_notification_message))
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()


        // On API 26+ the channel must exist before startForeground, or the notification cannot be
        // posted under this channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChanel()

        //in this case, add the flag to assume that if the app is in the foreground, this activity is already running
        //this flag will cause the already existing activity to receive an intent in its onNewIntent () callback
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        startForeground(
            NOTIFICATION_ID,
            notification
        )
        // The flag is set only after startForeground returns. If that call throws, the flag stays
        // false and a later call can try again.
        runningInForeground = true
    }

    fun stopRunningInForeground(removeNotification: Boolean) {
        // true removes the notification now, and false leaves it shown until onDestroy cancels it.
        // Clearing the flag lets startAsForeground promote the service again.
        stopForeground(removeNotification)
        runningInForeground = false
    }
}
