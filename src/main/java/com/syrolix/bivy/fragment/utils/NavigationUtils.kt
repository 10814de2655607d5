/*
 * Decides whether messaging, offline maps or weather, and SOS are available, each by checking the
 * same grants: a user flag, a connected stick, or one specific user id. Messaging is also allowed
 * whenever any message is stored. Messaging and maps fall back to a stored timestamp setting,
 * while SOS has no fallback.
 */
package com.syrolix.bivy.fragment.utils

import android.content.Context
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickState
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.Message
import java.util.Date

fun isMessageEnabled(context: Context?): Boolean {
    val bivyStickConnected = BivyStickBleManager.getBivyStickState() == BivyStickState.STATE_CONNECTED
    val user = UserManager.getCurrentUser()
    // A missing user gives id 0, which can never match the granted id.
    val userId: Long = user?.userId ?: 0
    // this user id is always granted access
    return if (user?.bivyEnabled == true || bivyStickConnected || userId == 5253128540651520L || Message.getTotalMessages(AppRealm.getRealm()) > 0) {
        true
    } else {
        // If the setting is missing it defaults to 0, so now minus 0 is far more than a year and
        // access is denied.
        val expirationTimestamp: Long = AppSettings.getLong(
            context,
            "BIVYSTICK_EXP_TIMESTAMP",
            0L
        )
        val now = Date().time
        // average Gregorian year in milliseconds
        val oneYear: Long = 31556952000L
        // Access lasts one year after the stored time: a timestamp 200 days old passes and one 400
        // days old fails, while a future timestamp gives a negative difference and also passes.
        now - expirationTimestamp < oneYear
    }
}

fun isOfflineMapsOrWeatherEnable(context: Context?): Boolean {
    val bivyStickConnected = BivyStickBleManager.getBivyStickState() == BivyStickState.STATE_CONNECTED
    val user = UserManager.getCurrentUser()
    val userId: Long = user?.userId ?: 0
    // this user id is always granted access
    return if (user?.bivyEnabled == true || bivyStickConnected || userId == 5253128540651520L) {
        true
    } else {
        val expirationTimestamp: Long = AppSettings.getLong(
            context,
            "BIVYSTICK_EXP_TIMESTAMP",
            0L
        )
        val now = Date().time
        // average Gregorian year in milliseconds
        val oneYear: Long = 31556952000L
        now - expirationTimestamp < oneYear
    }
}

fun isSOSEnabled(): Boolean {
    val bivyStickConnected = BivyStickBleManager.getBivyStickState() == BivyStickState.STATE_CONNECTED
    val user = UserManager.getCurrentUser()
    val userId: Long = user?.userId ?: 0
    // this user id is always granted access
    return if (user?.bivyEnabled == true || bivyStickConnected || userId == 5253128540651520L) {
        true
    } else {
        false
    }
}
