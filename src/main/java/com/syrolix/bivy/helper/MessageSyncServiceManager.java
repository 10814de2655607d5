/*
 * Starts, binds, promotes, demotes and stops MessageSyncService as the app moves between
 * foreground and background. initialize stores the context once and starts the service.
 * setAppState reacts only to real state changes, using shouldPersistServiceInBackground to choose
 * between keeping the service in foreground mode and stopping it. mServiceEnable and mBound record
 * whether the service was started and bound, and they are checked under mLock in start and stop.
 * mMessageSyncService is filled in later by the connection callback, so it can still be null just
 * after a start. shutdown clears the context, after which setAppState does nothing until
 * initialize runs again.
 */
package com.syrolix.bivy.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.service.MessageSyncService;
import com.syrolix.bivy.track.UserTrack;

import java.util.concurrent.locks.ReentrantLock;

public class MessageSyncServiceManager {
    private static final String TAG = "MessageSyncServiceManager";

    /**
     * Created lazily by getInstance, which also creates mLock; the constructor leaves mLock null,
     * so instances must come from getInstance.
     */
    private static MessageSyncServiceManager sInstance = null;

    /* Application instance */
    private Context mAppContext = null;

    /**
     * Held around the mServiceEnable and mBound checks in both start and stop, so a start and a
     * stop cannot interleave.
     */
    private ReentrantLock mLock = null;

    public enum AppState {
        Foregrounded,
        Backgrounded
    }

    /**
     * Starts as Foregrounded, so a first setAppState(Foregrounded) is not a change and does
     * nothing.
     */
    private AppState mAppState = AppState.Foregrounded;
    private MessageSyncService mMessageSyncService = null;
    /**
     * Becomes true only when onServiceConnected arrives, not when bindService is issued.
     */
    private boolean mBound = false;
    /**
     * True from a start until the next stop, which makes repeated starts, or repeated stops,
     * no-ops.
     */
    private boolean mServiceEnable = false;

    private MessageSyncServiceManager() {
    }

    /* Provides the singleton instance */
    public static MessageSyncServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new MessageSyncServiceManager();
            sInstance.mLock = new ReentrantLock();
        }
        return sInstance;
    }

    public AppState getAppState() {
        return mAppState;
    }

    /* Initialize the provider */
    public void initialize(Context context) {
        // Only the first context is kept; later calls are ignored until shutdown clears it.
        if (null == mAppContext) {
            mAppContext = context;

            startMessageSyncService();
        }
    }

    public void setAppState(AppState appState) {
        // Before initialize or after shutdown, the change is dropped without even recording
        // mAppState.
        if (mAppContext == null)
            return;

        if (mAppState != appState) {
            mAppState = appState;

            if (mAppState == AppState.Backgrounded) {
                if (shouldPersistServiceInBackground()) {
                    if (null != mMessageSyncService) {
                        if (!mMessageSyncService.isRunningInForeGround()) {
                            mMessageSyncService.startAsForeground();
                        }
                    } else {
                        // If a start already ran but the connection has not arrived, this is a
                        // no-op and onServiceConnected does the promotion instead.
                        startMessageSyncService();
                    }
                } else {
                    stopNotificationService();
                }
            } else if (mAppState == AppState.Foregrounded) {
                // A service that is bound but not in foreground mode, or was stopped on
                // backgrounding, reaches startMessageSyncService, which is a no-op when already
                // enabled.
                if (null != mMessageSyncService && mMessageSyncService.isRunningInForeGround()) {
                    // Do not actually kill it, just make sure we are not running in foreground mode.
                    mMessageSyncService.stopRunningInForeground(true);
                } else {
                    startMessageSyncService();
                }
            }
        }
    }

    /**
     * Checked in priority order: an active or paused track, then an initiated SOS, then the user's
     * location-visible setting.
     */
    private boolean shouldPersistServiceInBackground() {
        if (UserTrack.getInstance().isRunningOrPaused()) {
            // user actively in a adventure tracking, must keep the app running in the background.
            return true;
        } else if (BivyStickSosManager.INSTANCE.getSosState(mAppContext) == BivyStickState.SOS_STATE_INITIATED.getValue()) {
            // user has triggered SOS, must not allow shutting down the service.
            return true;
        } else {
            User user = UserManager.getCurrentUser();
            if (null != user) {
                return user.isLocationVisible();
            }
            // User is not logged in or UserManager is not initialized yet, do not persist the service.
            return false;
        }
    }

    /* Unbind from service, stop the service and the context */
    public void shutdown() {
        if (null != mAppContext) {
            stopNotificationService();
            mAppContext = null;
        }
    }

    /* Starts the message sync service and binds to it */
    private void startMessageSyncService() {
        mLock.lock();
        if (!mServiceEnable) {
            Log.v(TAG, "start");
            Intent intent = new Intent(mAppContext, MessageSyncService.class);
            // From Android O on, a service started with startForegroundService must call
            // startForeground within a short time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAppContext.startForegroundService(intent);
            } else {
                mAppContext.startService(intent);
            }

            if (!mBound) {
                // BIND_AUTO_CREATE creates the service if needed, and the instance is delivered
                // asynchronously to mConnection.
                mAppContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
            mServiceEnable = true;
        }
        mLock.unlock();
    }

    /**
     * If services is not bound, then just stop the service (no need to unbind it)
     * Stop the service after it is unbound
     */
    private void stopNotificationService() {
        mLock.lock();
        if (mServiceEnable) {
            Log.v(TAG, "stop");
            /* Shutdown the service first */
            if (mBound) {
                // The service is taken out of foreground mode and its notification removed before
                // unbinding.
                if ((mMessageSyncService != null) && (mMessageSyncService.isRunningInForeGround())) {
                    mMessageSyncService.stopForeground(true);
                }
                mAppContext.unbindService(mConnection);
                mBound = false;
            }

            Intent intent = new Intent(mAppContext, MessageSyncService.class);
            // Unbinding alone does not end a service that was also started, so stopService is
            // needed.
            mAppContext.stopService(intent);
            mServiceEnable = false;
        }
        mLock.unlock();
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                MessageSyncService.MessageSyncServiceBinder binder =
                        (MessageSyncService.MessageSyncServiceBinder) service;
                mMessageSyncService = binder.getService();
                mBound = true;

                // Covers an app that went to the background before the connection arrived, when
                // setAppState had no instance to promote.
                if (mAppState == AppState.Backgrounded) {
                    if (shouldPersistServiceInBackground() && !mMessageSyncService.isRunningInForeGround()) {
                        mMessageSyncService.startAsForeground();
                    }
                }
            } catch (ClassCastException e) {
                // On a cast failure only a log entry is written, and mBound and
                // mMessageSyncService stay unchanged.
                Log.v(TAG, e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost, not after unbindService.
            mBound = false;
            mMessageSyncService = null;
        }
    };

}
