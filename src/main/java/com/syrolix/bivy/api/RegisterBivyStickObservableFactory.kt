/*
 * Supplies the registerBivyStick request as a function object: each invoke creates a
 * BivyGateService from BivyGateApi.gateRetrofit and returns that call's Observable built from
 * requestParams.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.RegisterBivystickResponse
import com.syrolix.bivy.api.service.BivyGateService

import java.util.HashMap

import rx.Observable

internal class RegisterBivyStickObservableFactory(val requestParams: HashMap<String, Any>) :
    () -> Observable<RegisterBivystickResponse> {
    override fun invoke() : Observable<RegisterBivystickResponse> {
        return BivyGateApi.gateRetrofit.create(BivyGateService::class.java).registerBivyStick(requestParams)
    }
}
