/*
 * Runs an over-the-air firmware update of a connected v2 Bivy Stick from one screen. Tapping the
 * start button while the device is charging loads the firmware bytes from disk and passes them,
 * with the current Bluetooth device, to OTABivyStickUpdateModel.update. The view model's state,
 * progress and error LiveData then drive the status text, the two progress bars and the buttons.
 * Connection and charging LiveData feed the flags that the click handlers read. The flags
 * updateInProgress and isTestingState are shared between the observers and the click handlers, and
 * they decide whether the screen can be left and whether connection changes may redraw it.
 */
package com.syrolix.bivy.activity.bivystick.otaupdate

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.syrolix.bivy.R
import com.syrolix.bivy.activity.BaseActivity
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BIVY_STICK_UPDATE_FIRMWARE_NOTIFICATION_ID
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickDeviceData
import com.syrolix.bivy.bluetooth.BivyStickState
import com.syrolix.bivy.bluetooth.BivyStickVersion
import com.syrolix.bivy.bluetooth.BlueToothConnection
import com.syrolix.bivy.bluetooth.managers.BivyStickFirmwareUpdateManager
import com.syrolix.bivy.bluetooth.managers.BivyStickRegisterManager

import splitties.init.appCtx

/**
 * A single onClick serves all four buttons, which are told apart by view id.
 */
class OtaBivyStickUpdateActivity : BaseActivity(), View.OnClickListener {

    private val TAG = OtaBivyStickUpdateActivity::class.java.simpleName

    /**
     * Set when TESTING arrives and cleared only by setErrorState. While it is true, the connection
     * observer leaves the status text and buttons untouched.
     */
    private var isTestingState: Boolean = false
    /**
     * Mirrors BivyStickDeviceData.isDeviceCharging. It starts false, so the start button only
     * shows the charger toast until the first charging value is delivered.
     */
    private var isDeviceCharging: Boolean = false
    /**
     * Holds the latest connection value. It is read only in the connection observer and in a log
     * line in COMPLETE.
     */
    private var isDeviceConnected: Boolean = false

    private var updateInProgress: Boolean = false

