/*
 * Lets the user pick a firmware image, checks it, and hands its bytes to the host activity to
 * start an update. Picking goes through the inherited file-browser flow, which calls back into
 * this class. onFileSelected shows the name and size, and onFileLoaded checks the bytes by
 * computing the image hash. On success it enables the start button, sets isImageFileReady and
 * keeps the content in data. On failure it routes to onFileLoadingFailed. Pressing start removes
 * this fragment and calls startFirmwareUpdate, so the host must be an OtaBivyStickUpdateActivity.
 */
package com.syrolix.bivy.activity.bivystick.otaupdate

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.syrolix.bivy.R
import com.syrolix.bivy.helper.Utils
import io.runtime.mcumgr.exception.McuMgrException
import io.runtime.mcumgr.image.McuMgrImage

class OtaBsFirmwareTestingFragment : FileBrowserFragment(), View.OnClickListener {
    private val TAG = OtaBsFirmwareTestingFragment::class.java.simpleName

    /**
     * Set true only once the hash has been computed, and reset by onFileCleared and
     * onFileLoadingFailed; it is the only check the start button makes.
     */
    var isImageFileReady = false
    /**
     * Filled from getFileContent on a good load, not from the onFileLoaded parameter, and nulled
     * on any failure.
     */
    var data: ByteArray? = null

    var fileNameText: TextView? = null
    var fileSizeText: TextView? = null
    var fileHashText: TextView? = null
    var statusText: TextView? = null

    var selectFileButton: Button? = null
    var startUpdateButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ota_bivystick_firmware_testing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fileNameText = view.findViewById(R.id.ota_testing_file_name)
        fileSizeText = view.findViewById(R.id.ota_testing_file_size)
        fileHashText = view.findViewById(R.id.ota_testing_file_hash)
        selectFileButton = view.findViewById(R.id.ota_testing_select_file)
        startUpdateButton = view.findViewById(R.id.ota_testing_start_update)

        selectFileButton?.setOnClickListener(this)
        startUpdateButton?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ota_testing_select_file -> selectFile("application/*")
            R.id.ota_testing_start_update -> {

                // data!! relies on onFileLoaded setting the flag and data together. onFileCleared
                // lowers the flag without nulling data.
                if (isImageFileReady) {
                    val fm = activity?.supportFragmentManager
                    // commit() schedules the removal rather than running it at once, so
                    // startFirmwareUpdate is called before this fragment is actually gone.
                    fm?.beginTransaction()?.remove(this)?.commit()
                    (activity as OtaBivyStickUpdateActivity).startFirmwareUpdate(data!!)
                } else {
                    statusText?.setText("Please select an image file that is compatible!")
                }
            }
        }
    }


    override fun onFileSelected(fileName: String, fileSize: Int) {
        fileNameText?.setText(fileName)
        fileSizeText?.setText(getString(R.string.image_upgrade_size_value, fileSize))
    }

    override fun onFileLoaded(data: ByteArray) {
        try {
            // A McuMgrException from getHash counts as an invalid image, which makes this call the
            // compatibility check.
            val hash = McuMgrImage.getHash(data)
            fileHashText?.setText(Utils.toHex(hash))
            startUpdateButton?.setBackground(resources.getDrawable(R.drawable.confirm_button_primary))
            startUpdateButton?.setEnabled(true)
            statusText?.setText("READY")
            isImageFileReady = true;
            this.data = getFileContent()
        } catch (e: McuMgrException) {
            // Drops both the local bytes and the base class content, then reuses the failure path
            // so the button is disabled and greyed the same way.
            this.data = null
            clearFileContent()
            onFileLoadingFailed(R.string.image_error_file_not_valid)
        }
    }

    override fun onFileCleared() {
        isImageFileReady = false;
        startUpdateButton?.setEnabled(false)
        statusText?.setText("File Cleared!")
    }

    /**
     * error is a string resource id, resolved with getString for the message.
     */
    override fun onFileLoadingFailed(error: Int) {
        Log.d(TAG, "Error loading the file!")
        this.data = null
        this.isImageFileReady = false;
        statusText?.setText("Error: ${getString(error)}")
        startUpdateButton?.setBackground(resources.getDrawable(R.drawable.confirm_button_primary_disabled))
        startUpdateButton?.setEnabled(false)
    }
}
