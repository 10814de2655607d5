/*
 * Records one use of a paid service per call. The use type picks which counter on the shared stick
 * data goes up by one; the data is then saved and listeners are told that credits changed.
 */
package com.syrolix.bivy.bluetooth.managers

import com.syrolix.bivy.bluetooth.BivyStickListeners
import com.syrolix.bivy.helper.BivyStickDataManager
import com.syrolix.bivy.model.BivyStickData
import io.realm.Realm

internal object BivyStickCreditManager {

    fun creditAction(realm: Realm, useType: CreditUseType) {
        val bivyStickData: BivyStickData = BivyStickDataManager.getBivyStickData()
        // Each use type maps to exactly one counter. For example, TRACK raises bivyTracking from 4
        // to 5.
        when (useType) {
            CreditUseType.MESSAGE_SENT -> bivyStickData.bivyOutgoing = bivyStickData.bivyOutgoing + 1

            CreditUseType.MESSAGE_RECEIVED -> bivyStickData.bivyIncoming = bivyStickData.bivyIncoming + 1

            CreditUseType.WEATHER_STANDARD -> bivyStickData.bivyWeatherBasic = bivyStickData.bivyWeatherBasic + 1

            CreditUseType.WEATHER_PREMIUM -> bivyStickData.bivyWeatherPremium = bivyStickData.bivyWeatherPremium + 1

            CreditUseType.TRACK -> bivyStickData.bivyTracking = bivyStickData.bivyTracking + 1

            CreditUseType.MAILBOX -> bivyStickData.bivyMailbox = bivyStickData.bivyMailbox + 1
        }
        // The save runs before the notification, so listeners are told only after the new count
        // has been written.
        BivyStickDataManager.save()
        BivyStickListeners.notifyCreditsChanged()
    }
}
