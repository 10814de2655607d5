/*
 * Application entry point. onCreate starts the analytics, crash-reporting and image libraries,
 * puts the bundled database in place and opens Realm, loads auth info and units from settings, and
 * starts the location services. Started activities go into a static list, so getCurrentActivity
 * returns the most recently started one that has not stopped. The location-notification and
 * message-sync services are held in static fields set through the setters. Process start and stop
 * events switch the map controller between foreground and background modes. onAppPaused schedules
 * a delayed "backgrounded" flag, and onAppResumed cancels it.
 */
package com.syrolix.bivy.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syrolix.bivy.api.AppApi;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.bivystickv1.BivyStickAutoPasswordFill;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.helper.GeoCodeHelper;
import com.syrolix.bivy.helper.NotificationHelper;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.service.LocationNotificationService;
import com.syrolix.bivy.service.LocationServiceManager;
import com.syrolix.bivy.service.MessageSyncService;
import com.syrolix.bivy.track.UserTrack;

import java.util.ArrayList;

public class BivyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {
    private static final String TAG = "BivyApplication";
    private Handler mActivityTransitionHandler;
    private Runnable mActivityTransitionTask = null;
    private boolean wasInBackground;
    private static BivyApplication sBivyApplication;

    /**
     * Each activity is appended on start and removed on stop, so the last element is the newest
     * activity still started. The list is static and lives as long as the process.
     */
    private static ArrayList<Activity> sCurrentActivities = new ArrayList<>();

    ///////////////////////////// Singleton Service Fields /////////////////////////////

    private static LocationNotificationService sLocationNotificationService;

    public static LocationNotificationService getLocationUpdateService() {
        return sLocationNotificationService;
    }

    public static void setLocationNotificationService(LocationNotificationService service) {
        BivyApplication.sLocationNotificationService = service;
    }

    private static MessageSyncService sMessageSyncService;

    public static MessageSyncService getsMessageSyncService() {
        return sMessageSyncService;
    }

    public static void setMessageSyncService(MessageSyncService service) {
        BivyApplication.sMessageSyncService = service;
    }

    public static BivyApplication getBivyApplicationContext() {
        return sBivyApplication;
    }

    /**
     * Returns null while no activity is started.
     */
    public static Activity getCurrentActivity () {
        if (sCurrentActivities.size() > 0)
            return sCurrentActivities.get(sCurrentActivities.size() - 1);
        return null;
    }

    private void initFresco() {
        Fresco.initialize(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);

        mActivityTransitionHandler = new Handler();
        // Listeners for lifecycle events
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        sBivyApplication = this;

        BivyStickAutoPasswordFill.INSTANCE.autoFillPassword(this);
        CrashRecovery.getInstance().setAppStarted(true);

        AppStartupManager startupManager = new AppStartupManager();
        // This must run before AppRealm.init. It unpacks the bundled database only when bivy.realm
        // does not exist, and Realm then opens that file.
        startupManager.runInit(this);

        AppRealm.init(this);

        initFresco();
        BivyStickBleManager.INSTANCE.initialize();
        AdventureQuery.getInstance().init(this);
        UserApi userApi = UserApi.INSTANCE;
        // Restores the saved auth pair before any API use. AppSettings.deviceId stays null until
        // AppSettings.init runs further down.
        AppApi.initAuthInfoFromAppSettings(this);
        // Loads the cached units flag that the AppSettings unit helpers read.
        AppSettings.initUnits(this);
        GeoCodeHelper.init(this);
        // From this point onActivityStarted and onActivityStopped keep sCurrentActivities up to
        // date.
        registerActivityLifecycleCallbacks(this);

        AchievementManager.init();

        FirebaseMessaging.getInstance().subscribeToTopic("allDevices");

        AppSettings.init(this);


        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10)
                .build(this, "YOUR_FLURRY_API_KEY");

        NotificationHelper.init(this);

        //Start Bivy services
        LocationServiceManager.getInstance().initialize(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sCurrentActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        sCurrentActivities.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Marks the app as backgrounded about 3 seconds after leaving it.
     */
    public void onAppPaused() {
        // The runnable is kept in a field so onAppResumed can cancel it. A resume within 3000 ms
        // leaves wasInBackground and the location app state unchanged.
        mActivityTransitionTask = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Was in background");
                wasInBackground = true;
                LocationServiceManager.getInstance().setAppState(LocationServiceManager.AppState.Backgrounded);
            }
        };
        mActivityTransitionHandler.postDelayed(mActivityTransitionTask, 3000);
    }

    /**
     * When user switches back into the app. What happens
     * right away when they open the app.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppFouregrounded() {
        Log.d(TAG, "App in foreground");
        // If there is no controller instance, the event is only logged.
        if (MapController.INSTANCE.getControllerInstance() != null) {
            MapController.INSTANCE.getControllerInstance().setForegroundedMode();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d(TAG, "App in background");
        if (MapController.INSTANCE.getControllerInstance() != null) {
            MapController.INSTANCE.getControllerInstance().setBackgroundedMode();
        }
    }

    /**
     * Cancels the pending background transition and restores state when coming back into the app.
     */
    public void onAppResumed() {
        Log.d(TAG, "onAppResumed");

        // The field is null before the first onAppPaused. removeCallbacks drops the task only if
        // it has not run yet.
        if(mActivityTransitionTask != null) {
            mActivityTransitionHandler.removeCallbacks(mActivityTransitionTask);
        }

        // Reopens Realm through init when the shared instance is null, so getRealm returns an
        // instance again.
        if (AppRealm.getRealm() == null) {
            Log.d(TAG, "onAppResumed: Realm not initialized, init now.");
            AppRealm.init(this);
        }

        UserTrack.getInstance().updateIsOnPathNotification();

        if (UserManager.getCurrentUser() != null) {
            UserManager.getCurrentUser().restartSharingLocation();
        }
    }

    /**
     * Set by the delayed task in onAppPaused. It stays true until clearWasInBackground, so a
     * caller can react once to a return from the background.
     */
    public boolean wasInBackground() {
        return wasInBackground;
    }

    public void clearWasInBackground() {
        wasInBackground = false;
    }
}
