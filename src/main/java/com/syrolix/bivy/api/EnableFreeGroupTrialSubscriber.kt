/*
 * Forwards the RegisterBivystickResponse from an Observable to the ApiCallback and logs each
 * stage. Errors notify the callback before ApiSubscriber's own onError runs.
 */
package com.syrolix.bivy.api

import android.util.Log

import com.syrolix.bivy.api.model.RegisterBivystickResponse

class EnableFreeGroupTrialSubscriber(private val callback: ApiCallback<RegisterBivystickResponse>) : ApiSubscriber<RegisterBivystickResponse>(callback) {

  override fun onCompleted() {
    Log.d(BivyGateApi.TAG, "onCompleted")
    super.onCompleted()
  }

  override fun onError(e: Throwable?) {
    Log.e(BivyGateApi.TAG, "#enableFreeGroupTrial: error:" + e?.message)
    // The callback hears of the failure before the superclass handles the error.
    callback.onFailure(e)
    super.onError(e)
  }

  override fun onNext(t: RegisterBivystickResponse?) {
    Log.d(BivyGateApi.TAG, "onNext:$t")
    callback.onSuccess(t)
    // This calls the override above, so completion is logged before ApiSubscriber's onCompleted
    // runs, right after each value.
    onCompleted()
  }
}
