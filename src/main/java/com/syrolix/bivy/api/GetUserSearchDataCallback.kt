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

/**
 * Results are reported as true once a response is read and its contacts imported; failures are
 * posted to the main looper, but success is delivered on the thread OkHttp calls onResponse on.
 */
internal class GetUserSearchDataCallback(context: Context, private val callback: ApiCallback<Boolean>) : Callback {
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

            BivyGateApi.addBivyContacts(bytes)

        } catch (e: Exception) {
            mainHandler.post {
                Log.e("BivyGateApi", "$e")
                callback.onFailure(e)
            }
            return
        }

        callback.onSuccess(true)
    }
}
