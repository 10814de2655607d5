package com.syrolix.bivy.bluetooth

import android.util.Log
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.ModemMode
import com.syrolix.bivy.bluetooth.managers.BivyStickMessageManager
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager
import com.syrolix.bivy.bluetooth.managers.location.BivyStickLocationManager
import java.util.Date
import splitties.init.appCtx

class BivyStickSyncThread : Thread() {
    private val TAG = BivyStickSyncThread::class.java.simpleName
    private var bivyStickManager = BivyStickBleManager

    private var lastSpaceQuery: Date? = null
    private var lastSignalStrength: Date? = null
    private var lastBatteryRequest: Date? = null

    @Synchronized
    private fun checkBattery() {
        // Sends at most one battery request per 600000 ms (10 minutes). lastBatteryRequest must be
        // set before the first call, and the sync functions do this before their loops.
        val checkDate = Date()

        //How often to send BatteryRequests
       if(checkDate.time - lastBatteryRequest!!.time > 600000) {
            lastBatteryRequest = checkDate
            bivyStickManager.getBatteryLevel()
        }

    }

    @Synchronized
    private fun checkSignalStrength() {
        // Limits RSSI requests to one per 10300 ms, about 10.3 seconds. Like checkBattery, it
        // needs lastSignalStrength set first.
        val checkDate  = Date()

        //How often to send RSSI requests
        if (checkDate.time - lastSignalStrength!!.time > 10300) {
            lastSignalStrength = checkDate
            bivyStickManager.getSignalStrength()
        }
    }

    private fun syncBivyStickV1() {
        Log.d(TAG, "Sync thread refactor")
        var time: Date = Date()

        bivyStickManager.getModemPowerStatus()
        val sosState = BivyStickSosManager.getSosState(appCtx)

        // An initiated SOS forces the modem to ALWAYS_ON before the first update, so that update
        // already uses that mode.
        if (sosState == BivyStickState.SOS_STATE_INITIATED.value) {
            BivyStickModemManager.setModemMode(ModemMode.ALWAYS_ON)
        }
        BivyStickModemManager.update()

        //Get Data about the Bivy Stick
        bivyStickManager.getIMEINumber()
        bivyStickManager.getSignalStrength()
        // Starting the timers at this moment makes the loop's first battery request come about 10
        // minutes later and the first RSSI request about 10.3 seconds later.
        lastSignalStrength = time //record the last time signal strength was measured
        bivyStickManager.getBatteryLevel()
        lastBatteryRequest = time //record the last time battery was measured
        bivyStickManager.getFirmwareVersion()
        bivyStickManager.getSecondFirmwareVersion()

        bivyStickManager.getMessageWaitingToBeRetrieved() //gets new incoming messages
        bivyStickManager.checkMessagesWaitingToBeSent() //checks for outgoing messages
        lastSpaceQuery  = time //Record when messages were last checked

        // The loop does not wait between passes. It runs until the connection drops, and then the
        // thread ends and a later start command can create a new one.
        while (BlueToothConnection.isConnected()) {
            if (bivyStickManager.setAndCheckPendingSendMessage(false)) {
                // looking for pending messages

                val realm = AppRealm.freshRealm()
                // use closes the fresh realm after the checks, even if one of them throws.
                realm.use {
                    time = Date()

                    BivyStickMessageManager.checkAndAddPendingMessages(it)
                    BivyStickLocationManager.checkAndAddPendingLocations(it)
                }
            }

            //The following runs on every iteration of the loop

            //Check the battery level
            checkBattery()

            //Check the signal strength
            checkSignalStrength()

            // check if modem needs to be synced
            BivyStickModemManager.update()
        }
    }

    /**
     * V2 asks for the battery level only once here; its loop polls only the signal strength and
     * does not update the modem.
     */
    private fun syncBivyStickV2() {

        var time: Date = Date()

        //Get Data about the Bivy Stick
        bivyStickManager.getBatteryLevel()
        bivyStickManager.getIMEINumber()
        bivyStickManager.getSignalStrength()
        lastSignalStrength = time
        lastBatteryRequest = time
        bivyStickManager.getFirmwareVersion()

        //Get messages that are waiting to come in
        bivyStickManager.getMessageWaitingToBeRetrieved() //Gets new incoming messages
        bivyStickManager.checkMessagesWaitingToBeSent() //Checks for messages that are queued for sending
        lastSpaceQuery  = time //Record when messages were last checked

        while (BlueToothConnection.isConnected()) {
            if (bivyStickManager.setAndCheckPendingSendMessage(false)) {
                // looking for pending messages
                val realm = AppRealm.freshRealm()
                realm.use {
                    time = Date()

                    BivyStickMessageManager.checkAndAddPendingMessages(it)
                    BivyStickLocationManager.checkAndAddPendingLocations(it)
                    Log.d("RealmLoopTest", "looping")
                }
            }

            //Check the signal strength
            checkSignalStrength()
        }
    }

    /**
     * The version is read once at start. Later changes to connectedBivyStickVersion take effect
     * only in a new thread.
     */
    override fun run() {
        // There is no Runnable target, so Thread.run does nothing here.
        super.run()
        if (BivyStickDeviceData.connectedBivyStickVersion == BivyStickVersion.BIVY_STICK_V1) {
            Log.d(TAG, "#syncBivyStickV1")
            syncBivyStickV1()
        } else {
            Log.d(TAG, "#syncBivyStickV2")
            syncBivyStickV2()
        }

    }
}
