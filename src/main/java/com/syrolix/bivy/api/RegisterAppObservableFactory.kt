/*
 * Supplies the app registration request as a function object: each invoke creates a
 * BivyGateService from BivyGateApi.gateRetrofit and returns registerApp's Observable for
 * requestParams.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.RegisterAppResponse
import com.syrolix.bivy.api.service.BivyGateService

import java.util.HashMap

import rx.Observable

internal class RegisterAppObservableFactory(val requestParams: HashMap<String, Any>) : () -> Observable<RegisterAppResponse> {
    override fun invoke(): Observable<RegisterAppResponse> {
        return BivyGateApi.gateRetrofit.create(BivyGateService::class.java).registerApp(requestParams)
    }
}
