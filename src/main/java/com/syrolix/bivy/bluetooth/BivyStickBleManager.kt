package com.syrolix.bivy.bluetooth

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.maps.model.LatLng
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.ModemMode
import com.syrolix.bivy.bluetooth.bivystickv1.reset.BivyStickResetManager
import com.syrolix.bivy.bluetooth.managers.BivyStickCreditManager
import com.syrolix.bivy.bluetooth.managers.BivyStickFirmwareUpdateManager
import com.syrolix.bivy.bluetooth.managers.BivyStickMessageManager
import com.syrolix.bivy.bluetooth.managers.BivyStickRegisterManager
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager
import com.syrolix.bivy.bluetooth.managers.CreditUseType
import com.syrolix.bivy.bluetooth.managers.location.BivyStickLocationData
import com.syrolix.bivy.bluetooth.managers.location.TRACK_ID_AUTO_MAILBOX_CHECK
import com.syrolix.bivy.bluetooth.managers.location.TRACK_ID_MANUAL_MAILBOX_CHECK
import com.syrolix.bivy.bluetooth.messages.BivyStickMessageHandler
import com.syrolix.bivy.bluetooth.messages.SOS_ACK_TYPE_RECEIVED
import com.syrolix.bivy.bluetooth.messages.SOS_ACK_TYPE_SEEN
import com.syrolix.bivy.model.Contact
import com.syrolix.bivy.model.Message
import com.syrolix.bivy.track.LocationManager
import io.realm.Realm
import java.util.Date
import splitties.init.appCtx

object BivyStickBleManager {

    val TAG: String = BivyStickBleManager::class.java.simpleName

    private var pendingMessages: Int = 0
    /**
     * Kept only in memory, so it starts false again in each new process; it is set inside the
     * posted toast block, not when the check first passes.
     */
    private var hasShownBivyStickStatusUnknownMessage: Boolean = false
    /**
     * Starts true and is set true again by startBivyStickSyncService;
     * setAndCheckPendingSendMessage reads and replaces it in one locked step.
     */
    private var pendingSendMessage: Boolean = true

    /**
     * Starts false; deviceConnected and deviceDisconnected update it with postValue, so they can
     * be called from any thread and observers see the change on the main thread.
     */
    private var isDeviceConnectedLive = MutableLiveData(false)

    /**
     * References to the forever-observers added by registerBivyStickObservers, kept so
     * removeBivyStickObservers can detach the same instances later.
     */
    private var phoneNumberObserver: Observer<Boolean>? = null
    private var serialNumberObserver: Observer<Boolean>? = null
    private var creditsObserver: Observer<Boolean>? = null
    private var expDateObserver: Observer<Boolean>? = null
    private var firmwareUpdateObserver: Observer<String?>? = null


    /**
     * Called for each outgoing message command and, through the callback installed in setupDevice,
     * by BlueToothConnection for queue items. It does nothing for an unregistered stick; for a
     * registered one it goes further only when the stored expiry has passed, auto-renew is on, the
     * command needs an active stick and no toast has been shown in this process.
     */
    fun checkCommandBivyExpAndAlert(queueItem: WriteCommand) {
        if(!AppSettings.getBoolean(appCtx, "BIVYSTICK_REGISTERED", false)) { return }
        // Check to see if the connected bivstick Is registered
        val renew = AppSettings.getBoolean(appCtx, "BIVYSTICK_AUTO_RENEW", true)
        // A missing expiry reads as 0, so 0 - now is negative and a registered stick with no
        // stored expiry counts as expired.
        val exp = AppSettings.getLong(appCtx, "BIVYSTICK_EXP_TIMESTAMP", 0L)
        val rightNow = Date().time
        // Example: exp = 1,000 ms past the epoch and now = 2,000 gives -1,000, which is below 0,
        // so the expiry branch runs; exp equal to now gives 0 and skips it.
        if (exp - rightNow < 0) {
            if (renew) {
                if (queueItem.requiresActiveBivyStick && !hasShownBivyStickStatusUnknownMessage) {
                    if(AppSettings.getBoolean(appCtx, "BIVYSTICK_NOT_REGISTERED_HAS_ALERTED_MESSAGING", false)) {
                        // Toast needs a thread with a Looper, so it is posted to mainThread; the
                        // flags are written inside the posted block, after the toast is shown.
                        mainThread.post {
                            Toast.makeText(
                                appCtx,
                                "You may not have an active Bivystick. We will try sending messages anyway.",
                                Toast.LENGTH_LONG
                            ).show()
                            hasShownBivyStickStatusUnknownMessage = true
                            AppSettings.setBooleanValue(appCtx, "BIVYSTICK_NOT_REGISTERED_HAS_ALERTED_MESSAGING", true)
                        }
                    }
                }
            }
        }
    }


    // BLUETOOTH METHODS
    /*
        Caches the track id of the connected bivy stick, or clears the cached id
     */
    private fun updateBivyStickTrackId(deleteCache: Boolean = false, incomingIMEINumber: Int = 0) {
        // Both branches write the same key; with the default incomingIMEINumber of 0, a call
        // without arguments also stores 0.
        if(deleteCache) {
            Log.d(TAG, "#updateBivyStickTrackId: deleting the cachedId")
            AppSettings.setIntValue(appCtx, "BIVY_STICK_TRACK_ID", 0)
        }
        else {
            Log.d(TAG, "#updateBivyStickTrackId: caching the current connected bivy stick ID")
            AppSettings.setIntValue(appCtx, "BIVY_STICK_TRACK_ID", incomingIMEINumber)
        }
    }

