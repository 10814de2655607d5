/*
 * Each invoke creates a BivyGateService from BivyGateApi.gateRetrofit and returns its getApiAccess
 * Observable for the parameters given at construction.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.ApiAccountResponse
import com.syrolix.bivy.api.service.BivyGateService

import rx.Observable

class GetApiAccountsObservable(private val requestParams: HashMap<String, Any>) : () -> Observable<ApiAccountResponse> {
    override fun invoke(): Observable<ApiAccountResponse> {
        return BivyGateApi.gateRetrofit.create(BivyGateService::class.java).getApiAccess(requestParams)
    }
}
