/*
 * Runs app start-up: it loads the local adventure database, then starts refreshing the signed-in
 * user's profile and registering the app version with the server, and routes to the next screen.
 * If the location notification service is running with a track running or paused, it skips all of
 * that and reopens the main screen on adventure recording. Success and failure of the database
 * load continue the same way. Routing happens right after the network work is started, not after
 * it ends, so the update dialog from registration can appear over the next screen. The load
 * subscription lives in one composite that is cleared on destroy.
 */
package com.syrolix.bivy.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.adventureload.LocalDataBaseManager;
import com.syrolix.bivy.api.model.RegisterAppResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.app.CrashRecovery;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.LocationPreferencesHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.service.LocationNotificationService;
import com.syrolix.bivy.track.UserTrack;

import io.realm.RealmChangeListener;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Extra key put on the MainActivity intent, with OPEN_RECORD_ADV_EXTRA as its value, when a
     * recording is in progress at launch.
     */
    public static final String MAIN_ACTIVITY_START_ACTION_EXTRA = "MAIN_ACTIVITY_START_ACTION_EXTRA";
    public static final String OPEN_RECORD_ADV_EXTRA = "OPEN_RECORD_ADV_EXTRA";
    private LocalDataBaseManager cachedDataBaseManager = LocalDataBaseManager.INSTANCE;
    /**
     * Holds the database-load subscription so onDestroy can clear it and stop its callbacks after
     * the activity is gone.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the helper reports a duplicate launch, onCreate returns before setting content or
        // loading anything.
        if (Utils.handleMultipleActivityLaunch(this)) {
            Log.d(TAG, "onCreate. Message: handle multiple activity launch.");
            return;
        } else if (Utils.isMyServiceRunning(this, LocationNotificationService.class) && UserTrack.getInstance().isRunningOrPaused()) {
            Log.d(TAG, "onCreate. Message: Service is running.");

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(MAIN_ACTIVITY_START_ACTION_EXTRA, OPEN_RECORD_ADV_EXTRA);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 99);
            // The splash finishes at once, so database loading, profile refresh and registration
            // are all skipped on this path.
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        mSupressLocationPermissionCheck = true;
        loadAppData();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        dismissProgressDialog();
        subscriptions.clear();
        super.onDestroy();
    }

    private void loadAppData() {
        // The load is turned into a stream whose onCompleted or onError is all that matters;
        // emitted items are ignored.
        subscriptions.add(cachedDataBaseManager.loadLocalDatabase().toObservable()
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "loadComplete");
                        adventureLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "loadError");
                        // Start-up continues even when the database load fails, so a load error
                        // does not keep the user on the splash.
                        adventureLoadFinished();
                    }

                    @Override
                    public void onNext(Object object) {

                    }
                }));
    }

    private void adventureLoadFinished() {
        Log.d(TAG, "adventureLoadFinished");
        // Both network steps are only started here; handleWhatToDoNext runs without waiting for
        // their callbacks.
        AdventureSearchService.INSTANCE.initAndQueryPerformanceCache();
        updateUserData();
        handleWhatToDoNext();
    }

    private void registerApp() {
        // 0 is sent as the user id when nobody is signed in.
        long userId = 0;
        if (UserManager.getCurrentUser() != null) {
            userId = UserManager.getCurrentUser().getUserId();
        }
        // version number without dots, padded to four digits
        int version = Integer.parseInt("4.4.65".replace(".", ""));
        // Example: "4.4.65" becomes "4465", four characters, so 4465 is sent unchanged; a name
        // like "4.4.6" would give "446", which becomes "4460".
        String versionName = Integer.toString(version);
        if (versionName.length() == 3) {
            versionName += "0";
            version = Integer.parseInt(versionName);
        }
        Log.d(TAG, "Register app params:" + "userId: " + userId + " androidVersion: " + version);
        BivyGateApi.INSTANCE.registerApp(userId, version, new ApiCallback<RegisterAppResponse>() {
            @Override
            public void onSuccess(final RegisterAppResponse registerAppResponse) {
                // Stores the server-supplied base URL with "bivystick" appended under
                // BIVYSTICK_ACCOUNT_URL before any update prompt is considered.
                AppSettings.setStringValue(getApplicationContext(), "BIVYSTICK_ACCOUNT_URL", registerAppResponse.getResult().getBivystickBaseUrl() + "bivystick");
                Log.d(TAG, "RegisterAppSuccess. Response: " + registerAppResponse.toString());
                showUpdateDialog(registerAppResponse);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "RegisterAppError: " + t.getMessage());
                // A failed registration only clears the progress dialog; no update prompt is
                // shown.
                dismissProgressDialog();
            }
        });
    }

    private void showUpdateDialog(final RegisterAppResponse registerAppResponse) {
        dismissProgressDialog();
        // A false current-version flag is what triggers the prompt; an up-to-date app sees
        // nothing.
        if (!registerAppResponse.getResult().getCurrentVersion()) {
            // Shown on the application's current activity rather than this one, since
            // handleWhatToDoNext may already have started the next screen by the time the server
            // answers.
            DialogHelper.createOk(BivyApplication.getCurrentActivity(), registerAppResponse.getResult().getUpdateMessage(), "Update available", (dialog) -> {
                // For a required update, OK opens the store and leaves the dialog up; the market:
                // scheme is tried first and the web store page is used if no app handles it.
                if (registerAppResponse.getResult().getUpdateRequired()) {
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException unused) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else {
                    dialog.dismiss();
                }
            });
        }
    }

    private void dismissProgressDialog() {
        Log.d(TAG, "dismissProgressDialog");
        // mProgressDialog is inherited and may never have been created or shown, hence both
        // checks; this runs from several paths, including onDestroy, so repeated calls must do
        // nothing harmful.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

    private void updateUserData() {
        Log.d(TAG, "Internet connection available!");
        final User currentUser = UserManager.getCurrentUser();
        // With no user, no stored session key, or a pending crash recovery, the profile fetch is
        // skipped and only registration runs.
        if (currentUser == null || AppSettings.getString(this, "SESSION_KEY", null) == null
                || CrashRecovery.getInstance().checkRecoveryAvailable()) {
            registerApp();
            return;
        }
        final long userId = currentUser.getUserId();
        // Location sharing is reset to none for the user before the fetch and again after the
        // refreshed user loads.
        LocationPreferencesHelper.updateLocationPreferences(currentUser,
                User.SharingLocation.none, User.SharingLocation.none.name());
        BivyGateApi.INSTANCE.getUserDetails(getApplicationContext(), userId, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // Only a true response continues; a false one ends this path without calling
                // registerApp.
                if (response) {
                    final User asyncUser = AppRealm.freshRealm().where(User.class).equalTo("userId", userId).findFirstAsync();
                    // The work waits for this listener because findFirstAsync returns
                    // before the user has loaded; it runs once, on that load.
                    asyncUser.addChangeListener(new RealmChangeListener<User>() {
                        @Override
                        public void onChange(final User user) {
                            // Removed first so later writes to this user do not re-run the update
                            // and registration.
                            user.removeChangeListener(this);
                            UserManager.updateCurrentUser(user, getApplicationContext());
                            Log.d(TAG, "getUserProfile#onSuccess");
                            // currentUser is the instance read before the fetch, not the freshly
                            // loaded user passed in.
                            AdventureQuery.getInstance().performanceCacheStatsQuery(currentUser);
                            LocationPreferencesHelper.updateLocationPreferences(currentUser,
                                    User.SharingLocation.none, User.SharingLocation.none.name());
                            registerApp();
                        }
                    });
                }
            }

            @Override
            public void onFailure(@Nullable Throwable t) {
                Log.e(TAG, "updateUserProfile#onFailure:" + (t != null ? t.getMessage() : null));
                // Registration still runs when the profile fetch fails.
                registerApp();
            }
        });
    }

    private void handleWhatToDoNext() {
        Intent intent;
        String sessionKey = AppSettings.getString(this, "SESSION_KEY", null);
        if (sessionKey == null) {
            AppSettings.forgetAuthInfo(getApplicationContext());
        }

        // Crash recovery or a deep link sends the user straight to the main screen, with the
        // link's URI passed along as DEEP_LINK_URI_EXTRA.
        if (shouldStartMainActivity()) {
            Log.d(TAG, "handleWhatToDoNext. Message: start MainActivity");

            intent = new Intent(this, MainActivity.class);
            if (Utils.isIntentUriPresent(getIntent())) {
                intent.putExtra("DEEP_LINK_URI_EXTRA", getIntent().getData().toString());
            }
        } else {
            // Sign-up with the first-time flag opens only when NOT_FIRST_RUN is unset and no user
            // is stored; every other case opens the main screen without extras.
            boolean isFirstRunAndNotLoggedIn = !AppSettings.getBoolean(getApplicationContext(), "NOT_FIRST_RUN", false)
                    && UserManager.getCurrentUser() == null;
            Log.d(TAG, "handleWhatToDoNext. Message: isFirstRunAndNotLoggedIn - " + isFirstRunAndNotLoggedIn);

            if (isFirstRunAndNotLoggedIn) {
                intent = new Intent(this, SignUpActivity.class);
                intent.putExtra("SHOW_FIRST_TIME_EXTRA", true);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
        }
        // NEW_TASK with CLEAR_TOP starts the next screen in a fresh task; the splash itself is not
        // finished here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 99);
    }

    private boolean shouldStartMainActivity() {
        // True when a crash recovery is available or the launching intent carries a data URI.
        return CrashRecovery.getInstance().checkRecoveryAvailable() || Utils.isIntentUriPresent(getIntent());
    }
}
