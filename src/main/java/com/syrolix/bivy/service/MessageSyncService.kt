/*
 * Polls the message API from a dedicated background thread for as long as the service lives.
 * onStartCommand fetches the notification manager and starts the poll loop, which reschedules
 * itself two minutes after each getMessages call returns. onDestroy clears pending polls, quits
 * the thread, marks the shared BivyStickSyncServiceState as STOPPED and cancels notification id 2.
 * Bound clients reach this instance through the binder.
 */
package com.syrolix.bivy.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.Log

import androidx.annotation.RequiresApi

import com.syrolix.bivy.R
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.BivyGateApi
import com.syrolix.bivy.app.BivyApplication
import com.syrolix.bivy.bluetooth.BivyStickSyncServiceState
import com.syrolix.bivy.bluetooth.ServiceState

import splitties.init.appCtx

class MessageSyncService : Service() {

    private val binder = MessageSyncServiceBinder()
    private val TAG = MessageSyncService::class.java.simpleName
    private var notificationManager: NotificationManager? = null
    private var runningInForeground = false //indicated that the service is currently in the foreground
    val isRunningInForeGround get() = runningInForeground
    /**
     * A non-null thread means the poll loop is already running; startMessageSyncThread relies on
     * this to avoid starting a second one.
     */
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    /*
    * Main binder the client invoking bindService can interact with the main service interface*/
    inner class MessageSyncServiceBinder : Binder() {
        fun getService(): MessageSyncService = this@MessageSyncService
    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.v(TAG, "onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        startAsForeground()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "#onDestroy Message sync service destroyed!")
        // A null token removes every pending poll, so the runnable cannot fire again while the
        // thread is shutting down.
        handler?.removeCallbacksAndMessages(null)
        handlerThread?.quit()
        // Other code can read this shared state to tell that syncing has ended.
        BivyStickSyncServiceState.state = ServiceState.STOPPED
        notificationManager?.cancel(2)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        Log.d(TAG, "#onStartCommand Message sync service started!")
        // Assigned on every start command, so onDestroy can cancel the notification only if at
        // least one start command arrived.
        notificationManager =
            appCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        startMessageSyncThread()
        return START_STICKY
    }

    private fun startMessageSyncThread() {
        // Each startService call and each sticky restart reaches here. This check keeps a single
        // thread and a single loop.
        if (handlerThread != null) return
        handlerThread = HandlerThread("MessageThread")
        handlerThread!!.start()
        // The handler uses the new thread's looper, so every poll runs off the main thread.
        handler = Handler(handlerThread!!.looper)

        val pollRunnable = object : Runnable {
            override fun run() {
                // The next poll is scheduled whatever the callback reports, so a failed fetch is
                // simply retried on the next cycle.
                BivyGateApi.getMessages(
                    BivyApplication.getBivyApplicationContext(),
                    object : ApiCallback<Boolean> {
                        override fun onSuccess(responseObject: Boolean) {
                        }

                        override fun onFailure(throwable: Throwable?) {
                        }
                    })

                //fetch messages again every two minutes
                handler!!.postDelayed(this, 2 * 60 * 1000L)
            }
        }
        // The first fetch runs right away. Later fetches follow 2 * 60 * 1000 = 120000 ms apart.
        handler!!.post(pollRunnable)
    }

    override fun startForegroundService(service: Intent?): ComponentName? {
        Log.d(TAG, "#startMessageSyncThread: sync thread started")
        return super.startForegroundService(service)
    }
    /*
        * for running the service as a foregrd service*/
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChanel() {
        val notificationChannel = NotificationChannel(
            getString(R.string.default_notification_channel_id),
            "Bivy Stick",
            NotificationManager.IMPORTANCE_HIGH
        )
        /*
        * Adds notification channel to system. Attempting to create an existing notification
        * channel with its original values performs no operation, so it's safe to call this
        * code when starting an event.*/

        (appCtx.getSystemService(NotificationManager::class.java))?.createNotificationChannel(
            notificationChannel
        )
    }

    fun startAsForeground() {
    }

    fun stopRunningInForeground(removeNotification: Boolean) {
    }
}
