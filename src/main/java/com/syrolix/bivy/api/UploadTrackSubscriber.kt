/*
 * Forwards each upload reply, null included, to callback.onSuccess and then completes; errors go
 * through ApiSubscriber's handling and are also logged under BivyGateApi's tag.
 */
package com.syrolix.bivy.api

import android.util.Log
import com.syrolix.bivy.api.model.UploadTrackResponse

class UploadTrackSubscriber(private val callback: ApiCallback<UploadTrackResponse>)
	: ApiSubscriber<UploadTrackResponse>(callback) {

	override fun onError(e: Throwable?) {
		super.onError(e)
		Log.e(BivyGateApi.TAG, "#uploadTrack: error:${e?.message}")
	}

	override fun onNext(t: UploadTrackResponse?) {
		callback.onSuccess(t)
		onCompleted()
	}
}
