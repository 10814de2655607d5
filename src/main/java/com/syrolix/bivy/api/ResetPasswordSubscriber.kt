/*
 * ApiSubscriber's onError handling runs first, then the error is logged under BivyGateApi.TAG;
 * onNext forwards the response to the callback and calls onCompleted.
 */
package com.syrolix.bivy.api

import android.util.Log

import com.syrolix.bivy.api.model.NullResponse

internal class ResetPasswordSubscriber(val callback: ApiCallback<NullResponse>) : ApiSubscriber<NullResponse>(callback) {
    override fun onError(e: Throwable?) {
        super.onError(e)
        Log.e(BivyGateApi.TAG, "#resetPassword: error:" + e?.message)
    }

    override fun onNext(t: NullResponse?) {
        callback.onSuccess(t)
        onCompleted()
    }
}
