/*
 * Supplies the password reset request as a function object: each invoke creates a BivyGateService
 * from gateRetrofit and returns resetPassword's Observable for requestParams.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.NullResponse
import com.syrolix.bivy.api.service.BivyGateService

import java.util.HashMap

import rx.Observable

internal class ResetPasswordObservableFactory(val requestParams: HashMap<String, Any>) : () -> Observable<NullResponse> {
    override fun invoke(): Observable<NullResponse> {
        return BivyGateApi.gateRetrofit.create(BivyGateService::class.java).resetPassword(requestParams)
    }
}
