package com.syrolix.bivy.api

import android.content.Context
import android.os.Handler
import android.util.Log

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * callback that gets forecasts from the backend
 * and passes the raw response body on
 */
class ForecastCallback(context: Context, private val callback: ApiCallback<String>) : Callback {

    /**
     * OkHttp calls back on a worker thread, so results are posted through this main-looper handler
     * to reach the UI thread.
     */
    var mainHandler: Handler = Handler(context.mainLooper)

    override fun onFailure(call: Call, e: IOException) {
        //execute handle results in the main thread
        mainHandler.post { println("request failed: $e"); callback.onFailure(e) }
    }

    override fun onResponse(call: Call, response: Response) {
        var bodyStr: String? = null

        try {
            // The whole body is decoded as UTF-8. If reading fails, only onFailure is called.
            bodyStr = response.body!!.bytes().toString(Charsets.UTF_8)
        } catch (e: Exception) {
            mainHandler.post { Log.e("BivyGateApi", "$e"); callback.onFailure(e) }
            return
        }

        when {
            response.isSuccessful -> mainHandler.post { callback.onSuccess(bodyStr) }
            //Success doesn't mean there isn't an api error, just an http error
            else -> mainHandler.post { callback.onSuccess(bodyStr) }
        }
    }//end onresponse

}//end forecastcallback
