/*
 * Passes an account response to the callback only when it is non-null and marked successful, then
 * calls onCompleted either way.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.ApiAccountResponse

class GetApiAccountsSubscriber(private val callback: ApiCallback<ApiAccountResponse>) : ApiSubscriber<ApiAccountResponse>(callback) {
    override fun onNext(t: ApiAccountResponse?) {
        if (t != null && t.success) {
            callback.onSuccess(t)
        }
        onCompleted()
    }
}