    private fun updateDiscoveryState(newState: BivyStickDiscoveryState) {
        BivyStickListeners.notifyBivyStickDiscoveryListeners(newState)
    }

    /**
     * Every command queued by this object passes through here. prioritize is true for the SOS
     * commands (initiate, close, update, SOS message, device SOS activate and cancel) and for
     * getChargePortInfo; everything else is queued normally.
     */
    private fun sendCommand(command: CommandItem, prioritize: Boolean) {
        BlueToothConnection.sendCommand(command, prioritize)
    }

    /**
     * Maps each contact to one target string in this order: a contact with neither phone nor email
     * but a non-zero contactId gives its id, an email contact gives its email address, and any
     * other contact gives its phone number. The targets then go out as one command.
     */
    @Synchronized
    fun addCheckInTargets(contactsToAdd: List<Contact>) {
        var targets = mutableListOf<String>()
        for(contact in contactsToAdd) {
            // Example: phoneNumber null, emailAddress null and contactId 42 adds "42"; the same
            // contact with contactId 0 falls through to the later checks instead.
            if(contact.phoneNumber == null && contact.emailAddress == null && contact.contactId != 0L) {
                targets.add(contact.contactId.toString())
                continue
            }
            if(contact.isEmailContact) {
                targets.add(contact.emailAddress)
                continue
            }
            targets.add(contact.phoneNumber)
        }
        val commandCreated = BivyStickMessageHandler.createCheckInAddTargets(targets)
        // The as WriteCommand cast throws when BlueToothConnection.device is null, so a device
        // must be present before this and the other finalizeCommand-based methods are called.
        val commandToSend: WriteCommand = BlueToothConnection.device?.finalizeCommand(commandCreated, false, false, false, true) as WriteCommand
        Log.d(TAG, "#addCheckInTargets")
        sendCommand(commandToSend, false)
    }

    @Synchronized
    fun calibrateVoltage() {
        Log.d(TAG, "#calibrateVoltage")
        // Same precondition as above: the cast needs a device that returns a command.
        val command: WriteCommand = BlueToothConnection.device?.createCommandCalibrateVoltage() as WriteCommand
        sendCommand(command, false)
    }

    @Synchronized
    fun checkMessagesWaitingToBeSent() {
        Log.d(TAG, "checkMessagesWaitingToBeSent")
        // Unlike the finalizeCommand-based methods, the ?.let form sends nothing and does not
        // throw when there is no device or no command.
        BlueToothConnection.device?.createCommandCheckMessagesWaitingToBeSent()?.let { sendCommand(it, false) }
    }

    /**
     * Sets the connected state before notifying, so pair-state listeners that read
     * getBivyStickState see STATE_CONNECTED.
     */
    fun deviceConnected() {
        BivyStickDeviceData.state = BivyStickState.STATE_CONNECTED
        BivyStickListeners.notifyPairStateChanged(BivyStickState.STATE_CONNECTED)
        updateDiscoveryState(BivyStickDiscoveryState.DISCOVERED)
        isDeviceConnectedLive.postValue(true)
    }

    fun deviceConnecting() {
        updateDiscoveryState(BivyStickDiscoveryState.DISCOVERY_INITIATED)
    }

    /**
     * The teardown is ordered: the device object is reset and observers are scheduled for removal
     * first, then sync notifications, WorkManager jobs tagged for sync and the sync service are
     * stopped, and only after that are stored data, the cached track id and listeners cleared and
     * notified.
     */
    fun deviceDisconnected() {
        BlueToothConnection.device?.reset()
        removeBivyStickObservers()
        isDeviceConnectedLive.postValue(false)
        val notificationService = appCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationService?.cancel(BIVY_STICK_SYNC_NOTIFICATION_ID)
        notificationService?.cancel(BIVY_STICK_UPDATE_FIRMWARE_NOTIFICATION_ID)
        // Matches the tag given to the WorkManager request in startBivyStickSyncService on Android
        // 12 and later.
        WorkManager.getInstance(appCtx).cancelAllWorkByTag("BIVY_STICK_SYNC_WORKER_TAG")
        stopBivyStickSyncService()
        BivyStickDeviceData.reset()
        // Assigned after BivyStickDeviceData.reset(), so the state ends as STATE_DISCONNECTED
        // whatever reset() leaves in it.
        BivyStickDeviceData.state = BivyStickState.STATE_DISCONNECTED
        updateBivyStickTrackId(true, 0)
        updateDiscoveryState(BivyStickDiscoveryState.NONE)
        BivyStickListeners.notifyPairStateChanged(BivyStickState.STATE_DISCONNECTED)
        // Battery and signal listeners are told to refresh so they pick up the values left in
        // BivyStickDeviceData after reset().
        BivyStickListeners.notifyBatteryStatusChanged()
        BivyStickListeners.notifySignalStrengthChanged()
    }

    fun deviceFailedToConnect() {
        updateDiscoveryState(BivyStickDiscoveryState.DISCOVERY_FAILED)
    }

    /**
     * Unlike deviceConnected, this neither notifies pair-state listeners nor changes the connected
     * LiveData; it only updates the state and the discovery state.
     */
    fun deviceReady() {
        BivyStickDeviceData.state = BivyStickState.STATE_CONNECTED
        updateDiscoveryState(BivyStickDiscoveryState.DISCOVERED)
    }

