/*
 * Registers the connected stick's serial with the gate API and, on success, spreads the response
 * over app settings, the in-memory stick data, Realm and the LiveData flags that observers watch.
 * registerBivyStick is the entry point. Its success callback runs updateRealm, then
 * notifyNewFirmwareAvailable (V2 sticks only), then setCheckInMessageConfig, and tells listeners
 * only after all of them. On failure with a device connected, it falls back to sending register
 * and out-of-service messages over BLE, guarded by two flags. A response state of 1 schedules the
 * same registration again one minute later.
 */
package com.syrolix.bivy.bluetooth.managers

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.BivyGateApi
import com.syrolix.bivy.api.model.CheckInMessageConfig
import com.syrolix.bivy.api.model.RegisterBivystickResponse
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.app.BivyApplication
import com.syrolix.bivy.bluetooth.BSNETWORK_HEADGATE
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickDeviceData
import com.syrolix.bivy.bluetooth.BivyStickListeners
import com.syrolix.bivy.bluetooth.BivyStickVersion
import com.syrolix.bivy.bluetooth.BlueToothConnection
import com.syrolix.bivy.bluetooth.calculateTotalUsedCredits
import com.syrolix.bivy.bluetooth.convertStringToDate
import com.syrolix.bivy.database.BivyContactRepository
import com.syrolix.bivy.helper.ApiAccountsManager
import com.syrolix.bivy.helper.BivyStickDataManager
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.Contact
import com.syrolix.bivy.model.User

import splitties.init.appCtx

/**
 * Registers the connected Bivy Stick with the API and stores the returned account data.
 */
object BivyStickRegisterManager {
    val TAG: String = BivyStickRegisterManager::class.java.simpleName

    /**
     * These flags are posted true when the serial, phone number, credits or expiry date change.
     * Nothing in this object sets them back to false.
     */
    var serialNumberChanged = MutableLiveData(false)
    var phoneNumberChanged = MutableLiveData(false)
    var creditsChanged = MutableLiveData(false)
    var expDateChanged = MutableLiveData(false)
    /**
     * Holds the firmware file name from the response once an update is found, and stays null until
     * then.
     */
    var newFirmwareAvailable = MutableLiveData<String?>(null)

    /**
     * Once-only guards for the BLE messages sent in onFailure. Nothing in this object clears them,
     * so after the first send, later failures skip that message.
     */
    var mHasSentRegisterStick = false
    var mHasSentOutOfService = false


