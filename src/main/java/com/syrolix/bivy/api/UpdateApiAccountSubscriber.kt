/*
 * Passes a reply to onSuccess only when it is non-null with success set; onCompleted follows
 * either way, and errors go through ApiSubscriber's handling.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.ApiAccountResponse

class UpdateApiAccountSubscriber(private val callback: ApiCallback<ApiAccountResponse>)
	: ApiSubscriber<ApiAccountResponse>(callback) {

	override fun onError(e: Throwable?) {
		super.onError(e)
	}

	override fun onNext(t: ApiAccountResponse?) {
		if (null != t && t.success)
			callback.onSuccess(t)
		onCompleted()
	}
}