    /**
     * A call with only a listener resolves to this overload, because Kotlin prefers the candidate
     * that needs no default arguments; the one below is reached only with a scanDuration argument.
     */
    fun discoverAndConnectDevice(listener: BivyStickDiscoveryListener?) {
        updateDiscoveryState(BivyStickDiscoveryState.DISCOVERY_INITIATED)

        // Listeners are added, never removed here, so passing the same listener on repeated calls
        // relies on BivyStickListeners to handle duplicates.
        if(listener != null) { BivyStickListeners.addDiscoveryListener(listener) }

        BlueToothConnection.discoverAndConnectDevice()
    }

    /**
     * Passes scanDuration on, which may be null, to the scanning call; otherwise it works like the
     * overload above.
     */
    fun discoverAndConnectDevice(listener: BivyStickDiscoveryListener?, scanDuration: Float? = null) {
        updateDiscoveryState(BivyStickDiscoveryState.DISCOVERY_INITIATED)

        if(listener != null) { BivyStickListeners.addDiscoveryListener(listener) }

        BlueToothConnection.discoverAndConnectDevice(scanDuration)
    }

    @Synchronized
    fun getBatteryLevel() {
        Log.d(TAG, "#getBatteryLevel")
        BlueToothConnection.device?.createCommandGetBatteryStatus()?.let { sendCommand(it, false)  }
    }

    fun getBivyStick(): DeviceBase? {
        return BlueToothConnection.device
    }

    fun getBivyStickState(): BivyStickState {
        return BivyStickDeviceData.state
    }

    @Synchronized
    fun getChargePortInfo() {
        // The one query command queued with priority.
        BlueToothConnection.device?.createCommandChargePortInfo()?.let { sendCommand(it, true) }
    }

    fun getCurrentBatteryLevel(): Int {
        return BivyStickDeviceData.batteryLevel
    }

    fun getCurrentSignalStrength(): Int {
        return BivyStickDeviceData.signalStrength
    }

    /**
     * The serial number LiveData holds the stick's IMEI once it has arrived; before that this
     * returns null.
     */
    fun getDeviceDataImei(): String? {
        return BivyStickDeviceData.serialNumber.value
    }

    @Synchronized
    fun getFirmwareVersion() {
        Log.d(TAG, "#getFirmwareVersion")
        BlueToothConnection.device?.createCommandGetFirmwareVersion()?.let { sendCommand(it, false) }
    }

    @Synchronized
    fun getIMEINumber() {
        Log.d(TAG, "#getIMEINumber")
        BlueToothConnection.device?.createCommandGetIMEINumber()?.let { sendCommand(it, false) }
    }

    fun getIsDeviceConnectedLiveData(): MutableLiveData<Boolean> {
        return isDeviceConnectedLive
    }

    @Synchronized
    fun getMessageWaitingToBeRetrieved() {
        Log.d(TAG, "#getMessageWaitingToBeRetrieved")
        BlueToothConnection.device?.createCommandGetMessagesWaitingToBeRetrieved()?.let { sendCommand(it, false) }
    }

    @Synchronized
    fun getModemPowerStatus() {
        Log.d(TAG, "#getModemPowerStatus")
        BlueToothConnection.device?.createCommandGetModemPowerStatus()?.let { sendCommand(it, false) }
    }

    @Synchronized
    fun getSecondFirmwareVersion() {
        Log.d(TAG, "#getSecondFirmwareVersion")
        BlueToothConnection.device?.createCommandSecondFirmwareVersion()?.let { sendCommand(it, false) }
    }

    @Synchronized
    fun getSignalStrength() {
        Log.d(TAG, "#getSignalStrength")
        BlueToothConnection.device?.createCommandGetSignalStrength()?.let { sendCommand(it, false) }
    }

    /**
     * The !! turns a missing device or a null number into a NullPointerException, so callers need
     * a connected device that has reported its SOS number.
     */
    fun getSosPhoneNumber(): String {
        return (getBivyStick()?.getSosPhoneNumber()!!)
    }


    fun initialize() {
        // The device object is chosen by its advertised name in ResolveBivyStickVersion, and
        // OnDeviceNameFound then sets it up.
        BlueToothConnection.setCreateDeviceCallback(OnDeviceNameFound)
        BlueToothConnection.setDeviceVersionCallback(ResolveBivyStickVersion)
        // The scanner calls these when several devices are found, when a device other than the
        // last one shows up, and to save or load the address of the last connected device.
        BivyStickDeviceScanner.setMultipleDevicesFoundCallback { ShowNewDevicesPopup(it) }
        BivyStickDeviceScanner.setNewDeviceFoundCallback { ShowDifferentDevicePopup(it) }
        BivyStickDeviceScanner.setSetLastDeviceConnectedCallback(SaveLastDeviceAddress)
        BivyStickDeviceScanner.setGetLastDeviceConnectedCallback(LoadLastDeviceAddress)
        // Connection-state and SOS-command callbacks go to BlueToothConnection; per-device
        // callbacks are set later in setupDevice.
        BlueToothConnection.setConnectionCallback(OnConnectionStateChanged)
        BlueToothConnection.setSosCommandCallback(OnSosInitiated)
    }

    fun notifyFirmwareUpdateChanged() {
        BivyStickListeners.notifyFirmwareUpdateChanged()
    }

