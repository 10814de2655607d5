/*
 * Sends an event name and bundle to Firebase Analytics, getting the instance from the app context
 * on each call.
 */
package com.syrolix.bivy.helper

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import splitties.init.appCtx

object FirebaseLog {

    fun log(message: String, bundle: Bundle) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(appCtx)
        firebaseAnalytics.logEvent(message, bundle)
    }

}
