/*
 * Reads a binary user-locations response, parses it through BivyGateApi into a MapUsersResponse
 * and posts that to the callback on the main thread. Transport errors go to onFailure. A failed
 * status or an empty or unreadable body instead yields a default MapUsersResponse through
 * onSuccess.
 */
package com.syrolix.bivy.api

import android.content.Context
import android.os.Handler
import android.util.Log

import com.syrolix.bivy.api.model.BinaryResponse
import com.syrolix.bivy.api.model.MapUsersResponse

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.apache.commons.io.IOUtils

/**
 * Retrieves User Locations from the backend and parses them
 * into a MapUsersResponse
 */
class UserLocationsCallback(context: Context, private val callback: ApiCallback<MapUsersResponse>) : Callback {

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
            // Closes the response in finally, so it is released even when reading the body throws.
            response.close()
        }

        when {
            (response.isSuccessful && apiResponse.data?.isNotEmpty() == true) -> {
                // Any non-empty body from a successful response is parsed, with no first-byte
                // check unlike the other binary callbacks. Parsing runs on the calling thread
                // before the result is posted.
                val mapUsersResponse = BivyGateApi.parseToMapUsersResponse(apiResponse.data!!)
                mainHandler.post { callback.onSuccess(mapUsersResponse) }
            }
            else -> mainHandler.post { callback.onSuccess(MapUsersResponse()) }
        }
    }//end onresponse

}//end class
