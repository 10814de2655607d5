/*
 * Receives the check-in message configuration from an Observable and hands it to the ApiCallback.
 * Errors go to ApiSubscriber's handling first and are then logged with the message.
 */
package com.syrolix.bivy.api

import android.util.Log

import com.syrolix.bivy.api.model.CheckInMessageConfig

class ConfigureCheckInMessageSubscriber(private val callback: ApiCallback<CheckInMessageConfig>) : ApiSubscriber<CheckInMessageConfig>(callback) {

  override fun onError(e: Throwable?) {
    super.onError(e)
    Log.e(BivyGateApi.TAG, "#configureCheckInMessage: error:" + e?.message)
  }

  override fun onNext(t: CheckInMessageConfig?) {
    callback.onSuccess(t)
    // onCompleted is invoked right after each value is passed on, without waiting for the stream
    // to finish.
    onCompleted()
  }
}
