/*
 * Decides whether a request succeeded by reading the whole response body into a BinaryResponse and
 * checking both the HTTP status and the body's first byte. Transport failures reach the
 * ApiCallback on the main thread. The true or false verdict is delivered directly on the thread
 * that calls onResponse.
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

class AddFriendCallback(context: Context, val callback: ApiCallback<Boolean>) : Callback {
  var mainHandler: Handler = Handler(context.mainLooper)

  override fun onFailure(call: Call, e: IOException) {
    mainHandler.post {
      println("request failed: $e")
      callback.onFailure(e)
    }
  }

  override fun onResponse(call: Call, response: Response) {
    val binaryResponse = BinaryResponse()
    try {
      // If reading throws, the error is only logged on the main thread and the assignment is
      // skipped, so the checks below work from the fresh BinaryResponse's initial data.
      binaryResponse.data = IOUtils.toByteArray(response.body!!.byteStream())
    } catch (e: Exception) {
      mainHandler.post {
        Log.e("BivyGateApi", "$e")
      }
    } finally {
      response.body?.close()
    }
    if (response.isSuccessful) {
      val data = binaryResponse.data
      // Bytes are signed, so a first byte from 0x00 to 0x7F passes, while 0x80 to 0xFF fails (0xFF
      // reads as -1); an empty body also yields false.
      if (data != null && data.isNotEmpty() && data[0] >= 0) {
        callback.onSuccess(true)
        return
      }
    }
    callback.onSuccess(false)
  }
}
