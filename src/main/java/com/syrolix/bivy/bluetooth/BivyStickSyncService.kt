/*
 * Foreground service that keeps a BivyStickSyncThread running for the connected Bivy Stick.
 * onCreate puts the service in the foreground with a notification and registers a receiver for
 * Bluetooth adapter state changes. Each onStartCommand marks BivyStickSyncServiceState as STARTED
 * and starts the sync thread unless one is already running. onDestroy undoes all of this: it
 * disconnects a connected stick, marks the state STOPPED, cancels the notification and the tagged
 * WorkManager work, and unregisters the receiver. stopBivyStickSyncService is the top-level call
 * that ends the service.
 */
package com.syrolix.bivy.bluetooth

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.WorkManager
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager
import com.syrolix.bivy.helper.Utils
import splitties.init.appCtx

//Foreground service that keeps the Bivy Stick synced
class BivyStickSyncService : Service() {

    private val TAG = BivyStickSyncService::class.java.simpleName
    /**
     * One Thread object can be started only once, so a finished thread is replaced before it is
     * restarted.
     */
    private var syncThread: BivyStickSyncThread = BivyStickSyncThread()
    private var notificationManager: NotificationManager? = null
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy. This pairing must
     * hold, because unregisterReceiver throws for a receiver that is not registered.
     */
    private val bluetoothStateBroadcastReceiver: BroadcastReceiver = BluetoothState.createBroadcastReceiver()

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChanel() {
        val serviceChannel = NotificationChannel(getString(R.string.default_notification_channel_id),
                BIVY_STICK_NOTIFICATION_CHANNEL_NAME, IMPORTANCE_HIGH)

        val manager = appCtx.getSystemService(NotificationManager::class.java)
        manager?.run {
            createNotificationChannel(serviceChannel)
        }
    }

    private fun startAsForeground() {
        val intent = Intent(this, MainActivity::class.java)

        val pendingIntent : PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(this, 0, intent, FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this, 0, intent, FLAG_IMMUTABLE)
        }

        val notification = NotificationCompat.Builder(appCtx, getString(R.string.default_notification_channel_id))
                .setSmallIcon(Utils.getNotificationIcon())
                .setWhen(System.currentTimeMillis())
                .setContentTitle(appCtx.getString(R.string.bivy_stick_connected))
                .setContentText(appCtx.getString(R.string.bivy_stick_open_connection_settings))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build()

        // On API 26 and above, a foreground notification needs its channel to exist, so the
        // channel is created before startForeground.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChanel()
        }
        startForeground(BIVY_STICK_SYNC_NOTIFICATION_ID, notification)
    }

    // if there is already a thread and it isn't running, then start it
    private fun startBivyStickSyncThread() {
        // A thread that is running, blocked or waiting is left alone, so repeated onStartCommand
        // calls never start a second sync loop. For example, the first call finds the thread NEW
        // and starts it. After the loop exits on disconnect, the thread is TERMINATED, and the
        // next call builds a new thread and starts that.
        if (syncThread.state == Thread.State.NEW || syncThread.state === Thread.State.TERMINATED) {
            Log.d(TAG, "#startBivyStickSyncThread: syncThread started")
            if (syncThread.state != Thread.State.NEW) {
                // protect against illegal thread state
                syncThread = BivyStickSyncThread()
            }
            syncThread.start()
            // The modem manager is told of the connection only when a new thread actually starts
            // for a V1 stick.
            if(BivyStickDeviceData.connectedBivyStickVersion == BivyStickVersion.BIVY_STICK_V1) {
                Log.d(TAG,  "handleBivyStickConnected")
                BivyStickModemManager.handleBivyStickConnected()
            }
        }
    }

    /**
     * Returning null makes the service startable only, not bindable.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()


        startAsForeground()

        val bluetoothStateFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateBroadcastReceiver, bluetoothStateFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "#onDestroy Bivy Stick sync service destroyed!")
        // The stick is disconnected only when it is in STATE_CONNECTED.
        if (BivyStickBleManager.getBivyStickState() == BivyStickState.STATE_CONNECTED) {
            Log.d(TAG, "#onDestroy disconnecting from the Bivy Stick!")
            BlueToothConnection.disconnect()
        }
        BivyStickSyncServiceState.state = ServiceState.STOPPED
        // notificationManager stays null if onStartCommand never ran, and then no cancel happens.
        notificationManager?.cancel(BIVY_STICK_SYNC_NOTIFICATION_ID)
        // Only work enqueued with this exact tag string is cancelled.
        WorkManager.getInstance(appCtx).cancelAllWorkByTag("BIVY_STICK_SYNC_WORKER_TAG")
        unregisterReceiver(bluetoothStateBroadcastReceiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "#onStartCommand Bivy Stick sync service started!")
        notificationManager = appCtx.getSystemService(NOTIFICATION_SERVICE) as NotificationManager?

        BivyStickSyncServiceState.state = ServiceState.STARTED

        startBivyStickSyncThread()
        // START_STICKY lets the system recreate the service after it is killed and call
        // onStartCommand with a null intent. The intent is never read here.
        return START_STICKY
    }

    override fun startForegroundService(service: Intent?): ComponentName? {
        Log.d(TAG, "#startBivyStickSyncThread: sync thread started")
        return super.startForegroundService(service)
    }
}

/**
 * stopService triggers onDestroy when the service is running and does nothing when it is not.
 */
fun stopBivyStickSyncService() {
    Log.d("BivyStick", "#stopBivyStickSyncService")
    val stopIntent = Intent(appCtx, BivyStickSyncService::class.java)
    appCtx.stopService(stopIntent)
}


/**
 * The same id is used by startForeground and by the cancel in onDestroy. startForeground requires
 * a nonzero id.
 */
const val BIVY_STICK_SYNC_NOTIFICATION_ID = 2
const val BIVY_STICK_UPDATE_FIRMWARE_NOTIFICATION_ID = 3

const val BIVY_STICK_NOTIFICATION_CHANNEL_NAME = "Bivy Stick"
