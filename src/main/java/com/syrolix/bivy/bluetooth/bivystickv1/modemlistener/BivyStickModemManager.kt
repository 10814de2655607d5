package com.syrolix.bivy.bluetooth.bivystickv1.modemlistener

import android.util.Log

import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickListeners
import com.syrolix.bivy.service.LocationServiceManager

import java.util.Date

/***

We are handling the modem power efficiency here.  We are following this process.


                /-------------checking ("C")
               /            (transition)
           ("R")             /
      resting  - short/long    \
 ("startup") |                  \
                \                 \
                 \                 \
                  \-   ("OT") - (or "T")-------
                    off                          \
                  (short/long)                   \
                  ("OF" or "F")                  on    == app alive(10 min)
                                                  \   /        *no mailboxcheck
                  -  ("OC") - (or "C") -  ("ON")    /          with active app
            on  -           (transition?)




 ***/


object BivyStickModemManager
{

    // Times below are seconds as Double. A value of 0.0 means not set. A non-zero
    // requestModemStatusTime means a status or power request is still awaiting a reply.
    private var initialized = false
    private var modemState : ModemState = ModemState.STARTUP
    private var timeOfLastCheck = 0.0
    private var messagesInQueue = false
    private var mailBoxCheckInProgress = false
    private var modemMode : ModemMode = ModemMode.BATTERY_SAVER
    private var modemStatus : ModemStatus = ModemStatus.UNKNOWN
    private var inForeground = false

    private var stateStartTime = 0.0
    private var requestModemStatusTime = 0.0
    private var enabled = true
    private var intervalCount = 0

    private var noSignalCount = 0

    private fun getCurrentTime() : Double
    {
        // Milliseconds are scaled to seconds, so 90000 ms becomes 90.0.
        return Date().time * .001
    }

    //need to check with modem before issuing off or on request to make sure
    // state hasn't changed
    private fun getModemStatus()
    {
        if (!enabled)
        {
            return
        }

        //we may actually check it twice on occasion.
        if (requestModemStatusTime < 0.001f)
        {
            Log.v("BivyStickModemManager", "Requesting modem status")
            requestModemStatusTime = getCurrentTime()
            BivyStickBleManager.getModemPowerStatus()
        }
    }


    private fun isApplicationActive() : Boolean
    {
        return LocationServiceManager.getInstance().appState == LocationServiceManager.AppState.Foregrounded
    }


    private fun turnModemOff() {

        if (!enabled)
        {
            return
        }

        val currentTime = getCurrentTime()
        // Unlike turning on, an off request is re-sent if the previous request has gone 10 s
        // without a reply.
        if (requestModemStatusTime < 0.001 || (currentTime - requestModemStatusTime > 10.0)) {
            Log.v("BivyStickModemManager", "Turning modem off")
            requestModemStatusTime = getCurrentTime()
            // The status is reset to UNKNOWN so the state machine waits for the modem to report
            // its real power state.
            modemStatus = ModemStatus.UNKNOWN
            BivyStickBleManager.turnModemOff()
        }
    }

    private fun turnModemOn() {

        if (!enabled)
        {
            return;
        }

        if (requestModemStatusTime < 0.001) {
            Log.v("BivyStickModemManager", "Turning modem on")
            requestModemStatusTime = getCurrentTime()
            modemStatus = ModemStatus.UNKNOWN
            BivyStickBleManager.turnModemOn()
        }
    }

    private fun updateLastMailboxCheckTime() {
        timeOfLastCheck = getCurrentTime()
        noSignalCount = 0
        BivyStickListeners.notifyMailboxStateChanged()

    }

