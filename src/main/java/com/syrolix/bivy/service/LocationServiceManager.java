/*
 * Decides whether LocationNotificationService runs, and whether in the foreground, as the app
 * moves between foreground and background. initialize stores the context once, starts and binds
 * the service and initialises LocationManager; setAppState reacts to each state change, and
 * shutdown stops and unbinds. Both the binding callback and setAppState promote the service to
 * foreground when backgrounded and shouldPersistServiceInBackground requires it.
 */
package com.syrolix.bivy.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager;
import com.syrolix.bivy.gog.GroupManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.LocationManager;
import com.syrolix.bivy.track.UserTrack;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LocationServiceManager {
    public enum AppState {
        Foregrounded,
        Backgrounded
    }

    private static final String TAG = "LocationServiceManager";

    private static LocationServiceManager sInstance = null;
    private Context mAppContext = null;
    private ReentrantLock mLock = null;
    /**
     * Starts as Foregrounded, so a first setAppState(Foregrounded) call is ignored as no change.
     */
    private AppState mAppState = AppState.Foregrounded;

    private LocationNotificationService mNotificationService = null;
    private boolean mBound = false;
    /**
     * True from a start request until stopNotificationService runs; keeps start and stop from
     * acting twice.
     */
    private boolean mServiceEnable = false;

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                LocationNotificationService.LocationNotificationServiceBinder binder = (LocationNotificationService.LocationNotificationServiceBinder) service;
                mNotificationService = binder.getService();
                mBound = true;

                // If the app was backgrounded before the bind finished, setAppState found no
                // service to promote, so promotion happens here once the binder arrives;
                // startAsForeground failures are swallowed.
                if (mAppState == AppState.Backgrounded) {
                    if(shouldPersistServiceInBackground()) {
                        if(!mNotificationService.isRunningInForeGround()) {
                            try {
                                mNotificationService.startAsForeground();
                            } catch (Exception ignored) {

                            }
                        }
                    }
                }
            } catch(ClassCastException e) {
                Log.v(TAG, e.getMessage());
            }
        }

        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
            mNotificationService = null;
        }
    };

    /**
     * The lock is created here, not in the constructor, so every start or stop needs an instance
     * obtained through this method.
     */
    public static LocationServiceManager getInstance() {
        if(sInstance == null) {
            sInstance = new LocationServiceManager();
            sInstance.mLock = new ReentrantLock();
        }

        return sInstance;
    }

    private  LocationServiceManager() {
        mAppContext = null;
        mLock = null;
    }

    /**
     * Checks in order: a running or paused track, an initiated stick SOS, a group id above zero,
     * then the current user's location visibility; with no user it returns false.
     */
    private boolean shouldPersistServiceInBackground() {
        if(UserTrack.getInstance().isRunningOrPaused()) {
            return true;
        }

        if(BivyStickSosManager.INSTANCE.getSosState(mAppContext) == BivyStickState.SOS_STATE_INITIATED.getValue()) {
            return true;
        }

        if(GroupManager.sCurrentGroupId > 0) {
            return true;
        }

        User currentUser = UserManager.getCurrentUser();
        if(null != currentUser) {
            return currentUser.isLocationVisible();
        }

        return false;
    }

    /**
     * Starts then binds the service once per enable cycle; a call while already enabled does
     * nothing, so a later Foregrounded transition after initialize is a no-op here.
     */
    private void startNotificationService() {
        mLock.lock();

        if (!mServiceEnable) {
            Log.v(TAG, "start");

            Intent serviceIntent = new Intent(mAppContext, LocationNotificationService.class);

            // From Android O on, background apps may not start background services, so the start
            // goes through a foreground check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startServiceAndroidO(serviceIntent);
            } else {
                mAppContext.startService(serviceIntent);
            }

            if (!mBound) {
                mAppContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
            }

            mServiceEnable = true;
        }

        mLock.unlock();
    }

    // Only starts the service while the app's process is in the foreground
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startServiceAndroidO(Intent startIntent) {
        // Treats the first running-process entry as this app's; IMPORTANCE_FOREGROUND or a smaller
        // value counts as foreground, otherwise the start is skipped while binding still proceeds.
        final ActivityManager.RunningAppProcessInfo ourProcess;
        ActivityManager am = (ActivityManager)mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos != null) {
            ourProcess = procInfos.get(0);

            if (ourProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                mAppContext.startService(startIntent);
            }
        }
    }

    /**
     * Leaves foreground mode, unbinds, then stops the service, and clears mServiceEnable so a
     * later start can run again.
     */
    private void stopNotificationService() {
        mLock.lock();

        if (mServiceEnable) {
            Log.v(TAG, "stop");

            if (mBound) {
                if(null != mNotificationService && mNotificationService.isRunningInForeGround()) {
                    mNotificationService.stopForeground(true);
                }

                mAppContext.unbindService(mConnection);
                mBound = false;
            }

            Intent serviceIntent = new Intent(mAppContext, LocationNotificationService.class);
            mAppContext.stopService(serviceIntent);

            mServiceEnable = false;
        }

        mLock.unlock();
    }

    public AppState getAppState() {
        return mAppState;
    }

    /**
     * Only a call while the stored context is null has any effect; later calls are ignored until
     * shutdown clears it.
     */
    public void initialize(Context appContext) {
        if(mAppContext == null) {
            mAppContext = appContext;

            startNotificationService();

            LocationManager.getInstance().init(mAppContext);
        }
    }

    public void setAppState(AppState state) {
        if(mAppContext == null) {
            // we were not initialized, this is unexpected
            return;
        }

        if(mAppState != state) {
            mAppState = state;

            // Backgrounding promotes a connected service to foreground when it must persist,
            // starts it if not yet connected, and otherwise stops it.
            if(mAppState == AppState.Backgrounded) {
                if(shouldPersistServiceInBackground()) {
                    if(null != mNotificationService) {
                        if(!mNotificationService.isRunningInForeGround()) {
                            try {
                                mNotificationService.startAsForeground();
                            } catch (Exception ignored) {

                            }
                        }
                    } else {
                        startNotificationService();
                    }
                } else {
                    stopNotificationService();
                }
            } else if(mAppState == AppState.Foregrounded) {
                // Foregrounding drops foreground mode if active; otherwise it tries to start the
                // service.
                if(null != mNotificationService && mNotificationService.isRunningInForeGround()) {
                    mNotificationService.stopRunningInForeground(true);
                } else {
                    startNotificationService();
                }
            }
        }
    }

    /**
     * Clearing the context lets initialize run again afterwards.
     */
    public void shutdown() {
        if(mAppContext != null) {
            stopNotificationService();

            mAppContext = null;
        }
    }
}
