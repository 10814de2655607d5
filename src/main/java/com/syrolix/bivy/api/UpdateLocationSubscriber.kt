/*
 * Forwards every reply, null included, to callback.onSuccess and then completes; errors go through
 * ApiSubscriber's handling and are also logged under BivyGateApi's tag.
 */
package com.syrolix.bivy.api

import android.util.Log
import com.syrolix.bivy.api.model.UpdateLocationResponse

class UpdateLocationSubscriber(private val callback: ApiCallback<UpdateLocationResponse>)
	: ApiSubscriber<UpdateLocationResponse>(callback) {

	override fun onError(e: Throwable?) {
		super.onError(e)
		Log.e(BivyGateApi.TAG, "#updateLocation: error:${e?.message}")
	}

	override fun onNext(t: UpdateLocationResponse?) {
		callback.onSuccess(t)
		onCompleted()
	}
}
