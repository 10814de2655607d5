/*
 * Runs an over-the-air firmware update of a Bluetooth device through the mcumgr library and
 * exposes its progress to the UI as LiveData. update opens a BLE transport, builds an ImageManager
 * and a FirmwareUpgradeManager on it, and starts the upgrade in test-and-confirm mode. The manager
 * then reports back through the FirmwareUpgradeCallback methods, which map its states to
 * OtaUpdateState values and upload progress to a percentage. Separately, readFirmwareUpdate lists
 * the image slots, keeps the hash of the unconfirmed image and may start testFirmwareUpdate.
 * updateFirmwareState recomputes the test, confirm and erase flags from each listing, and those
 * flags gate the image commands.
 */
package com.syrolix.bivy.activity.bivystick.otaupdate

import android.bluetooth.BluetoothDevice
import android.util.Log
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syrolix.bivy.R
import com.syrolix.bivy.helper.FirebaseLog
import io.runtime.mcumgr.McuMgrCallback
import io.runtime.mcumgr.McuMgrErrorCode
import io.runtime.mcumgr.McuMgrTransport
import io.runtime.mcumgr.ble.McuMgrBleTransport
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback
import io.runtime.mcumgr.dfu.FirmwareUpgradeController
import io.runtime.mcumgr.dfu.FirmwareUpgradeManager
import io.runtime.mcumgr.exception.McuMgrErrorException
import io.runtime.mcumgr.exception.McuMgrException
import io.runtime.mcumgr.managers.ImageManager
import io.runtime.mcumgr.response.McuMgrResponse
import io.runtime.mcumgr.response.img.McuMgrImageStateResponse
import splitties.init.appCtx

/**
 * Implements FirmwareUpgradeCallback so that update can pass this instance to the upgrade manager
 * as its listener.
 */
class OTABivyStickUpdateModel : ViewModel(), FirmwareUpgradeCallback {

  private val TAG = OTABivyStickUpdateModel::class.java.simpleName

  /**
   * Replaced on every update call; the previous transport is released first, and the current one
   * is released in onCleared.
   */
  private var transporter: McuMgrTransport? = null
  private var imageManager: ImageManager? = null
  private var firmwareUpgradeManager: FirmwareUpgradeManager? = null

  /**
   * Set only by readFirmwareUpdate; it is null until a listing has been read, or when the only
   * listed image is already confirmed.
   */
  private var hash: ByteArray? = null
  /**
   * These three flags start false and change only when updateFirmwareState receives a non-null
   * response.
   */
  private var isTestAvailable = false
  private var isConfirmAvailable = false
  private var isEraseAvailable = false

  /**
   * Callbacks that may run off the main thread use postValue; the direct value assignments in
   * onUpgradeStarted and onUploadProgressChanged require the main thread.
   */
  val updateProgressState: MutableLiveData<OtaUpdateState?> = MutableLiveData()
  val progressLiveData: MutableLiveData<Int?> = MutableLiveData()
  val errorLiveData = MutableLiveData<String?>()
  /**
   * Set true when an image command starts and false again in updateFirmwareState, on both success
   * and error.
   */
  private val commandInProgress = MutableLiveData<Boolean?>()

  /**
   * Sends the confirm command with the current hash; the response goes through
   * updateFirmwareState, which refreshes the flags.
   */
  private fun confirmFirmwareUpdate() {
    if (!isConfirmAvailable) {
      Log.e(TAG, "Confirm not available!")
      errorLiveData.postValue(appCtx.getString(R.string.ota_update_failed))
      return
    }
    commandInProgress.value = true
    errorLiveData.value = null
    // With no imageManager no command is sent, and commandInProgress stays true.
    if (imageManager != null) {
      imageManager!!.confirm(
        hash,
        object : McuMgrCallback<McuMgrImageStateResponse> {
          override fun onResponse(response: McuMgrImageStateResponse) {
            updateFirmwareState(response)
          }

          override fun onError(error: McuMgrException) {
            FirebaseLog.log(OtaBivyStickUpdateActivity::class.java.simpleName,
              bundleOf("method" to "confirmFirmwareUpdateERROR", "errorMessage" to error.message, "lastState" to updateProgressState.value.toString()))
            Log.e(TAG, error.message.toString())
            errorLiveData.postValue(appCtx.getString(R.string.ota_update_failed))
            // A null response leaves the three flags unchanged and only clears commandInProgress.
            updateFirmwareState(null)
          }
        })
    }
  }

  /**
   * After a successful erase the slots are listed again, which can chain into testFirmwareUpdate
   * if slot 1 is not pending.
   */
  private fun eraseFirmwareUpdate() {
    if (!isEraseAvailable) {
      Log.e(TAG, "Erase not available. There is no image in slot1 that is not already confirmed!")
      errorLiveData.postValue(appCtx.getString(R.string.ota_update_failed))
      return
    }
    commandInProgress.value = true
    errorLiveData.value = null
    if (imageManager != null) {
      imageManager!!.erase(
        object : McuMgrCallback<McuMgrResponse> {
          override fun onResponse(response: McuMgrResponse) {
            readFirmwareUpdate()
          }

          override fun onError(error: McuMgrException) {
            FirebaseLog.log(OtaBivyStickUpdateActivity::class.java.simpleName,
              bundleOf("method" to "eraseFirmwareUpdateERROR", "errorMessage" to error.message, "lastState" to updateProgressState.value.toString()))
            // Unlike the other error paths, this posts the library's own message rather than the
            // localized failure text.
            errorLiveData.postValue(error.message)
            updateFirmwareState(null)
          }
        })
    }
  }

