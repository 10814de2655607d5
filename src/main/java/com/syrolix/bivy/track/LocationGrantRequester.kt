/*
 * Runs runtime permission requests for location, background location, Bluetooth scan/connect and
 * notifications from an Activity, one at a time, and tells registered listeners when location
 * access is granted. The shared requestState and requestType hold the single request in progress:
 * requestPermission sets them and either shows an explanation dialog or asks the system directly.
 * The Activity must then call onRequestPermissionsResult, which reads the granted state again and
 * either notifies listeners, clears the state, or shows a dialog leading to app settings. Because
 * state sits in a singleton object, every Activity using it shares the same pending request.
 */
package com.syrolix.bivy.track

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityCompat.startActivityForResult

import com.syrolix.bivy.R

/**
 * Holds process-wide state, so a request started from one Activity stays pending until
 * onRequestPermissionsResult resets it, even if called from another Activity.
 */
object LocationGrantRequester
{
    // These codes serve both as the requestType values and as the request codes passed to
    // ActivityCompat.requestPermissions, so each must stay distinct from the others.
    const val PERMISSION_REQUEST_LOCATION = 35001
    const val PERMISSION_REQUEST_LOCATION_BACKGROUND = 35002
    // Request code used when launching the app details settings screen from the blocked dialogs.
    const val REQUEST_PERMISSION_SETTING = 35003
    const val PERMISSION_REQUEST_LOCATION_BLE = 35004
    const val PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT = 35006
    const val PERMISSION_REQUEST_POST_NOTIFICATIONS = 35007

    // Request states
    const val REQUESTSTATE_INACTIVE = 0
    const val REQUESTSTATE_REQUESTING = 1
    // A required request that is denied leads to the blocked dialog pointing to app settings; a
    // plain REQUESTING one is just cleared.
    const val REQUESTSTATE_REQUESTING_REQUIRED = 2
    // Set when the blocked dialog is shown; while it holds this value requestPermission starts no
    // new request because it only acts on INACTIVE.
    const val REQUESTSTATE_SHOWINGREASON = 3

    // Gate for requestPermission: any value other than INACTIVE means a request is still
    // outstanding and new ones are ignored.
    var requestState = REQUESTSTATE_INACTIVE
    // Zero means no request is pending; otherwise it holds one of the PERMISSION_REQUEST_* codes
    // and decides which branch onRequestPermissionsResult takes.
    var requestType = 0
    // Listeners are only called for the location types, never for Bluetooth or notification
    // results.
    private val mLocationGrantListeners = ArrayList<LocationGrantListener>()

    /**
     * Add a listener for the location permissions being granted.
     */
    fun addListener(listener: LocationGrantListener) {
        // Adding the same listener twice is a no-op, so it is called once per grant.
        if (mLocationGrantListeners.contains(listener)) return

        mLocationGrantListeners.add(listener)
    }

    /**
     * Check to see if the app has all the permissions required to get location in the background - Test for Android Q 10 and above, older versions if fine.
     */
    fun hasBackgroundPermissions(activity: Activity): Boolean {
        // From Android Q background access is a separate permission and fine location alone does
        // not satisfy this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        }

        // Before Q, fine location also covers background use, so it is what gets checked.
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun hasBluetoothScanAndConnectPermissions(activity: Activity): Boolean {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT only exist as runtime permissions from Android S,
        // and both must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            val scanPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN)
            val connectPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT);

            return (  scanPermission == PackageManager.PERMISSION_GRANTED &&
                    connectPermission == PackageManager.PERMISSION_GRANTED)
        }

