package com.syrolix.bivy.helper

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.TypedValue
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Screen sizes, density conversion and device capabilities. Java callers reach it through
 * DeviceHelper.INSTANCE.
 */
object DeviceHelper {

    /**
     * Build.VERSION.SDK_INT of the running device.
     */
    val currentSdkVersion: Int
        get() = Build.VERSION.SDK_INT

    /**
     * Not rounded; callers cast to Int where they need whole pixels. For example, 18 dp at density
     * 3.0 gives 54.0.
     */
    fun dp2px(context: Context?, dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resourcesOf(context).displayMetrics)
    }

    fun getScreenWidth(context: Context?): Int {
        return resourcesOf(context).displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context?): Int {
        return resourcesOf(context).displayMetrics.heightPixels
    }

    /**
     * Width and height of the display in pixels, read from the system resources, so no context is
     * needed.
     */
    fun getDisplayDimensions(): Point {
        val metrics = Resources.getSystem().displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * True only when Google Play services are installed and usable on this device.
     */
    fun isGooglePlayServicesAvailable(activity: Activity): Boolean {
        return GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS
    }

    // Java callers pass fragment contexts that can be null once detached; the system resources
    // then give the device's display metrics.
    private fun resourcesOf(context: Context?): Resources {
        return context?.resources ?: Resources.getSystem()
    }
}
