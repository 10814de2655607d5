/*
 * Request factory: each invoke creates BivyGateService from gateRetrofit and returns its
 * updateLocation observable for the stored parameter map.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.UpdateLocationResponse
import com.syrolix.bivy.api.service.BivyGateService
import rx.Observable

class UpdateLocationRequest(private val requestParams: HashMap<String, Any>)
	: () -> Observable<UpdateLocationResponse> {
	override fun invoke(): Observable<UpdateLocationResponse> =
			BivyGateApi.gateRetrofit.create(BivyGateService::class.java).updateLocation(requestParams)
}
