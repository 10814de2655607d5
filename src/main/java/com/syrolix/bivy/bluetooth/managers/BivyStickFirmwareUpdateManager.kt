/*
 * Fetches a Bivy Stick firmware image through a callback-based API and saves it in the app's files
 * directory under a file named by its version string. The saved version is kept in AppSettings,
 * which is the state linking the save step to later reads. After a successful save it posts a
 * notification that opens OtaBivyStickUpdateActivity, sets the update flag and tells
 * BivyStickBleManager. getFirmwareFileFromDisk returns data only after a download has been saved,
 * and isFirmwareUpdateAvailable clears the flag once the device's version catches up.
 */
package com.syrolix.bivy.bluetooth.managers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.bivystick.otaupdate.OtaBivyStickUpdateActivity
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.BivyFirmwareUpdateApi
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BIVY_STICK_UPDATE_FIRMWARE_NOTIFICATION_ID
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickDeviceData
import com.syrolix.bivy.helper.FirebaseLog
import com.syrolix.bivy.helper.Utils
import okhttp3.ResponseBody
import splitties.init.appCtx
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object BivyStickFirmwareUpdateManager {

    val TAG = BivyStickFirmwareUpdateManager::class.java.simpleName

    /**
     * Ends with the separator, so appending a version string gives the full file path directly;
     * for example, version "42" becomes the files directory plus "/42".
     */
    val filePath = appCtx.filesDir.toString() + File.separator
    var latestFirmwareVersion: Int = 0
    /**
     * Set only after a successful save, and held only in memory, so unlike the AppSettings key it
     * does not outlive the process.
     */
    private var latestStoredFirmwareVersion: String? = null

    /**
     * Auto-cancel removes the notification when tapped. The fixed ID makes a later notification
     * replace an earlier one instead of stacking.
     */
    private fun createFirmwareUpdateNotification() {
        val resultIntent = Intent(appCtx, OtaBivyStickUpdateActivity::class.java)
        val resultPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.getActivity(
            appCtx,
            0 /* Request code */,
            resultIntent,
            PendingIntent.FLAG_IMMUTABLE
        ) else PendingIntent.getActivity(
            appCtx, 0 /* Request code */, resultIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(
            appCtx, appCtx.getString(R.string.default_notification_channel_id)
        )
            .setSmallIcon(Utils.getNotificationIcon())
            .setWhen(System.currentTimeMillis())
            .setContentTitle("Bivy Stick firmware update available!")
            .setContentText("Tap to update to the latest firmware.")
            .setContentIntent(resultPendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
        // The channel must exist before notify on API 26 and later, or the notification is not
        // shown. Creating it again with the same ID is harmless, so this runs on every
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            createNotificationChanel()
        }
        NotificationManagerCompat.from(appCtx).notify(BIVY_STICK_UPDATE_FIRMWARE_NOTIFICATION_ID, builder.build())
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChanel() {
        // The same string serves as both the channel ID and the builder's channel ID, so the two
        // stay in step.
        val name = appCtx.getString(R.string.default_notification_channel_id)
        val channel = NotificationChannel(
            name, "Bivy Stick", NotificationManager.IMPORTANCE_HIGH
        )
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        val notificationManager =
            appCtx.getSystemService(
                NotificationManager::class.java
            )
        notificationManager?.createNotificationChannel(channel)
    }

    /**
     * Takes ownership of body and closes it on every path. Returns true if the same version is
     * already on disk or the full copy succeeds. Returns false on any IOException.
     */
    private fun saveFirmwareFileToDisk(body: InputStream, availableFirmwareVersion: String): Boolean {
        return try {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            val lastSaveFirmwareUpdate = AppSettings.getString(appCtx, "BIVYSTICK_LAST_SAVE_FIRMWARE_UPDATE", null)

            val fullFilePath = filePath + availableFirmwareVersion
            val writtenFile = File(fullFilePath)

            // Both checks are needed: if the stored version matches but its file was deleted, the
            // download is written again rather than reported as present.
            if (availableFirmwareVersion == lastSaveFirmwareUpdate && writtenFile.exists()) {
                Log.d(TAG, "#saveFirmwareFileToDisk Firmware File already downloaded!")
                body.close()
                return true
            }

            try {
                // Copies in 4 KB chunks, so the whole image is never held in memory during the
                // copy.
                val fileReader = ByteArray(4096)
                var fileSizeDownloaded: Long = 0
                inputStream = body
                outputStream = FileOutputStream(writtenFile)
                while (true) {
                    val read: Int = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    // For a 10000-byte image, the reads return 4096, 4096 and 1808 bytes, so the
                    // log shows 4096, 8192 and then 10000.
                    fileSizeDownloaded += read.toLong()
                    Log.d(TAG, "#writeResponseToDisk firmware size: $fileSizeDownloaded.")
                }
                outputStream.flush()
                // The version key is written only after the whole copy and flush succeed, so an
                // interrupted copy never becomes the version that getFirmwareFileFromDisk reads.
                AppSettings.setStringValue(appCtx, "BIVYSTICK_LAST_SAVE_FIRMWARE_UPDATE", availableFirmwareVersion)
                true
            } catch (e: IOException) {
                false
            } finally {
                // An IOException thrown while closing replaces the result of the try block and
                // reaches the outer catch, so it returns false even after a full copy.
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            // Closing the streams failed
            false
        }
    }

    /**
     * Returns at once. The outcome arrives later in the callback, so callers cannot assume the
     * file exists when this returns.
     */
    fun downloadLatestFirmware(availableFirmwareVersion: String) {
        BivyFirmwareUpdateApi.downloadFirmwareImageTwo(
            availableFirmwareVersion,
            object : ApiCallback<retrofit2.Response<ResponseBody?>> {
                override fun onSuccess(responseObject: retrofit2.Response<ResponseBody?>?) {
                    var isSaveToDiskSuccessful = false
                    // A null response or a null body leaves the flag false, so both cases take the
                    // same write-failure path as a failed copy.
                    val body = responseObject?.body()?.byteStream()
                    if (body != null) {
                        isSaveToDiskSuccessful = saveFirmwareFileToDisk(body, availableFirmwareVersion)
                    }
                    if (isSaveToDiskSuccessful) {
                        latestStoredFirmwareVersion = availableFirmwareVersion
                        createFirmwareUpdateNotification()
                        val bundle = Bundle()
                        bundle.putString(
                            "method",
                            "downloadLatestFirmwareONSUCCESS"
                        )
                        bundle.putString(
                            "message",
                            "Firmware successfully downloaded and saved!"
                        )
                        FirebaseLog.log(
                            OtaBivyStickUpdateActivity::class.java.simpleName,
                            bundle
                        )
                        // This flag is set true only here and set false only in
                        // isFirmwareUpdateAvailable. BivyStickBleManager is notified after each
                        // change.
                        AppSettings.setBooleanValue(
                            appCtx,
                            "BIVYSTICK_FIRMWARE_UPDATE",
                            true
                        )
                        BivyStickBleManager.notifyFirmwareUpdateChanged()
                    } else {
                        val bundle = Bundle()
                        bundle.putString(
                            "method",
                            "downloadLatestFirmwareONSUCCESS"
                        )
                        bundle.putString(
                            "errorMessage",
                            " write to disk failed!"
                        )
                        FirebaseLog.log(
                            OtaBivyStickUpdateActivity::class.java.simpleName,
                            bundle
                        )
                        Log.e(TAG, "#downloadLatestFirmware: write to disk failed!")
                    }
                }

                override fun onFailure(error: Throwable?) {
                    val bundle = Bundle()
                    bundle.putString("method", "downloadLatestFirmwareONFAILURE")
                    bundle.putString("errorMessage", error?.message)
                    Log.e(TAG, "#downloadLatestFirmware: error:${error?.message}")
                }

            })
    }

    /**
     * Reads the whole file into memory. Returns null if no version was ever stored or if the
     * stored version's file is gone.
     */
    fun getFirmwareFileFromDisk(): ByteArray? {
        val lastSavedVersion = AppSettings.getString(appCtx, "BIVYSTICK_LAST_SAVE_FIRMWARE_UPDATE", null) ?: return null
        val fullFilePath = filePath + lastSavedVersion
        val readFile = File(fullFilePath)
        // The stored version may name a file that is not on disk.
        if (!readFile.exists()) return null
        return readFile.readBytes()
    }

    /**
     * Compares numerically. With device 5 and available 7, it returns true and leaves the flag
     * unchanged. With device 7 and available 7, it clears the flag, notifies, and returns false.
     */
    fun isFirmwareUpdateAvailable(availableFirmwareVersion: Int): Boolean {
        val currentFirmwareVersion = BivyStickDeviceData.getFirmwareVersionValue()?.toInt() ?: 0
        // A version of 0, including a missing value, is treated as unknown: it returns false
        // without touching the flag, so a stale true flag stays set.
        if (currentFirmwareVersion == 0) {
            Log.d(BivyStickRegisterManager.TAG, "Current firmware is 0")
            return false
        }
        if (currentFirmwareVersion >= availableFirmwareVersion) {
            AppSettings.setBooleanValue(
                appCtx,
                "BIVYSTICK_FIRMWARE_UPDATE",
                false
            )
            BivyStickBleManager.notifyFirmwareUpdateChanged()
        }
        return currentFirmwareVersion < availableFirmwareVersion
    }
}
