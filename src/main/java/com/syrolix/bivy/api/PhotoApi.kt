/*
 * Fetches photo metadata for an image id via the Retrofit instance from AppApi, running the call
 * only through BivyNetworkManager's connectivity gate.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.service.PhotoService
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.model.PhotoMetaResponse
import rx.Subscription

object PhotoApi : AppApi() {

    internal fun getService() = getRetrofit().create(PhotoService::class.java)

    fun getMeta(imageId: String?, callback: ApiCallback<PhotoMetaResponse>): Subscription {
        return BivyNetworkManager
                .takeIfInternetConnectionAvailable { getService().getMeta(imageId) }
                .subscribe(object : ApiSubscriber<PhotoMetaResponse>(callback) {
                    override fun onNext(response: PhotoMetaResponse?) {
                        // The first response is passed to the callback, then onCompleted ends the
                        // subscriber.
                        callback.onSuccess(response)
                        onCompleted()
                    }
                })
    }

}
