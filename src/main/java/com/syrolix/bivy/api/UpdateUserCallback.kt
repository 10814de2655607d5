/*
 * Handles the updateUser reply. Network failures reach the main thread as onFailure. A completed
 * exchange yields true only for a successful status whose body starts with a non-negative byte,
 * delivered on the OkHttp callback thread.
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

class UpdateUserCallback(context: Context, val callback: ApiCallback<Boolean>) : Callback {
	var mainHandler = Handler(context.mainLooper)

	override fun onFailure(call: Call, e: IOException) {
		mainHandler.post {
			println("request failed: " + e)
			callback.onFailure(e)
		}
	}

	override fun onResponse(call: Call, response: Response) {
		var binaryResponse = BinaryResponse()
		try {
			// If reading the body throws, the error is logged on the main thread and data stays
			// null, which makes the result false.
			binaryResponse.data = IOUtils.toByteArray(response.body!!.byteStream())
		} catch (e: Exception) {
			mainHandler.post {
				Log.e("BivyGateApi", "$e", e)
			}
		} finally {
			response.close()
		}
		if (response.isSuccessful
				&& null != binaryResponse.data
				&& (binaryResponse.data?.isNotEmpty() ?: false)
				&& 0 <= binaryResponse.data!![0])
			callback.onSuccess(true)
		else
			callback.onSuccess(false)
	}
}
