/*
 * Reads a binary trail response into a BinaryResponse and passes it to BivyBinary when usable. It
 * then posts true or false to the callback on the main thread. Transport errors go to onFailure,
 * while a failed body read is only logged and ends in false.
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

class TrailAsBinaryCallback(context: Context, private val callback: ApiCallback<Boolean>) : Callback {

    /**
     * Handler on the context's main looper, through which every callback result is posted.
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
        finally {
            // Runs in finally, so the body stream is released even when reading throws. Only the
            // body is closed, and the status is still read below.
            response.body?.close()
        }

        when {
            (response.isSuccessful && (apiResponse.data?.isNotEmpty() == true) && apiResponse.data!![0] > 0) -> {
                // Requires a successful status, a non-empty body and a positive first byte, so an
                // empty body or a first byte of 0 gives false. Handling runs on the calling
                // thread, before the result is posted.
                BivyBinary.handleBivyBinaryData(apiResponse.data!!, System.currentTimeMillis())
                mainHandler.post { callback.onSuccess(true) }
            }
            else -> {
                mainHandler.post { callback.onSuccess(false) }
            }
        }
    }//end onresponse

}//end trailasbinarycallback