    /**
     * Acts only when the message is non-empty and the target list is non-null and non-empty;
     * otherwise any stored config is left as it is. Each target string is resolved in order: by
     * matching an existing contact, then as a numeric user ID, and if both fail a new contact is
     * created from the string.
     */
    internal fun setCheckInMessageConfig(result: RegisterBivystickResponse) {
        if (result.result.checkInMessage.isNotEmpty() && result.result.checkInTargets != null && result.result.checkInTargets!!.isNotEmpty()) {
            // The fresh Realm is closed when the use block ends.
            AppRealm.freshRealm().use { realm ->
                var config = realm.where(CheckInMessageConfig::class.java).findFirst()
                // No stored config yet, so a new one is built and written synchronously together
                // with its contacts.
                if (config == null) {
                    config = CheckInMessageConfig()
                    config.checkInMessage = result.result.checkInMessage
                    // Only contacts resolved from an ID or newly created go in here. Contacts
                    // matched by getContactFromString are already stored and are not written
                    // again.
                    val missingContacts = mutableListOf<Contact>();
                    for (target in result.result.checkInTargets!!) {

                        // Look up a contact from the target string
                        var contact = Utils.getContactFromString(target)
                        // A match skips both the ID lookup and the create step for this target.
                        if (contact != null) {
                            config.checkInTargets.add(contact)
                            continue
                        }

                        // Check if the target is a contact ID
                        try {
                            // A numeric target such as "42" parses and is looked up by ID. A
                            // target like "abc" throws, the catch swallows it, contact stays null,
                            // and the create step below handles it.
                            val targetId = target.toLong()
                            contact =
                                BivyContactRepository.getInstance().getUserById(targetId)
                                    .getAsContact(realm)
                            if (contact != null) {
                                config.checkInTargets.add(contact)
                                missingContacts.add(contact)
                            }
                        } catch (ex: Exception) {
                            // The target is not a contact ID
                        }

                        // If we didn't find a contact, let's create one and add it as a new contact
                        if (contact == null) {
                            Log.d(TAG, "Contact not found for target. Creating a new contact.")
                            contact = Utils.createContactFromString(target)
                            config.checkInTargets.add(contact)
                            missingContacts.add(contact)
                        }
                    }

                    // Add any missing contacts to the realm and save the config
                    realm.executeTransaction {
                        if (missingContacts.isNotEmpty()) {
                            Log.d(TAG, "Adding missing contacts from checkin targets.")
                            for(contact in missingContacts) {
                                it.copyToRealmOrUpdate(contact)
                            }
                        }

                        it.insertOrUpdate(config)
                    }
                } else {
                    // An unmanaged copy can be edited outside a transaction and handed to the
                    // async transaction below, which runs on another thread where the managed
                    // object could not be used.
                    var unconfiguredConfig = realm.copyFromRealm(config)
                    unconfiguredConfig.checkInMessage = result.result.checkInMessage
                    // Clearing first makes the targets mirror the response exactly instead of
                    // adding to the old list.
                    unconfiguredConfig.checkInTargets.clear()
                    for (target in result.result.checkInTargets!!) {
                        // Look up a contact from the target string
                        var contact = Utils.getContactFromString(target)

                        if (contact != null) {
                            unconfiguredConfig.checkInTargets.add(contact)
                            continue
                        }

                        // Check if the target is a contact ID
                        try {
                            val targetId = target.toLong()
                            contact =
                                BivyContactRepository.getInstance().getUserById(targetId)
                                    .getAsContact(realm)
                            if (contact != null) {
                                unconfiguredConfig.checkInTargets.add(contact)
                            }
                        } catch (ex: Exception) {
                            // The target is not a contact ID
                        }

                        // If we didn't find a contact, let's create one and add it as a new contact
                        if (contact == null) {
                            Log.d(TAG, "Contact not found for target. Creating a new contact.")
                            contact = Utils.createContactFromString(target)
                            unconfiguredConfig.checkInTargets.add(contact)
                        }
                    }

                    // Save the updated config
                    realm.executeTransactionAsync {
                        it.insertOrUpdate(unconfiguredConfig)
                    }
                }
                Log.d(TAG, "Saved check in Configuration!")
            }
        }
    }

    /**
     * The check runs on the main thread 4000 ms later rather than inside the API callback. When no
     * update is available, the LiveData is left untouched.
     */
    internal fun notifyNewFirmwareAvailable(result: RegisterBivystickResponse) {
        Handler(Looper.getMainLooper()).postDelayed({
            // Check for firmware update here
            if (BivyStickFirmwareUpdateManager.isFirmwareUpdateAvailable(result.result.firmwareVersion.toInt())) {

                Log.d(TAG, "New Bivy Stick firmware available!")

                // Notify device listeners
                newFirmwareAvailable.postValue(result.result.firmwareFile)

            } else {
                Log.d(TAG, "The Bivy Stick firmware is up to date!")
            }
        }, 4000)
    }

    /**
     * Copies the response's usage counters into the in-memory stick data and saves it, then
     * records the stick state on the given user inside a Realm transaction. The credits value
     * fills both bivyStickCredits and bivyPrePaid.
     */
    internal fun updateRealm(user: User, result: RegisterBivystickResponse) {

        // Update bivyStickData with memory value
        val bivyStickData = BivyStickDataManager.getBivyStickData()

        // Calculate the total used credits and save the fields to the bivyStickData
        bivyStickData.bivyStickCredits = result.result.credits
        // The total is derived from the six usage counters: incoming, outgoing, basic and premium
        // weather, locations and mailbox checks.
        bivyStickData.bivyStickTotal = calculateTotalUsedCredits(
            result.result.incoming,
            result.result.outgoing,
            result.result.weatherBasic,
            result.result.weatherPremium,
            result.result.locations,
            result.result.mailboxChecks
        )
        bivyStickData.bivyOutgoing = result.result.outgoing
        bivyStickData.bivyIncoming = result.result.incoming
        bivyStickData.bivyWeatherBasic = result.result.weatherBasic
        bivyStickData.bivyWeatherPremium = result.result.weatherPremium
        bivyStickData.bivyTracking = result.result.locations
        bivyStickData.bivyMailbox = result.result.mailboxChecks
        bivyStickData.bivyPrePaid = result.result.credits
        bivyStickData.bivyStickCustomerVersion = result.result.customerVersion
        bivyStickData.bivyStickPlanCategory = result.result.planCategory
        bivyStickData.bivyStickState = result.result.state


        BivyStickDataManager.save()

        // Update realm
        AppRealm.freshRealm().use { realm ->
            realm.executeTransaction {
                Log.d("BivyStickManager", "registerBivyStick#realm.beginTransaction()")
                user.bivyStickState = result.result.state
                // The network switches to the headgate value whenever a registration succeeds for
                // a current user.
                BivyStickDeviceData.network = BSNETWORK_HEADGATE
            }
        }
    }