  private fun resetFirmware() {
    commandInProgress.value = true
  }

  /**
   * Maps each upgrade manager state to the matching UI state and logs it; a null or unlisted state
   * changes nothing.
   */
  override fun onStateChanged(
    prevState: FirmwareUpgradeManager.State?,
    newState: FirmwareUpgradeManager.State?
  ) {
    when (newState) {
      FirmwareUpgradeManager.State.UPLOAD -> {
        Log.d(TAG, "#onStateChanged: UPLOAD")
        FirebaseLog.log(OtaBivyStickUpdateActivity::class.java.simpleName,
          bundleOf("method" to "onStateChanged", "newState" to "UPLOAD"))
        updateProgressState.postValue(OtaUpdateState.UPLOADING)
      }
      FirmwareUpgradeManager.State.TEST -> {
        Log.d(TAG, "#onStateChanged: TEST")
        FirebaseLog.log(OtaBivyStickUpdateActivity::class.java.simpleName,
          bundleOf("method" to "onStateChanged", "newState" to "TEST"))
        updateProgressState.postValue(OtaUpdateState.TESTING)
      }
      FirmwareUpgradeManager.State.CONFIRM -> {
        Log.d(TAG, "#onStateChanged: CONFIRM")
        FirebaseLog.log(OtaBivyStickUpdateActivity::class.java.simpleName,
          bundleOf("method" to "onStateChanged", "newState" to "CONFIRM"))
        updateProgressState.postValue(OtaUpdateState.CONFIRMING)
      }
      FirmwareUpgradeManager.State.RESET -> {
        Log.d(TAG, "#onStateChanged: RESET")
        FirebaseLog.log(OtaBivyStickUpdateActivity::class.java.simpleName,
          bundleOf("method" to "onStateChanged", "newState" to "RESET"))
        updateProgressState.postValue(OtaUpdateState.RESETTING)
      }
      FirmwareUpgradeManager.State.NONE -> {
        Log.d(TAG, "#onStateChanged: NONE")
        FirebaseLog.log(OtaBivyStickUpdateActivity::class.java.simpleName,
          bundleOf("method" to "onStateChanged", "newState" to "NONE"))
        updateProgressState.postValue(OtaUpdateState.NONE)
      }
      FirmwareUpgradeManager.State.VALIDATE -> {
        Log.d(TAG, "#onStateChanged: VALIDATE")
        FirebaseLog.log(OtaBivyStickUpdateActivity::class.java.simpleName,
          bundleOf("method" to "onStateChanged", "newState" to "VALIDATE"))
        updateProgressState.postValue(OtaUpdateState.VALIDATING)
      }
      else -> {}
    }
  }

  /**
   * Cancelling resets the progress bar and returns the UI to IDLE.
   */
  override fun onUpgradeCanceled(state: FirmwareUpgradeManager.State?) {
    progressLiveData.postValue(0)
    updateProgressState.postValue(OtaUpdateState.IDLE)
  }

  override fun onUpgradeCompleted() {
    progressLiveData.postValue(0)
    updateProgressState.postValue(OtaUpdateState.COMPLETE)
  }

  /**
   * Failure resets progress but leaves updateProgressState at its last value; the UI learns of the
   * failure only through errorLiveData.
   */
  override fun onUpgradeFailed(state: FirmwareUpgradeManager.State?, error: McuMgrException?) {
    progressLiveData.postValue(0)
    Log.d(TAG, error?.message.toString())
    errorLiveData.postValue(appCtx.getString(R.string.ota_update_failed))
  }

  override fun onUpgradeStarted(controller: FirmwareUpgradeController?) {
    updateProgressState.value = OtaUpdateState.VALIDATING
  }

  override fun onUploadProgressChanged(bytesSent: Int, imageSize: Int, timestamp: Long) {
    // Multiplying by 100f in floating point keeps the fraction: 512 bytes of 2048 gives 51200 /
    // 2048 = 25, whereas integer division 512 / 2048 would give 0 before scaling.
    progressLiveData.value = (bytesSent * 100f / imageSize).toInt()
  }

