/*
 * Reports a registerBivyStick result to the callback and logs each stage under BivyGateApi.TAG:
 * onNext delivers success and then triggers onCompleted, while onError calls callback.onFailure
 * before ApiSubscriber's own onError runs.
 */
package com.syrolix.bivy.api

import android.util.Log

import com.syrolix.bivy.api.model.RegisterBivystickResponse

internal class RegisterBivyStickSubscriber(val callback: ApiCallback<RegisterBivystickResponse>)
    : ApiSubscriber<RegisterBivystickResponse>(callback) {
    override fun onCompleted() {
        Log.d(BivyGateApi.TAG, "onCompleted")
        super.onCompleted()
    }

    override fun onError(e: Throwable?) {
        Log.e(BivyGateApi.TAG, "#registerBivyStick: error:" + e?.message)
        callback.onFailure(e)
        super.onError(e)
    }

    override fun onNext(t: RegisterBivystickResponse?) {
        Log.d(BivyGateApi.TAG, "onNext:" + t)
        callback.onSuccess(t)
        onCompleted()
    }
}