    /**
     * Starts one registration round for the given stick ID; its results arrive in the callback
     * object below.
     */
    fun registerBivyStick(bivystickId: String) {
        Log.v(TAG, "registerBivyStick=$bivystickId")

        // postValue can be called from any thread. The serial is published before the API answers,
        // whether or not registration later succeeds.
        BivyStickDeviceData.serialNumber.postValue(bivystickId)
        serialNumberChanged.postValue(true)

        // Clears the alerted flag so the not-registered messaging alert can be shown again.
        AppSettings.setBooleanValue(appCtx,
            "BIVYSTICK_NOT_REGISTERED_HAS_ALERTED_MESSAGING",
            false
        )

        // The ID is taken from a detached copy of the current Realm user, or from the stored
        // USER_ID setting when there is no user. If that setting is missing, it falls back to 0.
        val userId =
            AppRealm.freshRealm().use { realm ->
                val user = UserManager.getCurrentUser(realm)
                if (user != null) realm.copyFromRealm(user).userId else AppSettings.getLong(appCtx, "USER_ID", 0)
            }

        userId?.let { userId ->
            val connectedVersion = BivyStickDeviceData.getBivyStickVersionAsInt()

            // The connected stick version is sent along with the user and stick IDs.
            BivyGateApi.registerBivyStick(connectedVersion, userId, bivystickId, object : ApiCallback<RegisterBivystickResponse> {

                override fun onSuccess(response: RegisterBivystickResponse) {

                    // When the API reports no success, listeners get false and nothing from the
                    // response is saved.
                    if (!response.success) {
                        BivyStickListeners.notifyBivyStickRegistered(false)
                        Log.v(TAG, "Bivy stick registration failed")
                        return
                    }

                    // Null phone and expiry values become "" so the settings writes get a string.
                    // An empty expiry is then skipped by the isNullOrEmpty check below.
                    if (response.result.phoneNumber == null) {
                        response.result.phoneNumber = ""
                    }

                    if (response.result.expDate == null) {
                        response.result.expDate = ""
                    }

                    //region Save BivyStick Settings

                    AppSettings.setBooleanValue(appCtx, "BIVYSTICK_AUTO_RENEW", response.result.autoRenew)
                    AppSettings.setStringValue(
                        appCtx,
                        "BIVYSTICK_PHONE_NUMBER",
                        response.result.phoneNumber
                    )
                    AppSettings.setStringValue(appCtx, "BIVYSTICK_ID", response.result.id)
                    AppSettings.setBooleanValue(appCtx, "BIVYSTICK_GROUP_FREE_TRIAL_AVAILABLE", response.result.groupFreeTrialAvailable)
                    AppSettings.setIntValue(appCtx, "BIVYSTICK_GROUP_SIZE_LIMIT", response.result.groupSizeLimit)

                    phoneNumberChanged.postValue(true)

                    // A false sosValid only shows a warning dialog on the current activity;
                    // registration still continues.
                    if (!response.result.sosValid) {
                        DialogHelper.createSosProfileWarning(BivyApplication.getCurrentActivity())
                    }

                    //endregion

                    //region Save User Realm credit data

                    val user = UserManager.getCurrentUser()
                    // Without a current user, credits are not updated, creditsChanged is not
                    // posted, and no retry is scheduled.
                    user?.let {
                        updateRealm(it, response)

                        // State 1 re-runs the whole registration after 60000 ms (1000 × 60). This
                        // repeats every minute for as long as the server keeps returning 1, and
                        // the handler is never cancelled.
                        if (response.result.state == 1) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                registerBivyStick(bivystickId)
                            }, 1000 * 60)
                        }

                        // Notify that credits changed
                        creditsChanged.postValue(true)
                    }

                    //endregion

                    //region Save BivyStick ExpDate

                    if (!response.result.expDate.isNullOrEmpty()) {

                        // Convert the timestamp and comapare to old value
                        var oldTimeStamp =
                            AppSettings.getLong(appCtx, "BIVYSTICK_EXP_TIMESTAMP", 0)
                        // On the first run the stored value is 0, so any valid date differs from
                        // it and is stored. If conversion yields null, the branch still runs and
                        // posts expDateChanged, but nothing is stored.
                        var newTimeStamp = convertStringToDate(response.result.expDate!!)

                        if (newTimeStamp == null || oldTimeStamp != newTimeStamp) {
                            Log.d(TAG, "Expiration date: ${response.result.expDate}")

                            // The string is converted a second time, and the result is saved only
                            // when it is non-null.
                            val timestamp: Long? = convertStringToDate(response.result.expDate!!)
                            timestamp?.let {
                                AppSettings.setLongValue(
                                    appCtx,
                                    "BIVYSTICK_EXP_TIMESTAMP",
                                    it
                                )
                            }

                            // Notify that expiration date changed
                            expDateChanged.postValue(true)
                        }
                    }

                    //endregion

                    //region Send ExpDate, Message and Firmware update

                    // Store the latest firmware version
                    BivyStickFirmwareUpdateManager.latestFirmwareVersion = response.result.firmwareVersion.toInt()

                    // If the Bivy Stick is V2, notify device listeners about firmware update
                    if (BivyStickDeviceData.connectedBivyStickVersion == BivyStickVersion.BIVY_STICK_V2) {
                        // The latest version above is stored for every stick, but only V2 sticks
                        // get the delayed update check.
                        notifyNewFirmwareAvailable(response)
                    }

                    // Store the check-in message configuration
                    setCheckInMessageConfig(response)

                    //endregion

                    // A stick registered for the first time starts syncing now
                    if (!AppSettings.getBivyStickRegistered(appCtx)) {
                        // Only the first successful registration sets the flag and triggers the
                        // sync callback, if one is set. Later registrations skip this block.
                        AppSettings.setBooleanValue(appCtx, AppSettings.BIVYSTICK_REGISTERED, true)
                        BlueToothConnection.getSyncServiceCallback()?.invoke()
                    }

                    // Notify listeners if Bivy Stick is registered
                    BivyStickListeners.notifyBivyStickRegistered(true)
                }

                override fun onFailure(throwable: Throwable?) {
                    // With no device connected, a failure does nothing at all, not even a listener
                    // notification.
                    if (BlueToothConnection.device != null) {
                        // A missing stored ID is null, which never equals the stick ID, so it
                        // counts as different.
                        val previousId = AppSettings.getString(appCtx, "BIVYSTICK_ID", null)

                        // Send a register message when the stick id differs from the stored one
                        if (!mHasSentRegisterStick && userId != null && previousId != bivystickId) {
                            BivyStickBleManager.sendMessageRegister(userId)
                            // Storing the new ID means later failures for the same stick no longer
                            // match this condition.
                            AppSettings.setStringValue(appCtx, "BIVYSTICK_ID", bivystickId)
                            mHasSentRegisterStick = true;
                        }

                        // Send out of service once if any account accepts messages
                        if (!mHasSentOutOfService && ApiAccountsManager.sApiAccounts?.any { it.acceptMessages } == true) {
                            mHasSentOutOfService = true
                            BivyStickBleManager.sendMessageOutOfService()
                        }

                        // Notify listeners if Bivy Stick is not registered
                        BivyStickListeners.notifyBivyStickRegistered(false)

                        // The failure is logged only when a throwable was supplied.
                        throwable?.let {
                            Log.v(TAG, "Bivy stick registration failed $it")
                        }
                    }
                }
            })
        }
    }
}
