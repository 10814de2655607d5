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
 * Reads a binary response into a BinaryResponse, hands it to BivyBinary when usable and posts true
 * or false to the callback on the main thread. Transport errors go to onFailure, while a failed
 * body read is only logged and ends in false.
 */
class TrailExBinaryCallback(context: Context, private val callback: ApiCallback<Boolean>) : Callback {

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
            // Closes the whole response in finally, even after a read error. isSuccessful below
            // only reads the status code, which closing does not affect.
            response.close()
        }

        when {
            (response.isSuccessful && apiResponse.data?.isNotEmpty() == true && apiResponse.data!![0] > 0) -> {
                // Usable data needs a successful status, a non-empty body and a positive first
                // byte. For example, a one-byte body of 0 gives false. Handling runs on the
                // calling thread.
                BivyBinary.handleBivyBinaryData(apiResponse.data!!, System.currentTimeMillis())
                mainHandler.post { callback.onSuccess(true) }
            }
            else -> {
                mainHandler.post { callback.onSuccess(false) }
            }
        }
    }//end onresponse

}//end trailexbinarycallback