        // Below S no runtime grant is needed, so requestPermission returns true at once for this
        // type on older devices.
        return true
    }

    /**
     * Check to see if the person has the foreground location permission.
     */
    fun hasForegroundPermissions(activity: Activity): Boolean {
        // Only fine location counts; a coarse-only grant makes this false.
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Check to see if the person has the notification permission.
     *
     * Can only be denied on android >= 13 (Tiramisu)
     */
    fun hasNotificationPermission(activity: Activity): Boolean {
        // Notifications became a runtime permission at Tiramisu; earlier versions always report
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            return ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    fun isLocationTurnedOn(activity: Activity): Boolean {
        // From P the LocationManager reports the master location switch directly.
        return if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            lm.isLocationEnabled()
        } else {
            // Below P the secure LOCATION_MODE setting is read, and a missing value defaults to
            // OFF, so the method returns false.
            val mode: Int = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF)
            mode != Settings.Secure.LOCATION_MODE_OFF
        }
    }

    /**
     * Called with the result of a permission request
     */
    fun onRequestPermissionsResult(activity: Activity) {
        // The system's request code is not passed in; the branch is chosen by the stored
        // requestType, so this must be called only after a request started by requestPermission or
        // a rationale dialog.
        if (requestType == PERMISSION_REQUEST_LOCATION || requestType == PERMISSION_REQUEST_LOCATION_BLE)
        {
            // The grant is checked again rather than read from the result arrays, so a permission
            // granted by any route counts.
            if (hasForegroundPermissions(activity))
            {
                requestType = 0
                requestState = REQUESTSTATE_INACTIVE

                for (listener in mLocationGrantListeners) {
                    listener.locationGranted()
                }
            }
            else if (requestState == REQUESTSTATE_REQUESTING_REQUIRED)
            {
                // Show the location blocked rational
                requestState = REQUESTSTATE_SHOWINGREASON
                // requestType is kept here because the blocked dialog picks its text from it.
                showLocationBlockedRationalDialog(activity)
            }
            else
            {
                // An optional request that was denied simply ends, with no dialog and no listener
                // call.
                requestType = 0
                requestState = REQUESTSTATE_INACTIVE
            }
        }
        else if (requestType == PERMISSION_REQUEST_LOCATION_BACKGROUND)
        {
            // Same three outcomes as the foreground branch, checked against the background
            // permission.
            if (hasBackgroundPermissions(activity))
            {
                requestType = 0
                requestState = REQUESTSTATE_INACTIVE

                for (listener in mLocationGrantListeners)
                    listener.locationGranted()
            }
            else if (requestState == REQUESTSTATE_REQUESTING_REQUIRED)
            {
                // Show the location blocked rational
                requestState = REQUESTSTATE_SHOWINGREASON
                showLocationBlockedRationalDialog(activity);
            }
            else
            {
                requestType = 0
                requestState = REQUESTSTATE_INACTIVE
            }
        }
        else if (requestType == PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT)
        {
            // A Bluetooth grant only clears the state; location listeners are not called for it.
            if (hasBluetoothScanAndConnectPermissions(activity))
            {
                requestType = 0
                requestState = REQUESTSTATE_INACTIVE
            }
            else if (requestState == REQUESTSTATE_REQUESTING_REQUIRED)
            {
                // Show the bluetooth blocked rational
                requestState = REQUESTSTATE_SHOWINGREASON
                showBluetoothBlockedRationalDialog(activity);
            }
            else
            {
                requestType = 0
                requestState = REQUESTSTATE_INACTIVE
            }
        }
        else if (requestType == PERMISSION_REQUEST_POST_NOTIFICATIONS)
        {
            // The notification result is not inspected; the request ends whether it was granted or
            // denied.
            requestType = 0
            requestState = REQUESTSTATE_INACTIVE
        }
    }

    /**
     * Remove a listener for the location permissions being granted.
     */
    fun removeListener(listener: LocationGrantListener) {
        // Removing a listener that was never added does nothing.
        mLocationGrantListeners.remove(listener)
    }

    /**
     * Request the permission of the given type
     */
    fun requestPermission(activity: Activity, type: Int, required: Boolean) : Boolean
    {
        // An already granted permission returns true at once without touching requestState or
        // requestType.
        if (type == PERMISSION_REQUEST_LOCATION || type == PERMISSION_REQUEST_LOCATION_BLE)
        {
            if (hasForegroundPermissions(activity))
                return true
        }
        else if (type == PERMISSION_REQUEST_LOCATION_BACKGROUND)
        {
            if (hasBackgroundPermissions(activity))
                return true
        }
        else if (type == PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT)
        {
            if (hasBluetoothScanAndConnectPermissions(activity))
                return true
        }
        else if (type == PERMISSION_REQUEST_POST_NOTIFICATIONS)
        {
            if (hasNotificationPermission(activity))
                return true
        }

        // Only one request runs at a time; while another is outstanding this call falls through
        // and returns false.
        if (requestState == REQUESTSTATE_INACTIVE)
        {
            // The required flag decides later, in onRequestPermissionsResult, whether a denial
            // shows the blocked dialog.
            requestState = if (required)
                REQUESTSTATE_REQUESTING_REQUIRED
            else
                REQUESTSTATE_REQUESTING;

            // Must be set before the rationale dialog, which chooses its content from requestType.
            requestType = type
            val permissions: MutableList<String> = ArrayList()

            if (requestType == PERMISSION_REQUEST_LOCATION || requestType == PERMISSION_REQUEST_LOCATION_BLE) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            else if (requestType == PERMISSION_REQUEST_LOCATION_BACKGROUND) {
                permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            else if (requestType == PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT) {
                permissions.add(Manifest.permission.BLUETOOTH_SCAN)
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
            else if (requestType == PERMISSION_REQUEST_POST_NOTIFICATIONS) {
                permissions.add(Manifest.permission.POST_NOTIFICATIONS)
            }

            // Only the first permission is checked for a rationale; for Bluetooth that is
            // BLUETOOTH_SCAN, so a rationale for CONNECT alone is not considered.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions.get(0))) {
                // The system request is then sent from the dialog's OK button rather than here.
                showLocationRationalDialog(activity)
            } else {
                ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestType)
            }
        }
        // False means the permission is not yet held; callers learn of a location grant through
        // the listeners.
        return false
    }

    fun showTurnLocationOnDialog(activity: Activity)
    {
        // Uses the framework dialog builder, unlike the other dialogs, which use the AppCompat
        // one.
        val dialog = android.app.AlertDialog.Builder(activity)
        dialog.setTitle("Location Service not enabled!")
        dialog.setMessage(R.string.tracking_location_services_not_enabled)
        // Opening settings does not re-check the location switch; callers must call
        // isLocationTurnedOn again afterwards.
        dialog.setPositiveButton("Location Settings") { _, _ ->
            //this will navigate user to the device location settings screen
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        // Cancelling only shows a long toast; nothing else changes.
        dialog.setNegativeButton(
            "Cancel"
        ) { _, _ ->
            val myToast = Toast.makeText(
                activity,
                R.string.tracking_location_services_not_enabled_toast,
                Toast.LENGTH_LONG
            )
            myToast.show()
        }
        val alert = dialog.create()
        alert.show()
    }

    // Shown when a required Bluetooth request was denied; it has no cancel button but stays
    // cancelable, and requestState remains SHOWINGREASON.
    private fun showBluetoothBlockedRationalDialog(activity: Activity)
    {
        AlertDialog.Builder(activity)
            .setTitle(R.string.permissions_ble_scan_title)
            .setMessage(R.string.permissions_ble_scan_summary)
            .setPositiveButton("Open App Settings",
                DialogInterface.OnClickListener { dialog, which -> /* This intent will guide user directly to the bivy permission page */
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package scheme with this app's package name makes the settings screen
                    // open on this app's details page.
                    val uri = Uri.fromParts("package", activity.getPackageName(), null)
                    intent.data = uri
                    // The settings screen returns with REQUEST_PERMISSION_SETTING as its request
                    // code, not a permission code, so it does not lead into
                    // onRequestPermissionsResult.
                    startActivityForResult(activity, intent, REQUEST_PERMISSION_SETTING, null)
                })
            .create()
            .show();
    }

    private fun showLocationBlockedRationalDialog(activity: Activity) {
        // Only the three location types have a blocked dialog; any other requestType shows
        // nothing.
        when (requestType) {
            PERMISSION_REQUEST_LOCATION ->                 //Show information about why you need the permission
                AlertDialog.Builder(activity)
                    .setTitle(R.string.permissions_location_title)
                    .setCancelable(false)
                    .setMessage(R.string.permissions_location_blocked)
                    .setPositiveButton("Open App Settings",
                        DialogInterface.OnClickListener { dialog, which -> /* This intent will guide user directly to the bivy permission page */
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", activity.getPackageName(), null)
                            intent.data = uri
                            startActivityForResult(activity, intent, REQUEST_PERMISSION_SETTING, null)
                        })
                    .create()
                    .show();
            PERMISSION_REQUEST_LOCATION_BLE ->
                AlertDialog.Builder(activity)
                    .setTitle(R.string.permissions_location_title)
                    .setCancelable(false)
                    .setMessage(R.string.permissions_ble_location_blocked)
                    .setPositiveButton("Open App Settings",
                        DialogInterface.OnClickListener { dialog, which -> /* This intent will guide user directly to the bivy permission page */
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", activity.getPackageName(), null)
                            intent.data = uri
                            startActivityForResult(activity, intent, REQUEST_PERMISSION_SETTING, null)
                        })
                    .create()
                    .show();

            PERMISSION_REQUEST_LOCATION_BACKGROUND ->               //Show information about why you need the permission
                AlertDialog.Builder(activity)
                    .setTitle(R.string.permissions_background_location_title)
                    .setCancelable(false)
                    .setMessage(R.string.permissions_background_location_blocked)
                    .setPositiveButton("Open App Settings",
                        DialogInterface.OnClickListener { dialog, which -> /* This intent will guide user directly to the bivy permission page */
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", activity.getPackageName(), null)
                            intent.data = uri
                            startActivityForResult(activity, intent, REQUEST_PERMISSION_SETTING, null)
                        })
                    .create()
                    .show();

        }
    }

    // Called after requestState and requestType are set, and it issues the actual system request
    // for every type once the user presses OK.
    private fun showLocationRationalDialog(activity: Activity) {
        // Each branch uses the same code as its request code so onRequestPermissionsResult,
        // reading requestType, lands in the matching branch.
        when (requestType) {
            PERMISSION_REQUEST_LOCATION ->                 //Show information about why you need the permission
                AlertDialog.Builder(activity)
                    .setTitle(R.string.permissions_location_title)
                    .setMessage(R.string.permissions_location_summary)
                    .setPositiveButton(
                        "OK"
                    ) { dialog, id ->
                        //Prompt the user once explanation has been shown
                        val permissions: MutableList<String> = ArrayList()
                        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                        // The dialog cannot be dismissed without OK, because it is set not
                        // cancelable, so the request is always sent.
                        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), PERMISSION_REQUEST_LOCATION)
                    }
                    .setCancelable(false)
                    .create()
                    .show();
            PERMISSION_REQUEST_LOCATION_BLE ->                 //Show information about why you need the permission
                AlertDialog.Builder(activity)
                    .setTitle(R.string.permissions_location_title)
                    .setMessage(R.string.permissions_ble_location_summary)
                    .setPositiveButton(
                        "OK"
                    ) { dialog, id ->
                        //Prompt the user once explanation has been shown
                        val permissions: MutableList<String> = ArrayList()
                        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), PERMISSION_REQUEST_LOCATION_BLE)
                    }
                    .setCancelable(false)
                    .create()
                    .show();

            PERMISSION_REQUEST_LOCATION_BACKGROUND ->               //Show information about why you need the permission
                AlertDialog.Builder(activity)
                    .setTitle(R.string.permissions_background_location_title)
                    .setMessage(R.string.permissions_background_location_summary)
                    .setPositiveButton(
                        "OK"
                    ) { dialog, id ->
                        //Prompt the user once explanation has been shown
                        val permissions: MutableList<String> = ArrayList()
                        permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), PERMISSION_REQUEST_LOCATION_BACKGROUND)
                    }
                    .setCancelable(false)
                    .create()
                    .show();

            PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT ->
            {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.permissions_ble_scan_title)
                    .setMessage(R.string.permissions_ble_scan_summary)
                    .setPositiveButton(
                        "OK"
                    ) { dialog, id ->
                        //Prompt the user once explanation has been shown
                        val permissions: MutableList<String> = ArrayList()
                        permissions.add(Manifest.permission.BLUETOOTH_SCAN)
                        permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
                        // Both Bluetooth permissions are requested together, matching the check in
                        // hasBluetoothScanAndConnectPermissions.
                        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT)
                    }
                    .setCancelable(false)
                    .create()
                    .show();
            }

            // Notifications get no explanation dialog; the system request is sent directly.
            PERMISSION_REQUEST_POST_NOTIFICATIONS ->
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), PERMISSION_REQUEST_POST_NOTIFICATIONS)
        }
    }

    // Called on the main path from onRequestPermissionsResult whenever a foreground or background
    // location request ends granted.
    interface LocationGrantListener {
        fun locationGranted()
    }
}