    /**
     * Throttles SOS location updates while an SOS is active, not being cancelled and a device is
     * present. Sends go out when more than ten minutes have passed since the last one, or more
     * than one minute while the quick-update count is positive; each send lowers that count by
     * one, never below 0.
     */
    fun onLocationUpdated(location: Location?) {
        if( BivyStickSosManager.getSosState(appCtx) == BivyStickState.SOS_STATE_INITIATED.value) {
            if(!AppSettings.getBoolean(appCtx, "BIVY_STICK_SOS_IS_CANCELLING", false)) {
                if(BlueToothConnection.device != null) {
                    // sosLastLocationSend is set by sendInitiateSOS, sendCloseSOSMessage and each
                    // send below, so this branch measures time since the last SOS command.
                    if((BivyStickSosManager.sosLastLocationSend) != null) {
                        var now = Date().time
                        var tenMinutes = 600000
                        var timeSince = now - (BivyStickSosManager.sosLastLocationSend)!!.time
                        var quickUpdateCount = AppSettings.getInt(appCtx, "BIVY_STICK_SOS_QUICK_COUNT", 0)
                        // Example: after sendInitiateSOS the count is 10; 90 seconds later 90,000
                        // > 60,000 and 10 > 0, so an update is sent and the count becomes 9. With
                        // the count at 0, the same 90 seconds sends nothing until more than
                        // 600,000 ms have passed.
                        if(BivyStickSosManager.sosLastLocationSend == null || timeSince > tenMinutes || (timeSince > 60 * 1000 && quickUpdateCount > 0)) {
                            //enough time has passed since the last update
                            quickUpdateCount -= 1
                            AppSettings.setIntValue(appCtx, "BIVY_STICK_SOS_QUICK_COUNT", if(quickUpdateCount < 0) 0 else quickUpdateCount)
                            BivyStickSosManager.sosLastLocationSend = Date()
                            Log.d(TAG, "SOS UPDATE")
                            sendUpdateSOS()
                        }
                    }
                    else {
                        //no update has been sent yet
                        var tenMinutes = 600000
                        // With no previous send recorded, the null check in the condition below is
                        // true, so the first location fix sends an update immediately and starts
                        // the timer.
                        var timeSince = tenMinutes.toLong()
                        var quickUpdateCount = AppSettings.getInt(appCtx, "BIVY_STICK_SOS_QUICK_COUNT", 0)
                        if(BivyStickSosManager.sosLastLocationSend == null || timeSince > tenMinutes || (timeSince > 60 * 1000 && quickUpdateCount > 0)) {
                            quickUpdateCount -= 1
                            AppSettings.setIntValue(appCtx, "BIVY_STICK_SOS_QUICK_COUNT", if(quickUpdateCount < 0) 0 else quickUpdateCount)
                            BivyStickSosManager.sosLastLocationSend = Date()
                            Log.d(TAG, "SOS UPDATE")
                            sendUpdateSOS()
                        }
                    }
                }
            }
        }
    }

    /**
     * Observers are added on mainThread because LiveData.observeForever must run on the main
     * thread. Each one forwards a true change flag to the matching BivyStickListeners
     * notification, and a non-null firmware value starts a firmware download.
     */
    fun registerBivyStickObservers() {
        mainThread.post {
            serialNumberObserver = Observer { hasBeenUpdated ->
                if (hasBeenUpdated) BivyStickListeners.notifySerialNumberChanged()
            }
            // observeForever keeps the observer until it is removed explicitly, so each
            // registration needs a matching removeBivyStickObservers.
            BivyStickRegisterManager.serialNumberChanged.observeForever(serialNumberObserver!!)
            phoneNumberObserver = Observer {
                if (it) BivyStickListeners.notifyPhoneNumberChanged()
            }
            BivyStickRegisterManager.phoneNumberChanged.observeForever(phoneNumberObserver!!)
            creditsObserver = Observer {
                if (it) BivyStickListeners.notifyCreditsChanged()
            }
            BivyStickRegisterManager.creditsChanged.observeForever(creditsObserver!!)
            expDateObserver = Observer {
                if (it) BivyStickListeners.notifyExpDateChanged()
            }
            BivyStickRegisterManager.expDateChanged.observeForever(expDateObserver!!)
            firmwareUpdateObserver = Observer {
                if (it != null) BivyStickFirmwareUpdateManager.downloadLatestFirmware(it)
            }
            BivyStickRegisterManager.newFirmwareAvailable.observeForever(firmwareUpdateObserver!!)
        }
    }

    fun removeBivyStickObservers() {
        // the observers are removed after a 3 second delay

        mainThread.postDelayed( {
            // The fields are read when the delayed block runs, not when it is posted, so observers
            // registered within those 3 seconds are the ones that get removed.
            if (serialNumberObserver != null) BivyStickRegisterManager.serialNumberChanged.removeObserver(serialNumberObserver!!)
            if (phoneNumberObserver != null) BivyStickRegisterManager.phoneNumberChanged.removeObserver(phoneNumberObserver!!)
            if (creditsObserver != null) BivyStickRegisterManager.creditsChanged.removeObserver(creditsObserver!!)
            if (expDateObserver != null) BivyStickRegisterManager.expDateChanged.removeObserver(expDateObserver!!)
            if (firmwareUpdateObserver != null) BivyStickRegisterManager.newFirmwareAvailable.removeObserver(firmwareUpdateObserver!!)
        }, 3000)
    }

