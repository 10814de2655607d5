package com.syrolix.bivy.api

import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.model.PointsConfigResponse
import com.syrolix.bivy.service.AchievementService

import rx.Subscription

/**
 * Class with endpoints to achievements service, endpoint is mapped to asynchronous operation
 */
object AchievementApi {

    /**
     * Creates [AchievementService] to use its methods
     */
    private val service: AchievementService
        get() = AppApi.getRetrofit().create(AchievementService::class.java)

    /**
     * Gets the points configuration
     */
    fun getValues(callback: ApiCallback<PointsConfigResponse>): Subscription =
        BivyNetworkManager
            .takeIfInternetConnectionAvailable { service.pointsConfig }
            .subscribe(object : ApiSubscriber<PointsConfigResponse?>(callback) {
                // Forwards the response, which may be null, to the callback and then calls
                // onCompleted here instead of waiting for the stream to signal completion.
                override fun onNext(t: PointsConfigResponse?) {
                    callback.onSuccess(t)
                    onCompleted()
                }
            })
}
