/*
 * Handles the outcome of a send. On success it records the sent message; on failure it calls
 * allMessagesSent. In both cases it then tells the modem manager the result. Each branch opens a
 * fresh Realm and closes it through use before the modem call.
 */
package com.syrolix.bivy.bluetooth

import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager
import com.syrolix.bivy.bluetooth.managers.BivyStickMessageManager

val OnMessageSentResult = { successfulSend: Boolean ->
    if (successfulSend) {
        AppRealm.freshRealm().use { threadRealm ->
            BivyStickMessageManager.messageSendSuccess(threadRealm)
        }
        BivyStickModemManager.handleMessageSent(true)
    } else {
        AppRealm.freshRealm().use { threadRealm ->
            BivyStickMessageManager.allMessagesSent(threadRealm)
        }
        BivyStickModemManager.handleMessageSent(false)
    }
}