    /**
     * Uses the same contact-to-target mapping as addCheckInTargets, so a contact removed here maps
     * to the same string it was added with.
     */
    @Synchronized
    fun removeCheckInTargets(contactsToRemove: List<Contact>) {
        var targets = mutableListOf<String>()
        for(contact in contactsToRemove) {
            if(contact.phoneNumber == null && contact.emailAddress == null && contact.contactId != 0L) {
                targets.add(contact.contactId.toString())
                continue
            }
            if(contact.isEmailContact) {
                targets.add(contact.emailAddress)
                continue
            }
            targets.add(contact.phoneNumber)
        }

        val commandCreated = BivyStickMessageHandler.createCheckInRemoveTargets(targets)
        val commandToSend: WriteCommand = BlueToothConnection.device?.finalizeCommand(commandCreated, false, false, false, true) as WriteCommand
        Log.d(TAG, "#removeCheckInTargets")
        sendCommand(commandToSend, false)
    }

    /**
     * The check goes through the modem manager rather than as a queued command, and a mailbox
     * credit is charged straight after, inside a Realm that is closed when the block ends.
     */
    @Synchronized
    fun requestManualMailboxCheck() {
        BivyStickModemManager.requestMailboxCheck()
        AppRealm.freshRealm().use {
            BivyStickCreditManager.creditAction(it, CreditUseType.MAILBOX)
        }
    }

    /**
     * Pending messages are marked failed and the reset manager runs before the reset command is
     * queued, so the app's records change even when no device is present to receive the command.
     */
    @Synchronized
    fun resetDevice() {
        BivyStickMessageManager.markMessagesAsFailed(AppRealm.freshRealm())
        BivyStickResetManager.resetBivyStick()
        BlueToothConnection.device?.createCommandReset()?.let { sendCommand(it, false) }
    }

    @Synchronized
    fun resetQueue() {
        Log.d(TAG, "#resetQueue")
        // Queued like any other command; it does not go ahead of commands already waiting.
        BlueToothConnection.device?.createCommandResetQueue()?.let { sendCommand(it, false) }
    }

