/*
 * Runs as a WorkManager job that posts a "Bivy Stick connected" notification, registers a
 * Bluetooth adapter state receiver and starts a background sync thread, then reports success right
 * away while that thread keeps running. The receiver, its registration flag and the thread live in
 * the companion object, so every worker instance in the process shares them. A repeated run
 * re-posts the notification, and it starts a new thread only if the previous one has finished.
 * doWork is the only entry point and calls the private helpers in a fixed order: notification,
 * receiver, service state, thread.
 */
package com.syrolix.bivy.bluetooth

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.syrolix.bivy.R
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager
import com.syrolix.bivy.helper.Utils

import java.util.concurrent.CancellationException

import splitties.init.appCtx

class BivyStickSyncWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    private val TAG = BivyStickSyncWorker::class.java.simpleName
    private var notificationManager: NotificationManager? = null
    val BIVY_STICK_SYNC_NOTIFICATION_ID = 2

    companion object {
        // the broadcast receiver to check Bluetooth state change
        private val bluetoothStateBroadcastReceiver: BroadcastReceiver =
            BluetoothState.createBroadcastReceiver()
        /**
         * Keeps the same receiver from being registered twice; this class only ever sets it to
         * true.
         */
        private var bluetoothStateReceiverRegistered = false

        // thread to run this worker thread
        private var syncThread: BivyStickSyncThread = BivyStickSyncThread()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChanel() {
        val notificationChannel = NotificationChannel(
            context.getString(R.string.default_notification_channel_id),
            "Bivy Stick",
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationManager = appCtx
            .getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(notificationChannel)
    }

    private fun showNotification() {
        val intent = Intent(context, MainActivity::class.java)
        val pendingIntent: PendingIntent = if (SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                appCtx, 0, intent, PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                appCtx, 0, intent, PendingIntent.FLAG_IMMUTABLE
            )
        }
        val notification = NotificationCompat.Builder(
            appCtx,
            context.getString(R.string.default_notification_channel_id)
        )
            .setSmallIcon(Utils.getNotificationIcon())
            .setWhen(System.currentTimeMillis())
            .setContentTitle(appCtx.getString(R.string.bivy_stick_connected))
            .setContentText(appCtx.getString(R.string.bivy_stick_open_connection_settings))
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT).build()
        // On Android O and later, a notification posted to a channel that does not exist is not
        // shown, so the channel is created before notify; creating an existing channel again makes
        // no duplicate.
        if (SDK_INT >= Build.VERSION_CODES.O)
            createNotificationChanel()
        notificationManager =
            context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed ID means each run replaces the earlier notification instead of adding another,
        // and it lets doWork cancel the notification by the same ID.
        notificationManager!!.notify(BIVY_STICK_SYNC_NOTIFICATION_ID, notification)
    }

    private fun startBivyStickSyncThread() {
        if (syncThread.state == Thread.State.NEW || syncThread.state == Thread.State.TERMINATED) {
            Log.d(TAG, "#startBivyStickSyncThread: syncThread started")
            // A Thread cannot be started twice, so a TERMINATED thread is replaced by a fresh one;
            // a thread still RUNNABLE, BLOCKED or WAITING is left alone, and nothing below runs.
            if (syncThread.state != Thread.State.NEW)
                syncThread = BivyStickSyncThread()
            syncThread.start()
            // Only V1 sticks get the modem manager's connected handling, and only when this method
            // has just started a thread.
            if (BivyStickDeviceData.connectedBivyStickVersion == BivyStickVersion.BIVY_STICK_V1) {
                Log.d(TAG, "handleBivyStickConnected")
                BivyStickModemManager.handleBivyStickConnected()
            }
        }
    }

    override fun doWork(): Result {
        try {
            showNotification()
            // The filter's action is BluetoothAdapter.ACTION_STATE_CHANGED
            val filter =
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            if (!bluetoothStateReceiverRegistered) {
                context.registerReceiver(
                    bluetoothStateBroadcastReceiver,
                    filter
                )
                bluetoothStateReceiverRegistered = true
            }
            this.notificationManager =
                appCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            BivyStickSyncServiceState.state = ServiceState.STARTED
            startBivyStickSyncThread()
            return Result.success()
        } catch (e: CancellationException) {
            notificationManager?.cancel(BIVY_STICK_SYNC_NOTIFICATION_ID)

            return Result.failure()
        } catch (e: Exception) {
            return Result.failure()
        }
    }

}
