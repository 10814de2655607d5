/*
 * Wraps a Retrofit call as a zero-argument function. Each invoke creates a BivyGateService from
 * BivyGateApi's gate Retrofit and returns registerBivyStick's Observable, typed as
 * RegisterBivystickResponse, for the stored parameters.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.RegisterBivystickResponse
import com.syrolix.bivy.api.service.BivyGateService

import rx.Observable

class EnableFreeGroupTrialRequest(private val requestParams: java.util.HashMap<String, Any>) : Function0<Observable<RegisterBivystickResponse>> {
  operator override fun invoke(): Observable<RegisterBivystickResponse> {
    return BivyGateApi.getGateRetrofit()
        .create(BivyGateService::class.java)
        .registerBivyStick(requestParams)
  }

}
