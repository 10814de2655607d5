/*
 * Handles the updatePrivacy reply, making every callback on the main thread through mainHandler. A
 * network failure becomes onFailure, and a completed exchange becomes onSuccess(null), since the
 * callback type is NullResponse and carries no result. The body is still read into a
 * BinaryResponse; a read error is only logged, on the main thread.
 */
package com.syrolix.bivy.api

import android.content.Context
import android.os.Handler
import android.util.Log
import com.syrolix.bivy.api.model.BinaryResponse
import com.syrolix.bivy.api.model.NullResponse
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.apache.commons.io.IOUtils

class UpdateUserPrivacySettingsCallback(context: Context, val callback: ApiCallback<NullResponse>) : Callback {
    var mainHandler = Handler(context.mainLooper)

    override fun onFailure(call: Call, e: IOException) {
        mainHandler.post {
            println("request failed: " + e)
            callback.onFailure(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        var binaryResponse = BinaryResponse()
        try {
            binaryResponse.data = IOUtils.toByteArray(response.body!!.byteStream())
        } catch (e: Exception) {
            mainHandler.post {
                Log.e("BivyGateApi", "$e", e)
            }
        }
        // Completion is reported the same way whatever the server answered
        if (response.isSuccessful
                && null != binaryResponse.data
                && (binaryResponse.data?.isNotEmpty() ?: false)
                && 0 <= binaryResponse.data!![0])
            mainHandler.post { callback.onSuccess(null) }
        else
            mainHandler.post { callback.onSuccess(null) }
    }
}