    private var startUpdateButton: Button? = null
    private var connectedBivyStickButton: Button? = null
    private var backButton: ImageView? = null
    private var closeButton: Button? = null
    private var uploadProgressBar: ProgressBar? = null
    private var progressBar: ProgressBar? = null
    private var statusText: TextView? = null
    private var testingButton: ImageView? = null
    private var testFragmentContainer: FrameLayout? = null
    /**
     * Assigned in onCreate. Every later use goes through a safe call.
     */
    private var viewModel: OTABivyStickUpdateModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ota_bivystick_update)

        // finish() does not stop onCreate, so the views and observers below are still set up even
        // when the screen is closing.
        finishIfFirmwareUpdateUnsupported()
        setDeviceChargingPortObserver()

        // ViewModelProviders.of(this) returns the same model instance for this activity across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(OTABivyStickUpdateModel::class.java)

        startUpdateButton = findViewById(R.id.ota_update_action_button)
        uploadProgressBar = findViewById(R.id.ota_update_upload_progress)
        progressBar = findViewById(R.id.ota_update_progress)
        statusText = findViewById(R.id.ota_update_status)
        testingButton = findViewById(R.id.ota_update_alert_icon)
        testFragmentContainer = findViewById(R.id.ota_testing_fragment)
        connectedBivyStickButton = findViewById(R.id.ota_update_connect_bivystick)
        backButton = findViewById(R.id.ota_update_back)
        closeButton = findViewById(R.id.ota_update_close)

        startUpdateButton?.setOnClickListener(this)
        connectedBivyStickButton?.setOnClickListener(this)
        backButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)


        // Long press on the alert icon opens the firmware testing screen
        testingButton?.setOnLongClickListener{
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.ota_testing_fragment, OtaBsFirmwareTestingFragment())
                .addToBackStack("Testing")
                .commit()
            true
        }

        // These run last so every callback finds its views already assigned. LiveData delivers the
        // latest value to an observer once the activity is started.
        setUpdateProgressStateObserver()
        setUpdateProgressObserver()
        setDeviceConnectionObserver()
        setErrorStateObserver()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.ota_update_action_button -> {
                if (isDeviceCharging) {
                    // A null result is treated as a failed update: setErrorState re-enables the
                    // button and relabels it as a retry.
                    val bytes = BivyStickFirmwareUpdateManager.getFirmwareFileFromDisk()
                    if (bytes != null) {
                        // While this is true, the back and close buttons and the system back key
                        // show a toast instead of finishing. Only COMPLETE, setErrorState and a
                        // missing device set it back to false.
                        updateInProgress = true
                        startFirmwareUpdate(bytes)
                    } else {
                        val error = appCtx.getString(R.string.ota_update_failed)
                        setErrorState(error)
                    }
                } else {
                    Log.d(TAG, "Bivy Stick not charging!")
                    Toast.makeText(appCtx,getString(R.string.connect_bivy_stick_charger), Toast.LENGTH_LONG).show()
                }
            }
            R.id.ota_update_connect_bivystick -> {
                statusText?.text = getString(R.string.connecting)
                BivyStickBleManager.discoverAndConnectDevice(null)
                // The connect button stays disabled until the connection observer reports no
                // usable device and calls setBivyStickNotConnectedState.
                setConnectBivyStickEnabled(false)
            }
            R.id.ota_update_back -> {
                if(updateInProgress) {
                    Toast.makeText(this, getString(R.string.firmware_update_in_progress_cant_close), Toast.LENGTH_LONG).show()
                } else {
                    finish()
                }
            }
            R.id.ota_update_close -> {
                if(updateInProgress) {
                    Toast.makeText(this, getString(R.string.firmware_update_in_progress_cant_close), Toast.LENGTH_LONG).show()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Applies the same guard as the back and close buttons, so no route out of the screen finishes
     * it during an update.
     */
    override fun onBackPressed() {
        if(updateInProgress) {
            Toast.makeText(this, getString(R.string.firmware_update_in_progress_cant_close), Toast.LENGTH_LONG).show()
            return
        }
       super.onBackPressed()
    }

    private fun finishIfFirmwareUpdateUnsupported() {
        // The screen stays open only when the device is both connected and reports version V2.
        // Failing either check shows the toast and finishes.
        if(BivyStickBleManager.getBivyStickState() != BivyStickState.STATE_CONNECTED
            || BivyStickDeviceData.connectedBivyStickVersion != BivyStickVersion.BIVY_STICK_V2) {
            Toast.makeText(this, getString(R.string.update_available_only_for_v2), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun setUpdateProgressStateObserver() {
        // VALIDATING and UPLOADING share the uploading text. IDLE, PAUSED, SUCCESS and NONE only
        // log.
        viewModel?.updateProgressState?.observe(this, Observer { state ->

            when(state) {
                OtaUpdateState.IDLE -> Log.d(TAG, "Idle")
                OtaUpdateState.VALIDATING -> {
                    Log.d(TAG, "Validating")
                    statusText?.text = getString(R.string.uploading)
                }
                OtaUpdateState.UPLOADING -> {
                    Log.d(TAG, "Uploading")
                    statusText?.text = getString(R.string.uploading)
                }
                OtaUpdateState.PAUSED -> Log.d(TAG, "Paused")
                OtaUpdateState.TESTING -> {
                    Log.d(TAG, "Testing")
                    statusText?.text = ""
                    // From here on the connection observer stops redrawing, so a reconnect during
                    // testing cannot reset the layout.
                    isTestingState = true
                }
                OtaUpdateState.CONFIRMING -> {
                    Log.d(TAG, "Confirming")
                    progressBar?.visibility = View.VISIBLE
                }
                OtaUpdateState.RESETTING -> {
                    Log.d(TAG, "Resetting")
                    uploadProgressBar?.visibility = View.INVISIBLE
                    progressBar?.visibility = View.VISIBLE

                    // The resetting layout is applied again 15000 ms (15 s) after RESETTING
                    // arrives, only if the update is still resetting by then.
                    Handler().postDelayed({
                        if (viewModel?.updateProgressState?.value == OtaUpdateState.RESETTING) {
                            setFirmwareResettingState()
                        }
                    }, 15000)
                }
                OtaUpdateState.COMPLETE -> {
                    Log.d(TAG, "Complete")
                    // Setting this stored flag to false, and posting null to newFirmwareAvailable
                    // below, mark that no firmware update is pending any more.
                    AppSettings.setBooleanValue(appCtx, "BIVYSTICK_FIRMWARE_UPDATE", false)
                    statusText?.text = ""
                    progressBar?.visibility = View.VISIBLE
                    BivyStickRegisterManager.newFirmwareAvailable.postValue(null)
                    Log.d(TAG, "Complete: isDeviceConnected: $isDeviceConnected")
                    updateInProgress = false
                    statusText?.text = getString(R.string.update_successful)
                    // Only the close button is left visible. Clicking it finishes the screen,
                    // because updateInProgress is now false.
                    startUpdateButton?.visibility = View.INVISIBLE
                    connectedBivyStickButton?.visibility = View.INVISIBLE
                    progressBar?.visibility = View.INVISIBLE
                    closeButton?.visibility = View.VISIBLE

                    // Cancels the notification by its fixed id,
                    // BIVY_STICK_UPDATE_FIRMWARE_NOTIFICATION_ID.
                    dismissNotification()
                    BivyStickBleManager.notifyFirmwareUpdateChanged()

                }
                OtaUpdateState.SUCCESS -> Log.d(TAG, "SUCCESS")
                // A LiveData value can be null, so null is handled together with NONE.
                OtaUpdateState.NONE, null -> Log.d(TAG, "NONE")
            }

        })
    }


    private fun dismissNotification() {
        val notificationManager = NotificationManagerCompat.from(appCtx)
        notificationManager.cancel(BIVY_STICK_UPDATE_FIRMWARE_NOTIFICATION_ID)
    }

    /**
     * Reached only from startFirmwareUpdate once a device is known. It shows the upload bar that
     * setUpdateProgressObserver fills.
     */
    private fun setBivyStickUpdateStartingState() {
        setUpdateButtonEnabled(false)
        uploadProgressBar?.visibility = View.VISIBLE
        startUpdateButton?.background = resources.getDrawable(R.drawable.confirm_button_primary_disabled)
    }

    /**
     * Used when the link is lost or there is no device. The user can reconnect but cannot start an
     * update.
     */
    private fun setBivyStickNotConnectedState() {
        setConnectBivyStickEnabled(true)
        statusText?.text = getString(R.string.bivystick_not_connected)
        setUpdateButtonEnabled(false)
        startUpdateButton?.background = resources.getDrawable(R.drawable.confirm_button_primary_disabled)
    }

    private fun setUpdateProgressObserver() {
        // A null progress value resets the bar to 0.
        viewModel?.progressLiveData?.observe(this, Observer { progress ->
            uploadProgressBar?.progress = progress ?: 0
        })
    }

    private fun setErrorStateObserver() {
        // Null errors are ignored. Any message is shown through setErrorState.
        viewModel?.errorLiveData?.observe(this, Observer { error ->
            error?.let { setErrorState(it) }
        })
    }

    /**
     * Returns the screen to a retry-ready state. Both progress bars are hidden, and both flags are
     * cleared so the screen can be left again and connection changes redraw it.
     */
    private fun setErrorState(errorMessage: String) {
        statusText?.text = errorMessage
        setUpdateButtonEnabled(true)
        uploadProgressBar?.progress = 0
        uploadProgressBar?.visibility = View.INVISIBLE
        progressBar?.visibility = View.INVISIBLE
        updateInProgress = false
        isTestingState = false
        startUpdateButton?.text = getString(R.string.retry_update)
    }

    private fun setDeviceConnectionObserver() {
        // A connected V2 device outside testing shows the connected text. The start button is
        // enabled only when no update is running, so a reconnect in mid-update keeps it disabled.
        // Any other case shows the not-connected state unless testing is active.
        BivyStickBleManager.getIsDeviceConnectedLiveData().observe(this, Observer { connected ->
            isDeviceConnected = connected
            if(isDeviceConnected && BivyStickDeviceData.connectedBivyStickVersion == BivyStickVersion.BIVY_STICK_V2 && !isTestingState) {
                statusText?.text = resources.getString(R.string.bivy_stick_connected)
                setConnectBivyStickEnabled(false)
                setUpdateButtonEnabled(!updateInProgress)
            } else {
                if(!isTestingState) {
                    setBivyStickNotConnectedState()
                }
            }
        })
    }

    private fun setDeviceChargingPortObserver() {
       // Called once, before the observer is attached. The observer only records each value and
       // changes no view.
       BivyStickBleManager.getChargePortInfo()
        BivyStickDeviceData.isDeviceCharging.observe(this, Observer { charging ->
            Log.d(TAG, "Is device charging: $charging")
            isDeviceCharging = charging
        })
    }

    /**
     * Enablement is shown through isClickable and the background drawable only. isEnabled is never
     * changed.
     */
    private fun setUpdateButtonEnabled(enabled: Boolean) {
        startUpdateButton?.isClickable = enabled
        if (enabled) {
            startUpdateButton?.background = resources.getDrawable(R.drawable.confirm_button_primary)
        } else {
            startUpdateButton?.background = resources.getDrawable(R.drawable.confirm_button_primary_disabled)
        }
    }

    /**
     * Applies the same visibility as the RESETTING branch. It is called again by the delayed check
     * there.
     */
    private fun setFirmwareResettingState() {
        progressBar?.visibility = View.VISIBLE
        uploadProgressBar?.visibility = View.INVISIBLE
    }

    /**
     * Uses the same isClickable and background pattern as setUpdateButtonEnabled, here for the
     * connect button.
     */
    private fun setConnectBivyStickEnabled(enabled: Boolean) {
        if(enabled){
            connectedBivyStickButton?.background = resources.getDrawable(R.drawable.confirm_button_primary)
        } else {
            connectedBivyStickButton?.background = resources.getDrawable(R.drawable.confirm_button_primary_disabled)
        }
        connectedBivyStickButton?.isClickable = enabled
    }


    /**
     * Reads BlueToothConnection.bluetoothDevice at call time. If it is null, this clears the
     * updateInProgress flag the caller just set, so the screen can be closed again.
     */
    fun startFirmwareUpdate(data: ByteArray) {
        val device = BlueToothConnection.bluetoothDevice
        if (device != null) {
            setBivyStickUpdateStartingState()
            // From here the results arrive only through the view model's LiveData observers.
            viewModel?.update(device, data)
        } else {
            Log.d(TAG, "error")
            updateInProgress = false
            setBivyStickNotConnectedState()
        }
    }

}
