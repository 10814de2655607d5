package com.syrolix.bivy.activity.bivystick.otaupdate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.fragment.app.Fragment
import com.syrolix.bivy.R
import java.io.IOException

/**
 * Base for fragments that let the user pick one file and use its bytes. selectFile opens the
 * system picker; the chosen file is reported through onFileSelected, read whole into memory and
 * handed to onFileLoaded, or onFileLoadingFailed gets a string resource id.
 */
open class FileBrowserFragment : Fragment() {
    private val TAG = FileBrowserFragment::class.java.simpleName

    private var loadedContent: ByteArray? = null

    fun selectFile(mimeType: String) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = mimeType
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        try {
            startActivityForResult(intent, SELECT_FILE_REQ)
        } catch (e: ActivityNotFoundException) {
            Log.d(TAG, "No app to pick a file: $e")
            onFileLoadingFailed(R.string.file_loader_error_loading_failed)
        }
    }

    /** The bytes of the last file loaded, or null when none is loaded or it was cleared. */
    fun getFileContent(): ByteArray? = loadedContent

    fun clearFileContent() {
        loadedContent = null
        onFileCleared()
    }

    open fun onFileSelected(fileName: String, fileSize: Int) {}

    open fun onFileLoaded(data: ByteArray) {}

    open fun onFileCleared() {}

    open fun onFileLoadingFailed(error: Int) {}

    @Deprecated("Deprecated in Fragment")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != SELECT_FILE_REQ || resultCode != Activity.RESULT_OK) {
            return
        }
        val uri = data?.data
        if (uri == null) {
            onFileLoadingFailed(R.string.file_loader_error_loading_failed)
            return
        }
        reportNameAndSize(uri)
        try {
            val bytes = requireContext().contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: throw IOException("No stream for $uri")
            loadedContent = bytes
            onFileLoaded(bytes)
        } catch (e: IOException) {
            Log.d(TAG, "Reading $uri failed: $e")
            loadedContent = null
            onFileLoadingFailed(R.string.file_loader_error_loading_failed)
        } catch (e: SecurityException) {
            Log.d(TAG, "Reading $uri not allowed: $e")
            loadedContent = null
            onFileLoadingFailed(R.string.file_loader_error_loading_failed)
        }
    }

    /**
     * Name and size come from the provider's OpenableColumns; a provider without them gives the
     * last path segment and a size of 0.
     */
    private fun reportNameAndSize(uri: Uri) {
        var name = uri.lastPathSegment ?: ""
        var size = 0
        requireContext().contentResolver
            .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (nameIndex >= 0 && !cursor.isNull(nameIndex)) name = cursor.getString(nameIndex)
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) size = cursor.getInt(sizeIndex)
                }
            }
        onFileSelected(name, size)
    }

    companion object {
        private const val SELECT_FILE_REQ = 1
    }
}
