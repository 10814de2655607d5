/*
 * Handles the raw reply of the extended track upload. When the body's first byte is positive, the
 * bytes go to BivyBinary.handleBivyBinaryData with the current time, and onSuccess gets the
 * ResponseBody, whose stream has already been read. A zero or negative first byte, an empty or
 * unreadable body, or a null response becomes onFailure. Results from onNext are posted to the
 * application's main looper.
 */
package com.syrolix.bivy.api

import android.os.Handler
import android.util.Log
import com.syrolix.bivy.app.BivyApplication
import com.syrolix.bivy.helper.BivyBinary
import com.syrolix.bivy.api.model.BinaryResponse
import okhttp3.ResponseBody
import org.apache.commons.io.IOUtils

class UploadTrackExSubscriber(private val callback: ApiCallback<ResponseBody>)
	: ApiSubscriber<ResponseBody>(callback) {

	override fun onError(e: Throwable?) {
		super.onError(e)
		Log.e(BivyGateApi.TAG, "#uploadTrack: error:${e?.message}")
	}

	override fun onNext(response: ResponseBody?) {
		val mainHandler = Handler(BivyApplication.getBivyApplicationContext().mainLooper)
		if (null != response) {
			var binaryResponse = BinaryResponse()
			try {
				binaryResponse.data = IOUtils.toByteArray(response.byteStream())
			} catch (e: Exception) {
				mainHandler.post {
					Log.e("BivyGateApi", "$e", e)
				}
			}
			if (null != binaryResponse.data && binaryResponse.data?.isNotEmpty() ?: false) {
				if (0 < binaryResponse.data!![0]) {
					BivyBinary.handleBivyBinaryData(binaryResponse.data, System.currentTimeMillis())
					mainHandler.post {
						callback.onSuccess(response)
					}
					return
				}
			}
			mainHandler.post {
				callback.onFailure(Throwable("uploadTrackEx Unsuccessful"))
			}
		} else

			mainHandler.post {
				callback.onFailure(Throwable("uploadTrackEx Null Response"))
			}
	}
}