  /**
   * Lists the image slots and refreshes the flags first, so the isTestAvailable check below
   * reflects this very listing.
   */
  fun readFirmwareUpdate() {
    if (imageManager != null) {
      imageManager!!.list(
        object : McuMgrCallback<McuMgrImageStateResponse> {
          override fun onResponse(response: McuMgrImageStateResponse) {
            updateFirmwareState(response)
            if (response.images != null
              && response.images.isNotEmpty()
            ) {
              // Use the hash of the image that is not yet confirmed
              hash =
                if (!response.images[0].confirmed) {
                  response.images[0].hash
                } else {
                  // For example, with a confirmed image in slot 0 and a second image listed, slot
                  // 1's hash is used; with a single confirmed image the hash becomes null and
                  // testFirmwareUpdate will refuse.
                  response.images.getOrNull(1)?.hash
                }
            }
            if (isTestAvailable) {
              testFirmwareUpdate()
            }
          }

          override fun onError(error: McuMgrException) {
            FirebaseLog.log(OtaBivyStickUpdateActivity::class.java.simpleName,
              bundleOf("method" to "readFirmwareUpdateERROR", "errorMessage" to error.message, "lastState" to updateProgressState.value.toString()))
            Log.e(TAG, error.message.toString())
            errorLiveData.postValue(appCtx.getString(R.string.ota_update_failed))
            updateFirmwareState(null)
          }
        })
    }
  }

  /**
   * Marks the image identified by hash for testing; it stops with an error if no hash has been
   * read yet.
   */
  fun testFirmwareUpdate() {
    if (hash == null) {
      Log.e(TAG, "Firmware hash is empty!")
      errorLiveData.postValue(appCtx.getString(R.string.ota_update_failed))
      return
    }
    commandInProgress.value = true
    if (imageManager != null) {
      imageManager!!.test(
        hash!!,
        object : McuMgrCallback<McuMgrImageStateResponse> {
          override fun onResponse(response: McuMgrImageStateResponse) {
            updateFirmwareState(response)
          }

          override fun onError(error: McuMgrException) {
            FirebaseLog.log(OtaBivyStickUpdateActivity::class.java.simpleName,
              bundleOf("method" to "testFirmwareUpdateERROR", "errorMessage" to error.message, "lastState" to updateProgressState.value.toString()))
            // An error code of UNKNOWN is logged as the slot 1 image matching the active one and
            // reported with the localized text; any other error posts the raw message.
            if (error is McuMgrErrorException) {
              val code = error.code
              if (code == McuMgrErrorCode.UNKNOWN) {
                Log.e(TAG, "Image in slot 1 is identical to the active one.")
                errorLiveData.postValue(appCtx.getString(R.string.ota_update_failed))
                updateFirmwareState(null)
                return
              }
            }
            errorLiveData.postValue(error.message)
            updateFirmwareState(null)
          }
        })
    }
  }

  /**
   * Any earlier transport is released before a new one is opened, so only one connection is held
   * at a time.
   */
  fun update(device: BluetoothDevice, data: ByteArray) {
    try {
      transporter?.release()
      transporter =
        McuMgrBleTransport(appCtx, device)
      progressLiveData.value = 0
      if (transporter != null) {
        imageManager = ImageManager(transporter!!)
        // The callback is supplied both through the constructor and through the setter on the next
        // lines.
        firmwareUpgradeManager = FirmwareUpgradeManager(transporter!!, this)
        // The upgrade manager waits this long, in milliseconds, for the device to swap images
        // after reset.
        firmwareUpgradeManager?.setEstimatedSwapTime(30000)
        firmwareUpgradeManager?.setFirmwareUpgradeCallback(this)
        // In this mode the manager moves through validate, upload, test, reset and confirm, each
        // reported through onStateChanged.
        firmwareUpgradeManager?.setMode(FirmwareUpgradeManager.Mode.TEST_AND_CONFIRM)
        // Set before start so the UI shows a fresh state before the first callback arrives.
        updateProgressState.value = OtaUpdateState.IDLE
        firmwareUpgradeManager?.start(data)
      }
    } catch (e: McuMgrException) {
      Log.e(TAG, "Invalid image file!")
      errorLiveData.postValue(appCtx.getString(R.string.ota_update_failed))
    }
  }

  // Test, confirm and erase availability depend on the image in slot 1
  fun updateFirmwareState(response: McuMgrImageStateResponse?) {
    // Slot 1 is index 1, so at least two images must be listed; a null response or a single image
    // gives false.
    val hasAnImageInSlot1 = (response?.images?.size ?: 0) > 1
    if (response != null) {
      // For example, with a slot 1 image that is neither pending, permanent nor confirmed, all
      // three flags become true; with one image they all become false.
      val isNotPending = hasAnImageInSlot1 && !response.images[1].pending
      val isNotPermanent = hasAnImageInSlot1 && !response.images[1].permanent
      val isNotConfirmed = hasAnImageInSlot1 && !response.images[1].confirmed
      isTestAvailable = isNotPending
      isConfirmAvailable = isNotPermanent
      isEraseAvailable = isNotConfirmed
    }
    // Runs on every call, including error paths that pass null, so the busy flag never stays set
    // after a response.
    commandInProgress.value = false
  }

  /**
   * Releases the BLE transport when the ViewModel is destroyed, before the superclass cleanup.
   */
  override fun onCleared() {
    transporter?.release()
    super.onCleared()
  }


}
