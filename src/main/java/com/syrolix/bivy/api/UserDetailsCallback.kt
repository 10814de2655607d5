/*
 * Reads a binary user-details response and hands it to BivyBinary when usable, then reports true
 * or false. Transport errors are posted to onFailure on the main thread. The true or false result,
 * however, is called on whatever thread runs onResponse.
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

class UserDetailsCallback(context: Context, private val callback: ApiCallback<Boolean>) : Callback {

    /**
     * Used only by onFailure and by logging a failed body read.
     */
    var mainHandler: Handler = Handler(context.mainLooper)

    override fun onFailure(call: Call, e: IOException) {
        //execute handle results in the main thread
        mainHandler.post { println("request failed: $e"); callback.onFailure(e) }
    }

    override fun onResponse(call: Call, response: Response) {
        val apiResponse = BinaryResponse(response.request)

        try {
            apiResponse.data =
                IOUtils.toByteArray(response.body!!.byteStream())
        }
        catch (e: Exception) {
            mainHandler.post { Log.e("BivyGateApi", "$e") }
        }
        finally {
            // Closes the response in finally, whether or not reading the body threw.
            response.close()
        }

        when {
            (response.isSuccessful && apiResponse.data?.isNotEmpty() == true && apiResponse.data!![0] > 0) -> {
                BivyBinary.handleBivyBinaryData(apiResponse.data!!, System.currentTimeMillis())
                // Called directly, not posted through mainHandler, so the callback runs on the
                // same thread as onResponse, after BivyBinary has handled the data.
                callback.onSuccess(true)
            }
            else -> {
                callback.onSuccess(false)
            }
        }
    }//end onresponse

}//end callback