    // Returns true when update() may run its timing logic. That is the case when disabled, while a
    // request is pending for under 10 s, or when the reported status already matches modemState.
    // Returns false right after asking for status or sending an on/off command.
    private fun updateModemOnOffState() : Boolean {

        if (!enabled)
        {
            return true
        }

        val statusBefore = modemStatus

        //we need to decide whether to turn the modem on or off.
        if (requestModemStatusTime > 0.001) {
            //if we requested a status it may have timed out, then assume it is off
            if (getCurrentTime() - requestModemStatusTime > 10) {
                Log.v("BivyStickModemManager", "Didn't get modem state so assuming it is off")
                modemStatus = ModemStatus.OFF
                requestModemStatusTime = 0.0
            } else {
                //still waiting on the requested status
                if (statusBefore != modemStatus) {
                    BivyStickListeners.notifyModemStateChanged()
                }
                return true
            }
        }

        if (modemStatus == ModemStatus.UNKNOWN) {
            //we don't know either way so request a status
            Log.v("BivyStickModemManager", "ModemStatus = ModemStatus.UNKNOWN, so request the modem state")
            getModemStatus()
            if (statusBefore != modemStatus) {
                BivyStickListeners.notifyModemStateChanged()
            }
            return false
        }
        if (modemStatus == ModemStatus.OFF) {
            //modem is off so see if we need to turn it on
            if (modemState == ModemState.OFF) {
                if (statusBefore != modemStatus) {
                    BivyStickListeners.notifyModemStateChanged()
                }
                return true
            } else {
                turnModemOn()
                if (statusBefore != modemStatus) {
                    BivyStickListeners.notifyModemStateChanged()
                }
                return false
            }
        }
        if (modemStatus == ModemStatus.ON) {
            //modem is on so see if we need to turn it off
            if (modemState == ModemState.OFF) {
                turnModemOff()
                if (statusBefore != modemStatus) {
                    BivyStickListeners.notifyModemStateChanged()
                }
                return false
            } else {
                return true
            }
        }
        if (statusBefore != modemStatus) {
            BivyStickListeners.notifyModemStateChanged()
        }
        return false;
    }




    /*************************************************************************************************
     *************************************************************************************************
                    PUBLIC INTERFACE METHODS
     *************************************************************************************************
     *************************************************************************************************/

    fun getTimeSinceLastCheck() : Double
    {
        // Negative results are sentinels and must be tested before the value is used as elapsed
        // seconds: -100 means a check is in progress, -1 means messages are queued. A result of 0
        // means no check time has been recorded yet.
        if (mailBoxCheckInProgress)
        {
            return -100.0
        }
        else if (messagesInQueue)
        {
            return -1.0
        }
        else if (timeOfLastCheck > 0.001)
        {
            return getCurrentTime() - timeOfLastCheck
        }
        else
        {
            return 0.0
        }

    }

    //this does two things, one we need to set  modemState on a first connect
    // (so we start the state machine flowing)
    // and two we need to know that if we connect back to the same modem it may not
    // have occurred to turn the modem back on.  In this case we  need set the no signal
    // count high so the location update will indicate there is modem problem
    fun handleBivyStickConnected() {

        // init() does nothing after its first call, so a reconnect keeps the current state
        // machine.
        init()
        if (modemState == ModemState.STARTUP) {
            modemState = ModemState.ON
            stateStartTime = getCurrentTime()
            timeOfLastCheck = stateStartTime
            Log.v("BivyStickModemManager", "App connected to device for first time, turning modem on")
        }
        else
        {
            Log.v("BivyStickModemManager", "App connected to device, must have disconnected, setting nosignal count high incase we missed something")
            // 100 is well above the threshold of 6 in handleSignalStrength. A later good signal
            // therefore keeps notifying instead of clearing the count, until a completed check
            // resets it.
            noSignalCount = 100
        }
    }

    fun handleMessageReceived() {

        if (!enabled)
        {
            updateLastMailboxCheckTime()
            return
        }
        // A message from ON restarts the 600 s on-timer. From ON_CHECKING it ends the check. From
        // CHECKING it starts the 30 s rest.
        if (modemState == ModemState.ON) {
            stateStartTime = getCurrentTime()
            noSignalCount = 0
        }
        else if (modemState == ModemState.ON_CHECKING) {
            modemState = ModemState.ON
            noSignalCount = 0
        }
        else if (modemState == ModemState.CHECKING) {
            modemState = ModemState.RESTING
            stateStartTime = getCurrentTime()
        }

        updateLastMailboxCheckTime()

        BivyStickBleManager.checkMessagesWaitingToBeSent()
    }

