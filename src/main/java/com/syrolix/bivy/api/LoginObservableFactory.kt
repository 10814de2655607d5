/*
 * Supplies the login request as a function object: each invoke creates a BivyGateService from
 * BivyGateApi.gateRetrofit and returns its login Observable for requestParams.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.BivyGateLoginResponse
import com.syrolix.bivy.api.service.BivyGateService

import java.util.HashMap

import rx.Observable

internal class LoginObservableFactory(val requestParams: HashMap<String, Any>) : () -> Observable<BivyGateLoginResponse> {
    override fun invoke(): Observable<BivyGateLoginResponse> {
        return BivyGateApi.gateRetrofit.create(BivyGateService::class.java).login(requestParams)
    }
}