    /**
     * Like the other message senders: build the payload, finalize it, attach the Message, run the
     * expiry check, then swap in a detached copy before queuing.
     */
    @Synchronized
    fun sendApiMessage(apiAccountId: Long, messageText: String, message: Message) {
        val createdCommand = BivyStickMessageHandler.createSendApiMessage(apiAccountId, messageText)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, true, true) as WriteCommand
        command.message = message
        // Runs before the copy below; the check reads only the command's flags, not the attached
        // message.
        BivyStickBleManager.checkCommandBivyExpAndAlert(command)
        AppRealm.freshRealm().use {
            // copyFromRealm gives an unmanaged copy, so the command keeps a usable Message after
            // this Realm closes and on whatever thread later handles the queue.
            command.message =  it.copyFromRealm(message)
        }
        // isSosMessage is set by finalizeCommand, so SOS-flagged commands built here jump the
        // queue.
        if (command.isSosMessage) {
            sendCommand(command, true)
        } else {
            Log.d(TAG, "#sendMessage: prioritize: false")
            sendCommand(command, false)
        }
    }

    /**
     * The caller owns the Realm passed in and must keep it open while the payload is built.
     */
    @Synchronized
    fun sendAppCheckInMessage(realm: Realm, locationData: BivyStickLocationData) {
        val createdCommand = BivyStickMessageHandler.createAppInitiatedCheckInMessage(realm, locationData)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    /**
     * Always queued without priority; the same applies to the location variant below.
     */
    @Synchronized
    fun sendBivyUserMessage(userId: Long, text: String, message: Message) {
        val createdCommand = BivyStickMessageHandler.createSendBivyUserMessage(userId, text)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, true, true) as WriteCommand
        command.message = message
        BivyStickBleManager.checkCommandBivyExpAndAlert(command)
        AppRealm.freshRealm().use {
            command.message = it.copyFromRealm(message)
        }
        Log.d(TAG, "#sendBivyUserMessage: prioritize: false")
        sendCommand(command, false)
    }

    @Synchronized
    fun sendBivyUserMessageWithLocation(contactId: Long, text: String, message: Message) {
        val createdCommand = BivyStickMessageHandler.createSendBivyUserMessageWithLoc(contactId, text)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, true, true) as WriteCommand
        command.message = message
        BivyStickBleManager.checkCommandBivyExpAndAlert(command)
        AppRealm.freshRealm().use {
            command.message = it.copyFromRealm(message)
        }
        Log.d(TAG, "#sendBivyUserMessage: prioritize: false")
        sendCommand(command, false)
    }

    /**
     * Only V2 sticks get a device-side SOS cancel; for other versions this queues nothing.
     */
    @Synchronized
    fun sendCancelSOSOnDevice() {
        if(BivyStickDeviceData.connectedBivyStickVersion == BivyStickVersion.BIVY_STICK_V2) {
            BlueToothConnection.device?.createCommandActivateSOS(active = false)?.let { sendCommand(it, true) }
        }
    }

    /**
     * Resets the SOS location timer so onLocationUpdated waits a full interval before sending
     * another update. It always returns true, whether or not the command is later delivered.
     */
    @Synchronized
    fun sendCloseSOSMessage(): Boolean {
        val createdCommand = BivyStickMessageHandler.createCloseSOS()
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, true, false, true, true) as WriteCommand
        BivyStickSosManager.sosLastLocationSend = Date()
        sendCommand(command, true)
        return true
    }

    /**
     * Same send pattern as sendApiMessage but always without priority; sendEmailMessageWithLoc
     * differs only in the payload builder.
     */
    @Synchronized
    fun sendEmailMessage(emailAddress: String, messageText: String, message: Message) {
        val createdCommand = BivyStickMessageHandler.createSendEmailMessage(emailAddress, messageText)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, true, true) as WriteCommand
        command.message = message
        BivyStickBleManager.checkCommandBivyExpAndAlert(command)
        AppRealm.freshRealm().use {
            command.message = it.copyFromRealm(message)
        }
        Log.d(TAG, "#sendEmailMessage: prioritize: false")
        sendCommand(command, false)
    }

    @Synchronized
    fun sendEmailMessageWithLoc(emailAddress: String, messageText: String, message: Message) {
        val createdCommand = BivyStickMessageHandler.createSendEmailMessageWithLoc(emailAddress, messageText)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, true, true) as WriteCommand
        command.message = message
        BivyStickBleManager.checkCommandBivyExpAndAlert(command)
        AppRealm.freshRealm().use {
            command.message = it.copyFromRealm(message)
        }
        Log.d(TAG, "#sendEmailMessage: prioritize: false")
        sendCommand(command, false)
    }

    /**
     * The caller owns the Realm, as with sendLocation and sendTrackPiece.
     */
    @Synchronized
    fun sendFreeLocation(realm: Realm, locationData: BivyStickLocationData) {
        val createdCommand = BivyStickMessageHandler.createFreeLocation(realm, locationData)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    /**
     * With no current fix, a location of 0.0, 0.0 is used so a payload can still be built.
     * Listeners are notified after the command is queued, whether or not the device will accept
     * it.
     */
    @Synchronized
    fun sendFreeMailboxCheck(autoCheck: Boolean) {
        var location = LocationManager.getInstance().getCurrentLocation(null)
        if(location == null) {
            location = Location("")
            location.latitude = 0.0
            location.longitude = 0.0
        }
        // Auto and manual checks carry their own track ids; sendManualMailboxCheck uses the manual one.
        var checkType = if(autoCheck) TRACK_ID_AUTO_MAILBOX_CHECK else TRACK_ID_MANUAL_MAILBOX_CHECK
        val locationData = BivyStickLocationData(checkType, 0, location)
        AppRealm.freshRealm().use {
            val createdCommand = BivyStickMessageHandler.createFreeMailboxCheck(it, locationData)
            val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
            if(command != null) {
                sendCommand(command, false)
            }
        }
        BivyStickListeners.notifyMailboxStateChanged()
    }

    /**
     * V2 sticks first get a prioritized activate-SOS command, then both versions get the initiate
     * message, also prioritized. Before queuing, the timer, the SOS thread and its first message,
     * the quick-update count and, for V1, the modem mode are all set up.
     */
    @Synchronized
    fun sendInitiateSOS(): Boolean {
        if(BivyStickDeviceData.connectedBivyStickVersion == BivyStickVersion.BIVY_STICK_V2) {
            BlueToothConnection.device?.createCommandActivateSOS(active = true)?.let { sendCommand(it, true) }
        }
        val createdCommand = BivyStickMessageHandler.createInitiateSOS()
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, true, true, true) as WriteCommand
        // Setting the timer here means the first onLocationUpdated call waits at least a minute
        // before sending an SOS update.
        BivyStickSosManager.sosLastLocationSend = Date()
        AppRealm.freshRealm().use {
            BivyStickSosManager.getOrCreateSosMessageThread(it)
            BivyStickSosManager.addInitialSosMessage(it, "Initiating SOS")
        }
        // Ten quick updates: onLocationUpdated may send at one-minute spacing until this count
        // reaches 0.
        AppSettings.setIntValue(appCtx, "BIVY_STICK_SOS_QUICK_COUNT", 10)
        // Only V1 sticks have their modem held on through BivyStickModemManager during SOS.
        if(BivyStickDeviceData.connectedBivyStickVersion == BivyStickVersion.BIVY_STICK_V1) {
            BivyStickModemManager.setModemMode(ModemMode.ALWAYS_ON)
        }

        sendCommand(command, true)
        return true
    }

    @Synchronized
    fun sendLocation(realm: Realm, locationData: BivyStickLocationData) {
        val createdCommand = BivyStickMessageHandler.createLocation(realm, locationData)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    /**
     * Same fallback location and listener notification as sendFreeMailboxCheck, but it builds the
     * payload with createMailboxCheck and always uses the manual track id.
     */
    @Synchronized
    fun sendManualMailboxCheck() {
        var location = LocationManager.getInstance().getCurrentLocation(null)
        if(location == null) {
            location = Location("")
            location.latitude = 0.0
            location.longitude = 0.0
        }
        val locationData = BivyStickLocationData(TRACK_ID_MANUAL_MAILBOX_CHECK, 0, location)
        AppRealm.freshRealm().use {
            val createdCommand = BivyStickMessageHandler.createMailboxCheck(it, locationData)
            val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
            if(command != null) {
                sendCommand(command, false)
            }
        }
        BivyStickListeners.notifyMailboxStateChanged()
    }

    /**
     * Sends a text to a number given as a string; like sendApiMessage, SOS-flagged commands are
     * queued with priority.
     */
    @Synchronized
    fun sendMessage(number: String, messageText: String, message: Message) {
        val createdCommand = BivyStickMessageHandler.createSendStringNumberMessage(number, messageText)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, true, true) as WriteCommand
        command.message = message
        BivyStickBleManager.checkCommandBivyExpAndAlert(command)
        AppRealm.freshRealm().use {
            command.message = it.copyFromRealm(message)
        }
        if (command.isSosMessage) {
            sendCommand(command, true)
        } else {
            Log.d(TAG, "#sendMessage: prioritize: false")
            sendCommand(command, false)
        }
    }

    /**
     * The message-group methods below share one pattern: build the group payload, finalize it with
     * the same flags and queue it without priority.
     */
    @Synchronized
    fun sendMessageGroupCreate(userId: Long, name: String) {
        val createdCommand = BivyStickMessageHandler.createMessageGroupCreate(userId, name)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    @Synchronized
    fun sendMessageGroupInviteBivystickId(shortId: Short, bivystickId: Long) {
        val createdCommand = BivyStickMessageHandler.createMessageGroupInviteBivystickId(shortId, bivystickId)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    @Synchronized
    fun sendMessageGroupInviteEmail(shortId: Short, email: String) {
        val createdCommand = BivyStickMessageHandler.createMessageGroupInviteEmail(shortId, email)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    @Synchronized
    fun sendMessageGroupInvitePhone(shortId: Short, phone: Long) {
        val createdCommand = BivyStickMessageHandler.createMessageGroupInvitePhone(shortId, phone)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    @Synchronized
    fun sendMessageGroupInviteUserId(shortId: Short, userId: Long) {
        val createdCommand = BivyStickMessageHandler.createMessageGroupInviteUserId(shortId, userId)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    @Synchronized
    fun sendMessageGroupJoin(userId: Long, shortId: Short, pin: Short) {
        val createdCommand = BivyStickMessageHandler.createMessageGroupJoin(userId, shortId, pin)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    @Synchronized
    fun sendMessageGroupLeave(shortId: Short) {
        val createdCommand = BivyStickMessageHandler.createMessageGroupLeave(shortId)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    /**
     * Group messages get the message attachment and expiry check like direct messages but are
     * never prioritized.
     */
    @Synchronized
    fun sendMessageGroupSend(shortId: Short, messageText: String, message: Message) {
        val createdCommand = BivyStickMessageHandler.createMessageGroupSend(shortId, messageText)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, true, true) as WriteCommand
        command.message = message
        BivyStickBleManager.checkCommandBivyExpAndAlert(command)
        AppRealm.freshRealm().use {
            command.message = it.copyFromRealm(message)
        }
        sendCommand(command, false)
    }

    @Synchronized
    fun sendMessageOutOfService() {
        val createdCommand = BivyStickMessageHandler.createMessageOutOfService()
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    @Synchronized
    fun sendMessageRegister(userId: Long) {
        val createdCommand = BivyStickMessageHandler.createMessageRegister(userId)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    /**
     * Same as sendMessage apart from the payload builder.
     */
    @Synchronized
    fun sendMessageWithLoc(number: String, messageText: String, message: Message) {
        val createdCommand = BivyStickMessageHandler.createSendStringNumberMessageWithLoc(number, messageText)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, true, true) as WriteCommand
        command.message = message
        BivyStickBleManager.checkCommandBivyExpAndAlert(command)
        AppRealm.freshRealm().use {
            command.message = it.copyFromRealm(message)
        }
        if (command.isSosMessage) {
            sendCommand(command, true)
        } else {
            Log.d(TAG, "#sendMessage: prioritize: false")
            sendCommand(command, false)
        }
    }

    /**
     * Always queued with priority; only messageText goes into the payload.
     */
    @Synchronized
    fun sendSOSMessage(number: String, messageText: String, message: Message) {
        val createdCommand = BivyStickMessageHandler.createMessageSOS(messageText)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, true, false, true, true) as WriteCommand
        command.message = message
        BivyStickBleManager.checkCommandBivyExpAndAlert(command)
        AppRealm.freshRealm().use {
            command.message = it.copyFromRealm(message)
        }
        sendCommand(command, true)
    }

    @Synchronized
    fun sendSOSMessageReceivedAcknowledgement(messageId: Long) {
        // Sends SOS_ACK_TYPE_RECEIVED; sendSOSMessageSeenAcknowledgement sends SOS_ACK_TYPE_SEEN.
        val createdCommand = BivyStickMessageHandler.createSOSAcknowledgment(messageId, SOS_ACK_TYPE_RECEIVED)
        // Finalized with the same first flag as the other SOS commands but queued without
        // priority.
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, true, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    @Synchronized
    fun sendSOSMessageSeenAcknowledgement(messageId: Long) {
        val createdCommand = BivyStickMessageHandler.createSOSAcknowledgment(messageId, SOS_ACK_TYPE_SEEN)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, true, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    @Synchronized
    fun sendTrackPiece(realm: Realm, pendingLocationData: BivyStickLocationData) {
        val createdCommand = BivyStickMessageHandler.createTrackPiece(realm, pendingLocationData)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
    }

    /**
     * Called by onLocationUpdated whenever its throttle allows a send, and queued with priority.
     */
    @Synchronized
    fun sendUpdateSOS() {
        val createdCommand = BivyStickMessageHandler.createUpdateSOS()
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, true, false, false, true) as WriteCommand
        sendCommand(command, true)
    }

    /**
     * The credit is charged after the command is queued. Any type whose value differs from
     * WEATHER_PREMIUM is charged as WEATHER_STANDARD.
     */
    @Synchronized
    fun sendWeatherMessage(type: CreditUseType, latLng: LatLng) {
        val createdCommand = BivyStickMessageHandler.createSendWeatherMessage(type, latLng)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        sendCommand(command, false)
        AppRealm.freshRealm().use {
            BivyStickCreditManager.creditAction(it, if(type.value == CreditUseType.WEATHER_PREMIUM.value) CreditUseType.WEATHER_PREMIUM else CreditUseType.WEATHER_STANDARD)
        }
    }

    /**
     * Swaps in setTo and returns the previous value in one locked step. Example: with
     * pendingSendMessage true, the first call with false returns true and later calls return false
     * until startBivyStickSyncService sets it back to true.
     */
    @Synchronized
    fun setAndCheckPendingSendMessage(setTo: Boolean): Boolean {
        val old = pendingSendMessage
        pendingSendMessage = setTo
        return old
    }

    @Synchronized
    fun setCheckInMessage(message: String) {
        val createdCommand = BivyStickMessageHandler.createSetCheckInMessage(message)
        val command = BlueToothConnection.device?.finalizeCommand(createdCommand, false, false, false, true) as WriteCommand
        Log.d(TAG, "#setCheckInMessage")
        sendCommand(command, false)
    }

    /**
     * Only V2 sticks take a tracking interval; for V1 this queues nothing.
     */
    @Synchronized
    fun setTrackingInterval(minutes: Short) {
        if(BivyStickDeviceData.connectedBivyStickVersion == BivyStickVersion.BIVY_STICK_V2) {
            BlueToothConnection.device?.createCommandSetTrackingInterval(minutes)?.let {
                Log.d(TAG, "#setTrackingInterval")
                sendCommand(it, false)
            }
        }
    }

    /**
     * For a non-null device, wires inbound data, send results, IMEI and battery callbacks, adds
     * version-specific callbacks, then registers the LiveData observers.
     */
    fun setupDevice(device: DeviceBase?) {
        if (device != null) {
            device.setHandleMessageDataCallback(OnInboundMessage)
            device.setMessageSentCallback(OnMessageSentResult)
            device.setImeiReceivedCallback(OnRegisterString)
            device.setBatteryStatusChangedCallback(SetupDeviceBatteryStatus)
            // Version 1 reports firmware, modem power, voltage and signal through separate
            // callbacks; any other version gets only the notify-style signal callback.
            if (device.getVersion() == 1) {
                device.setFirmwareVersionReceivedCallback(SetupDeviceVersionResponse)
                device.setModemPowerStateChangedCallback(SetupDeviceModemPower)
                device.setBatteryVoltageChangedCallback(SetupDeviceBatteryVoltage)
                device.setSignalStrengthChangedCallback(SetupDeviceSignalStrength)
            }
            else {
                // Version 2
                device.setSignalStrengthChangedCallback(SetupDeviceSignalStrengthNotify)
            }
            // Runs again on each setupDevice call with a non-null device, replacing the stored
            // observer references.
            registerBivyStickObservers()
        }
        // These BlueToothConnection callbacks are installed even when device is null. The sync
        // service starts only for a registered stick; any other stick is asked for its IMEI, whose
        // callback registers it.
        BlueToothConnection.setSyncServiceCallback {
            // only start syncing for a registered bivystick
            if (AppSettings.getBivyStickRegistered(appCtx)) {
                startBivyStickSyncService()
            } else {
                getIMEINumber()
            }
        }
        // Write success and failure callbacks are set for every call, null device included.
        BlueToothConnection.setOnWriteCommandSuccessCallback(OnWriteCommandSent)
        BlueToothConnection.setMessageSentFailedCallback(OnWriteCommandFailed)

        BlueToothConnection.setCheckCommandBivyExpAndAlertCallback { queueItem ->
            checkCommandBivyExpAndAlert(queueItem)
        }
    }

    /**
     * Starts syncing in one of three ways by API level: a WorkManager job on Android 12 and later,
     * a foreground service on 8 to 11, and a plain service below that.
     */
    fun startBivyStickSyncService() {
        pendingSendMessage = true
        Log.d(TAG, "Starting BivyStick service")
        val serviceIntent = Intent(appCtx, BivyStickSyncService::class.java)
        // Android 12 and later restricts starting foreground services from the background, so sync
        // runs as a one-time WorkManager job tagged for cancellation in deviceDisconnected.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            val request = OneTimeWorkRequest.Builder(BivyStickSyncWorker::class.java)
                .addTag("BIVY_STICK_SYNC_WORKER_TAG").build()
            WorkManager.getInstance(appCtx).enqueue(request)
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // Any exception from starting the foreground service is swallowed, so a failed
                // start leaves no trace here.
                try {
                    appCtx.startForegroundService(serviceIntent)
                }
                catch (ignored: Exception) {}
            } else {
                appCtx.startService(serviceIntent)
            }
        }
        // Example: with no stored trackInterval the default 10 is sent as a 10-minute interval;
        // setTrackingInterval then queues it only for V2 sticks.
        AppSettings.getInt(appCtx, "trackInterval", 10).let { setTrackingInterval(it.toShort()) }
    }

    /**
     * Registration starts only while connected and after the serial number has arrived; otherwise
     * the call does nothing.
     */
    fun startRegisterBivyStick() {
        if (BlueToothConnection.isConnected()) {
            if (BivyStickDeviceData.serialNumber.value != null) {
                BivyStickRegisterManager.registerBivyStick(BivyStickDeviceData.serialNumber.value!!)
            }
        }
    }

    /**
     * Explicit modem control; sendInitiateSOS sets V1 modem mode through BivyStickModemManager
     * instead.
     */
    @Synchronized
    fun turnModemOff() {
        Log.d(TAG, "#turnModemOff")
        BlueToothConnection.device?.createCommandTurnModemOff()?.let { sendCommand(it, false) }
    }

    @Synchronized
    fun turnModemOn() {
        Log.d(TAG, "#turnModemOn")
        BlueToothConnection.device?.createCommandTurnModemOn()?.let { sendCommand(it, false) }
    }
}
