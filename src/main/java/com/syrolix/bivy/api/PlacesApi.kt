/*
 * Loads the places list through the shared AppApi Retrofit instance and delivers it to an
 * ApiCallback, gated by BivyNetworkManager's connectivity check.
 */
package com.syrolix.bivy.api

import android.util.Log
import com.syrolix.bivy.api.service.PlacesService
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.model.PlacesResponse
import rx.Subscription
import java.util.concurrent.TimeUnit

object PlacesApi : AppApi() {

    private val TAG = PlacesApi::class.java.simpleName

    internal fun getService() = getRetrofit().create(PlacesService::class.java)

    fun getPlaces(apiCallback: ApiCallback<PlacesResponse>): Subscription {
        return BivyNetworkManager
                .takeIfInternetConnectionAvailable {
                    // Fails the stream with a timeout error if no response arrives within 120
                    // seconds, which then reaches onError below.
                    getService().fetchPlaces().timeout(120, TimeUnit.SECONDS) }
                .subscribe(object : ApiSubscriber<PlacesResponse>(apiCallback) {
                    override fun onNext(response: PlacesResponse?) {
                        apiCallback.onSuccess(response)
                        onCompleted()
                    }

                    override fun onError(e: Throwable) {
                        // Logs the exception's class name and message at debug level before
                        // handing it to the callback.
                        Log.d(TAG, "getPlaces#onError. " +
                                        "Message: name - ${e.javaClass.simpleName} message - ${e.message}")
                        apiCallback.onFailure(e)
                    }
                })
    }
}
