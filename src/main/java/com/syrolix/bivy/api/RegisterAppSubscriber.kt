/*
 * Passes each RegisterAppResponse from onNext to the callback's onSuccess, then calls onCompleted
 * directly, without waiting for the stream.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.RegisterAppResponse

internal class RegisterAppSubscriber(val callback: ApiCallback<RegisterAppResponse>) : ApiSubscriber<RegisterAppResponse>(callback) {
    override fun onNext(t: RegisterAppResponse?) {
        callback.onSuccess(t);
        onCompleted()
    }
}
