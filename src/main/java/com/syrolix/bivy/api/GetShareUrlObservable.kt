/*
 * Each invoke creates a BivyGateService from BivyGateApi.gateRetrofit and returns its getShareUrl
 * Observable, built from the request parameters given at construction.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.getShareUrlResponse
import com.syrolix.bivy.api.service.BivyGateService

import rx.Observable

/**
 * Get share url from gate server
 */
class GetShareUrlObservable(private val requestParams: HashMap<String, Any>) : () -> Observable<getShareUrlResponse> {
    override fun invoke(): Observable<getShareUrlResponse> {
        return BivyGateApi.gateRetrofit.create(BivyGateService::class.java).getShareUrl(requestParams)
    }
}
