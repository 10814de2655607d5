/*
 * Request factory: each invoke creates BivyGateService from gateRetrofit and returns its
 * uploadTrack observable for the multipart parts in map.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.model.UploadTrackResponse
import com.syrolix.bivy.api.service.BivyGateService
import okhttp3.RequestBody
import rx.Observable

class UploadTrackRequest(private val map: HashMap<String, RequestBody>)
	: () -> Observable<UploadTrackResponse> {
	override fun invoke(): Observable<UploadTrackResponse> =
			BivyGateApi.gateRetrofit.create(BivyGateService::class.java).uploadTrack(map)
}
