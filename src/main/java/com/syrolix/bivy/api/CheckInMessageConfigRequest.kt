package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.CheckInMessageConfig
import com.syrolix.bivy.api.service.BivyGateService

import rx.Observable

class CheckInMessageConfigRequest(private val requestParams: java.util.HashMap<String, Any>) : Function0<Observable<CheckInMessageConfig>> {
  /**
   * Creates the service anew on each invoke; requestParams is passed on as given.
   */
  operator override fun invoke(): Observable<CheckInMessageConfig> {
    return BivyGateApi.getGateRetrofit()
        .create(BivyGateService::class.java)
        .checkInMessageConfiguration(requestParams)
  }

}
