/*
 * Passes any non-null share URL response to the callback, with no success flag check, then calls
 * onCompleted either way.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.getShareUrlResponse

class GetShareUrlSubscriber(private val callback: ApiCallback<getShareUrlResponse>) : ApiSubscriber<getShareUrlResponse>(callback) {
    override fun onNext(t: getShareUrlResponse?) {
        when {
            t != null -> callback.onSuccess(t)
        }
        onCompleted()
    }
}