    /*********************************************
     This comes in when a message is sent.
     *********************************************/
    fun handleMessageSent(checkForMessagesWaitingToBeSent: Boolean) {

        if (!enabled)
        {
            updateLastMailboxCheckTime()
            return
        }
        // The same transitions as for a received message apply here, so a queued send can also
        // complete a CHECKING cycle.
        if (modemState == ModemState.ON) {
            stateStartTime = getCurrentTime()
            noSignalCount = 0
        }
        else if (modemState == ModemState.ON_CHECKING) {
            modemState = ModemState.ON
            noSignalCount = 0
        }
        else if (modemState == ModemState.CHECKING) {
            modemState = ModemState.RESTING
            stateStartTime = getCurrentTime()
        }

        updateLastMailboxCheckTime()

        BivyStickListeners.notifyQueuedMessageStateChanged()

        if (checkForMessagesWaitingToBeSent) {
            BivyStickBleManager.checkMessagesWaitingToBeSent()
        }
    }



    fun handleMessagesInQueue(numInQueue: Int) {

        if (!enabled)
        {
            return
        }
        // An empty queue also ends any check marked in progress.
        if (numInQueue > 0) {
            messagesInQueue = true
        } else {
            messagesInQueue = false
            mailBoxCheckInProgress = false
        }
    }

    fun handleModemPowerStatus(status: ModemStatus) {
        if (!enabled)
        {
            return
        }
        modemStatus = status
        if (modemStatus == ModemStatus.ON) {
            Log.v("BivyStickModemManager", "Received modem status on")
        }
        else {
            Log.v("BivyStickModemManager", "Received modem status off")
        }

        // Any reply clears the pending request, so the next on or off command can be issued.
        if (requestModemStatusTime > 0.001) {
            requestModemStatusTime = 0.0
        }

    }

    fun handleSignalStrength(strength: Int) {
        if (!enabled)
        {
            updateLastMailboxCheckTime()
            return
        }
        if (strength > 0) {

            //at the end of a ling interval we may loose signal while modem turns on so give it a pass
            if (noSignalCount < 6)
            {
                noSignalCount = 0
            }
            else
            {
                BivyStickListeners.notifyMailboxStateChanged()
            }
        } else {
            // A strength of zero or less counts as no signal.
            noSignalCount++
            BivyStickListeners.notifyMailboxStateChanged()

        }
    }

    /*****************************************************
     We can only do this if we are not actively controlling the progress an thus not
     having to request a modem status.
     *******************************************************/
     fun init() {
        if (!initialized) {
            modemState = ModemState.STARTUP
            timeOfLastCheck = getCurrentTime()
            messagesInQueue = false
            mailBoxCheckInProgress = false
            modemMode = ModemMode.BATTERY_SAVER
            modemStatus = ModemStatus.UNKNOWN
            inForeground = true
            enabled = true
            initialized = true
        }
    }

    fun requestMailboxCheck() {
        Log.v("BivyStickModemManager", "Manual mailbox check requested")
        // This forces ON_CHECKING from any state and mode. A later message received or sent moves
        // it to ON.
        modemState = ModemState.ON_CHECKING
        mailBoxCheckInProgress = true
        BivyStickBleManager.sendManualMailboxCheck()
    }

    /*****************************************************
     This needs to be called when switching modem modes. If we switch out of Battery Saver mode switch
     to the correct state since the main update method will not be handling anything.
     *******************************************************/
     fun setModemMode (mode : ModemMode) {
        modemMode = mode
        // Any mode other than BATTERY_SAVER and ALWAYS_ON is treated as off.
        if (modemMode == ModemMode.BATTERY_SAVER || modemMode == ModemMode.ALWAYS_ON) {
            modemState = ModemState.ON
            updateModemOnOffState()
        } else {
            modemState = ModemState.OFF
            updateModemOnOffState()
        }

    }

