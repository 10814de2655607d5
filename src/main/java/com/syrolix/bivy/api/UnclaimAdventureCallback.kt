/*
 * Maps the OkHttp reply to a Boolean for an ApiCallback and closes the response once its body is
 * read. Transport failures reach onFailure through the main looper, and onResponse reports
 * onSuccess on OkHttp's calling thread.
 */
package com.syrolix.bivy.api

import android.content.Context
import android.os.Handler
import android.util.Log

import com.syrolix.bivy.api.model.BinaryResponse

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.apache.commons.io.IOUtils

internal class UnclaimAdventureCallback(context: Context, private val callback: ApiCallback<Boolean>) : Callback {

    var mainHandler: Handler = Handler(context.mainLooper)

    override fun onFailure(call: Call, e: IOException) {
        mainHandler.post {
            println("request failed: ${e.message}")
            callback.onFailure(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val binaryResponse = BinaryResponse()
        try {
            val bytes = IOUtils.toByteArray(response.body!!.byteStream())
            binaryResponse.data = bytes
        } catch (e: Exception) {
            // Reading errors are only logged; no onFailure follows, and the checks below still
            // decide the result.
            mainHandler.post {
                Log.e("BivyGateApi", "$e")
            }
        } finally {
            // Closing the whole response also closes its body, on both the success and error
            // paths; isSuccessful below only checks the status code.
            response.close()
        }

        // success needs a non-empty body whose first byte is non-negative
        when (val data = binaryResponse.data) {
            null -> callback.onSuccess(false)
            else -> {
                // Bytes are signed, so 0x05 first reads as 5 and gives true, while 0xFF reads as
                // -1 and gives false.
                if (response.isSuccessful && data.isNotEmpty() && data[0] >= 0) {
                    callback.onSuccess(true)
                } else {
                    callback.onSuccess(false)
                }
            }
        }
    }
}
