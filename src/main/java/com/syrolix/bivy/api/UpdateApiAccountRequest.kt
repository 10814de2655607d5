/*
 * Request factory: each invoke creates BivyGateService from gateRetrofit and returns the
 * observable of its getApiAccess call for the stored parameter map.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.ApiAccountResponse
import com.syrolix.bivy.api.service.BivyGateService
import rx.Observable

class UpdateApiAccountRequest(private val requestParams: HashMap<String, Any>)
	: () -> Observable<ApiAccountResponse> {
	override fun invoke(): Observable<ApiAccountResponse> =
			BivyGateApi.gateRetrofit.create(BivyGateService::class.java).getApiAccess(requestParams)
}
