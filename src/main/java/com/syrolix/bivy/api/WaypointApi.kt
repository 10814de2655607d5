/*
 * Sends authenticated waypoint requests to delete, fetch and upload waypoints, and passes each
 * result to an ApiCallback. Each call builds a WaypointService with the stored device id and auth
 * key. It wraps the request in BivyNetworkManager.takeIfInternetConnectionAvailable and subscribes
 * with an ApiSubscriber. That subscriber calls callback.onSuccess on the response, then calls
 * onCompleted. Only the fetch adds a timeout and its own error handling.
 */
package com.syrolix.bivy.api

import com.google.gson.JsonElement
import com.syrolix.bivy.api.model.GetWaypointsResponse
import com.syrolix.bivy.api.model.NullResponse
import com.syrolix.bivy.api.service.WaypointService
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.model.ModifyWaypointJson
import okhttp3.RequestBody
import rx.Subscription
import java.util.concurrent.TimeUnit

object WaypointApi {

    /**
     * Sends a ModifyWaypointJson that carries only the id and the "delete" operation.
     */
    fun deleteWaypoint(waypointId: Long, callback: ApiCallback<NullResponse>): Subscription? {
        val modifyWaypointJson = ModifyWaypointJson()
                .also {
                    it.waypointId = waypointId
                    it.operation = "delete"
                }

        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getAuthService(AppApi.getAuthDeviceId(), AppApi.getAuthKey())
                    .modifyWaypoint(modifyWaypointJson)
        }.subscribe(object : ApiSubscriber<NullResponse>(callback) {
            // Calls onCompleted directly after the callback, so ApiSubscriber's completion
            // handling runs once the callback has returned.
            override fun onNext(response: NullResponse?) {
                callback.onSuccess(response)
                onCompleted()
            }
        })
    }

    fun getWaypoints(callback: ApiCallback<GetWaypointsResponse>): Subscription? =
            BivyNetworkManager.takeIfInternetConnectionAvailable {
                getAuthService(AppApi.getAuthDeviceId(), AppApi.getAuthKey())
                        .fetchWaypoints()
                        .timeout(120, TimeUnit.SECONDS)
            }.subscribe(object : ApiSubscriber<GetWaypointsResponse>(callback) {
                // Sends the error straight to callback.onFailure instead of using ApiSubscriber's
                // own error handling.
                override fun onError(e: Throwable?) {
                    callback.onFailure(e)
                }

                override fun onNext(response: GetWaypointsResponse?) {
                    callback.onSuccess(response)
                    onCompleted()
                }
            })

    /**
     * Passes requestMap unchanged to the service and hands the raw JSON reply to the callback.
     */
    fun uploadWaypoint(requestMap: Map<String, RequestBody>?, callback: ApiCallback<JsonElement>)
            : Subscription? {
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getAuthService(AppApi.getAuthDeviceId(), AppApi.getAuthKey())
                    .uploadWaypoint(requestMap)
        }.subscribe(object : ApiSubscriber<JsonElement>(callback) {
            override fun onNext(response: JsonElement?) {
                callback.onSuccess(response)
                onCompleted()
            }
        })
    }

    /**
     * Creates a new service on every call; callers pass the device id as username and the auth key
     * as password.
     */
    private fun getAuthService(username: String, password: String): WaypointService =
            AppApi.getLoginRetrofit(username, password).create(WaypointService::class.java)

    private val service: WaypointService
        get() = AppApi.getRetrofit().create(WaypointService::class.java)


}
