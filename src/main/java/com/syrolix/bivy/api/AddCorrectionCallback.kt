/*
 * Turns an OkHttp call's outcome into a Boolean for an ApiCallback. Transport failures are posted
 * to the main thread as onFailure, and a received response reports whether its HTTP status was
 * successful.
 */
package com.syrolix.bivy.api

import android.content.Context
import android.os.Handler

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AddCorrectionCallback(context: Context, val callback: ApiCallback<Boolean>) : Callback {
  var mainHandler: Handler = Handler(context.mainLooper)

  override fun onFailure(call: Call, e: IOException) {
    mainHandler.post {
      println("request failed: $e")
      callback.onFailure(e)
    }
  }

  override fun onResponse(call: Call, response: Response) {
    // Only the status is used, so the response is closed before the check; onSuccess then runs on
    // OkHttp's callback thread, not through mainHandler.
    response.close()
    if (response.isSuccessful) {
      callback.onSuccess(true)
    } else {
      callback.onSuccess(false)
    }
  }

}
