/*
 * Reports whether device location is on by querying the GPS and network providers of the system
 * LocationManager, which is fetched once from the application context. When both providers are
 * off, isLocationServiceEnabled passes the activity to LocationGrantRequester with the BLE
 * location request code and returns false. Otherwise it returns true. A private helper builds a
 * dialog that offers the location settings screen, or shows a toast on cancel.
 */
package com.syrolix.bivy.bluetooth

import android.app.Activity
import android.app.AlertDialog
import android.content.Context.LOCATION_SERVICE
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import android.util.Log
import android.widget.Toast
import com.syrolix.bivy.track.LocationGrantRequester
import splitties.init.appCtx

object LocationServiceChecker {
    private val TAG = LocationServiceChecker::class.java.simpleName
    /**
     * Both flags live on the singleton and persist between calls. If a provider query throws, the
     * previous call's result decides the outcome, or false on first use.
     */
    private var gpsEnabled = false
    private var networkEnabled = false
    private val locationManager = appCtx.getSystemService(LOCATION_SERVICE) as LocationManager

    private fun createAlertDialog(
        activity: Activity,
        message: String,
        toastMessage: String
    ) {
        val alertDialog = AlertDialog.Builder(activity)

        alertDialog.setTitle("Location Service not enabled!")
        alertDialog.setMessage(message)

        // The positive button opens the system location source settings screen from the given
        // activity.
        alertDialog.setPositiveButton("Location Settings") { _, _ ->
            val intent = Intent(ACTION_LOCATION_SOURCE_SETTINGS)
            activity.startActivity(intent)
        }

        alertDialog.setNegativeButton("Cancel") { _, _ ->
            Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show()
        }

        alertDialog.create().show()
    }

    fun isLocationServiceEnabled(
        activity: Activity,
        message: String,
        toastMessage: String
    ) : Boolean {
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
        }

        if (!gpsEnabled && !networkEnabled) {
            // ask the user to enable location
            LocationGrantRequester.requestPermission(activity, LocationGrantRequester.PERMISSION_REQUEST_LOCATION_BLE, true)
            return false
        }

        return true
    }
}
