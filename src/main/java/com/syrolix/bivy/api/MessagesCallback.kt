/*
 * Turns an OkHttp response holding binary message data into a true or false result. The body is
 * read into a BinaryResponse and handed to BivyBinary when usable, and the outcome is posted to
 * the callback on the main thread. Transport errors go to onFailure instead, while a failed body
 * read is only logged and then reported as false.
 */
package com.syrolix.bivy.api

import android.content.Context
import android.os.Handler
import android.util.Log

import com.syrolix.bivy.api.model.BinaryResponse
import com.syrolix.bivy.helper.BivyBinary

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.apache.commons.io.IOUtils

/**
 * Retrieves messages from the backend
 */
class MessagesCallback(context: Context, private val callback: ApiCallback<Boolean>) : Callback {

    /**
     * Handler on the context's main looper, so every callback result from this class runs on the
     * main thread.
     */
    var mainHandler: Handler = Handler(context.mainLooper)

    override fun onFailure(call: Call, e: IOException) {
        //execute handle results in the main thread
        mainHandler.post { println("request failed: $e"); callback.onFailure(e) }
    }

    override fun onResponse(call: Call, response: Response) {
        val apiResponse: BinaryResponse = BinaryResponse(response.request)

        try {
            apiResponse.data =
                IOUtils.toByteArray(response.body!!.byteStream())
        }
        catch (e: Exception) {
            mainHandler.post { Log.e("BivyGateApi", "$e") }
        }

        when {
            (response.isSuccessful && apiResponse.data != null && apiResponse.data!!.isNotEmpty() && apiResponse.data!![0] > 0) -> {
                // Usable data needs a successful status, a non-empty body and a positive first
                // byte, so a first byte of 0 gives false. BivyBinary runs on the calling thread
                // before the result is posted.
                BivyBinary.handleBivyBinaryData(apiResponse.data!!, System.currentTimeMillis())
                mainHandler.post { callback.onSuccess(true) }
            }
            else -> mainHandler.post { callback.onSuccess(false) }
        }
    }//end onresponse
}//end class
