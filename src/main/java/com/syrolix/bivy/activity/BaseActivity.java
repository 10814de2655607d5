/*
 * Common base for the app's screens: hides the action bar, tells the application when a screen
 * resumes or pauses, triggers a user data sync check on resume, and owns a reusable progress
 * dialog and an ApiRequestManager that are torn down with the activity. It also routes runtime
 * permission requests and their answers through the LocationGrantRequester singleton, registering
 * itself as a listener so a location grant refreshes LocationManager's request settings.
 * Subclasses pass Rx subscriptions to apiCall, which hands them to the manager destroyed in
 * onDestroy, and may override the empty initUi and updateUi hooks.
 */
package com.syrolix.bivy.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syrolix.bivy.api.ApiRequestManager;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.helper.ActivityResultStarter;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.track.LocationGrantRequester;
import com.syrolix.bivy.track.LocationManager;

import rx.Subscription;

public class BaseActivity extends AppCompatActivity implements ActivityResultStarter, LocationGrantRequester.LocationGrantListener {

    private ApiRequestManager mApiRequestManager = new ApiRequestManager();

    public ProgressDialog mProgressDialog;

    public boolean mSupressLocationPermissionCheck = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before any content view is set, so it sits right after
        // super.onCreate and before subclasses call setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume is paired with onAppPaused in onPause, so the application is told about both
        // sides of every transition.
        getBivyApplication().onAppResumed();
        UserManager.checkNeedsDataSync(this);
    }

    public BivyApplication getBivyApplication() {
        return (BivyApplication) getApplication();
    }

    @Override
    public void onPause() {
        super.onPause();
        getBivyApplication().onAppPaused();
        // The dialog is dismissed so it is not left showing while the screen is in the background;
        // the instance is kept and reused by showSubmitProgress.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions handed to apiCall are released through the manager when the activity goes
        // away.
        mApiRequestManager.destroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void updateUi() {
    }

    public void initUi() {
    }

    public void apiCall(Subscription call) {
        mApiRequestManager.call(call);
    }

    public void showSubmitProgress(String message) {
        showSubmitProgress(message, false);
    }

    public void showSubmitProgress(String message, boolean cancellable) {
        // One dialog per activity, created on first use and reconfigured on every call; the blank
        // title leaves only the message showing.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, Utils.getProgressDialogTheme());
        }
        mProgressDialog.setTitle("");
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancellable);
        mProgressDialog.show();
    }

    public void hideSubmitProgress() {
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.dismiss();
    }

    /**
     * Checks the app permissions, and brings up the permission system dialog.
     */
    public void checkForegroundLocationPermissions() {
        LocationGrantRequester locationGrantRequester = LocationGrantRequester.INSTANCE;
        // Registering first means a grant that arrives later calls locationGranted, which updates
        // LocationManager the same way as the already-granted branch below.
        locationGrantRequester.addListener(this);
        if (!locationGrantRequester.hasForegroundPermissions(this)) {
            // PERMISSION_REQUEST_LOCATION routes the answer back through onRequestPermissionsResult below.
            LocationGrantRequester.INSTANCE.requestPermission(this, LocationGrantRequester.PERMISSION_REQUEST_LOCATION, false);
        } else {
            LocationManager.getInstance().updateLocationRequestSettings();
        }
    }

    public void checkBluetoothPermissions() {
        LocationGrantRequester locationGrantRequester = LocationGrantRequester.INSTANCE;
        // Unlike the location check, no listener is added and nothing runs when permission is
        // already held.
        if (!locationGrantRequester.hasBluetoothScanAndConnectPermissions(this)) {
            LocationGrantRequester.INSTANCE.requestPermission(this, LocationGrantRequester.PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT, false);
        }
    }

    public void checkNotificationPermission() {
        LocationGrantRequester locationGrantRequester = LocationGrantRequester.INSTANCE;
        if (!locationGrantRequester.hasNotificationPermission(this)) {
            LocationGrantRequester.INSTANCE.requestPermission(this, LocationGrantRequester.PERMISSION_REQUEST_POST_NOTIFICATIONS, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // REQUEST_PERMISSION_SETTING comes back as an activity result, not as a permission result,
        // so it is routed here.
        if (requestCode == LocationGrantRequester.REQUEST_PERMISSION_SETTING) {
            LocationGrantRequester.INSTANCE.onRequestPermissionsResult(this);
        }
    }

    /**
     * On Android 9+, warns when background use of the app is restricted, since this may affect tracking.
     */
    public void checkBatterySettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // getSystemService may return null, so it is guarded before asking whether background
            // use is restricted.
            if (activityManager != null && activityManager.isBackgroundRestricted()) {
                DialogHelper.createOk(this,
                        "Battery settings are set to restricted, which may cause problems with tracking. To ensure tracking works properly please change the Bivy app's battery setting to optimized.",
                        "Battery Settings Warning");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // All listed location, Bluetooth and notification codes share one handler; other codes go to
        // super.
        switch (requestCode) {
            case LocationGrantRequester.PERMISSION_REQUEST_LOCATION:
                LocationGrantRequester.INSTANCE.onRequestPermissionsResult(this);
                break;
            case LocationGrantRequester.PERMISSION_REQUEST_LOCATION_BACKGROUND:
                LocationGrantRequester.INSTANCE.onRequestPermissionsResult(this);
                break;
            case LocationGrantRequester.PERMISSION_REQUEST_LOCATION_BLE:
                LocationGrantRequester.INSTANCE.onRequestPermissionsResult(this);
                break;
            case LocationGrantRequester.PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT:
                LocationGrantRequester.INSTANCE.onRequestPermissionsResult(this);
                break;
            case LocationGrantRequester.PERMISSION_REQUEST_POST_NOTIFICATIONS:
                LocationGrantRequester.INSTANCE.onRequestPermissionsResult(this);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    @Override
    public void locationGranted() {
        // Runs on a location grant so request settings follow the new permission state.
        LocationManager.getInstance().updateLocationRequestSettings();
    }
}