    /********************************************************************************************
     There are two basic modes battery saver and always on, if it is battery saver mode do all of this
     stuff othewise just pass to correct state when it starts up and leave it there.
    times are in seconds
    *********************************************************************************************/
     fun update() {


        if (!enabled)
        {
            return
        }
        if (modemMode == ModemMode.BATTERY_SAVER) {
            if (updateModemOnOffState()) {
                val currentTime = getCurrentTime()

                // && binds tighter than ||, so each half pairs the count with its interval. With
                // intervalCount 0–2 a check is due after 1800 s, and from 3 on after 3600 s.
                if (intervalCount < NUM_SHORT_INTERVALS && currentTime - timeOfLastCheck > SHORT_INTERVAL_LENGTH ||
                        intervalCount >= NUM_SHORT_INTERVALS && currentTime - timeOfLastCheck > LONG_INTERVAL_LENGTH) {


                    if (modemState == ModemState.ON) {
                        if (!messagesInQueue) {
                            Log.v("BivyStickModemManager", "Modem is on but too much time has passed since the last check so doing one now")
                            // The state stays ON_CHECKING until handleMessageReceived or
                            // handleMessageSent moves it back to ON.
                            modemState = ModemState.ON_CHECKING
                            BivyStickBleManager.sendFreeMailboxCheck(true)
                            mailBoxCheckInProgress = true
                        }
                    }
                    else if(!(modemState == ModemState.ON_CHECKING || modemState == ModemState.CHECKING || modemState == ModemState.RESTING))
                    {
                        if (modemState == ModemState.OFF) {
                            if (intervalCount < NUM_SHORT_INTERVALS) {
                                Log.v("BivyStickModemManager", "Short interval has passed turning modem back on")
                            } else {
                                Log.v("BivyStickModemManager", "Long interval has passed turn modem back on")
                            }
                            // timeOfLastCheck is not updated here, so the interval stays expired.
                            // Once the modem reports on, the next update moves TURNING_ON to
                            // CHECKING.
                            modemState = ModemState.TURNING_ON
                            stateStartTime = currentTime
                            turnModemOn()
                        } else if (modemState == ModemState.TURNING_ON) {
                            Log.v("BivyStickModemManager", "Doing mailbox check")
                            modemState = ModemState.CHECKING
                            // With messages queued, no free check is sent. The queued send's
                            // handleMessageSent then moves CHECKING to RESTING.
                            if (!messagesInQueue) {
                                BivyStickBleManager.sendFreeMailboxCheck(true)
                                mailBoxCheckInProgress = true
                            }
                        }
                    }
                } else if (modemState == ModemState.ON) {

                    //modem has been on for awhile and has no messages to send
                    //for a while if and the app is in the background then turn it off
                    if (!isApplicationActive() && currentTime - stateStartTime > MODEM_ON_DURATION)
                    {
                        // Resetting intervalCount makes the next off periods start again with the
                        // short interval.
                        if (!messagesInQueue) {
                            Log.v("BivyStickModemManager", "Modem has been on for a while with no activity and app is backgrounded so turning off modem")
                            modemState = ModemState.OFF
                            intervalCount = 0
                            stateStartTime = currentTime
                            turnModemOff()
                        }
                    }
                } else if (modemState == ModemState.ON_CHECKING || modemState == ModemState.CHECKING) {
                    //currently processing do nothing
                } else if (modemState == ModemState.RESTING) {
                    if (currentTime - stateStartTime > RESTING_LENGTH) {
                        if (!messagesInQueue) {
                            Log.v("BivyStickModemManager", "Modem finished waiting after check and is shutting back off")
                            modemState = ModemState.OFF
                            // intervalCount counts completed off cycles and decides when the long
                            // interval takes over.
                            intervalCount++
                            stateStartTime = currentTime
                            turnModemOff()
                        }
                    }
                } else if (modemState == ModemState.OFF) {
                    //nothing to do while off
                } else if (modemState == ModemState.TURNING_ON) {
                    // This is reached when TURNING_ON no longer has an expired interval, for
                    // example after a message updated timeOfLastCheck.
                    modemState = ModemState.RESTING
                    stateStartTime = currentTime
                }

            }
        } else if (modemMode == ModemMode.ALWAYS_ON) {
            // The fixed modes re-pin modemState on every tick, so any change made elsewhere is
            // overwritten.
            modemState = ModemState.ON
            updateModemOnOffState()
        } else if (modemMode == ModemMode.ALWAYS_OFF) {
            modemState = ModemState.OFF
            updateModemOnOffState()

        }
    }



}
