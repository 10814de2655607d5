/*
 * Passes each login response from onNext to the callback's onSuccess, then calls onCompleted
 * itself straight afterwards.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.BivyGateLoginResponse

internal class LoginSubscriber(val callback: ApiCallback<BivyGateLoginResponse>) : ApiSubscriber<BivyGateLoginResponse>(callback) {
    override fun onNext(t: BivyGateLoginResponse?) {
        callback.onSuccess(t)
        onCompleted()
    }
}
