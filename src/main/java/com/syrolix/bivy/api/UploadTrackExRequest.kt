package com.syrolix.bivy.api

import com.syrolix.bivy.api.service.BivyGateService
import okhttp3.RequestBody
import okhttp3.ResponseBody
import rx.Observable

/**
 * Generic casts are erased at runtime, so the element type is only checked where a ResponseBody is
 * actually used.
 */
class UploadTrackExRequest(private val map: HashMap<String, RequestBody>)
	: () -> Observable<ResponseBody> {
	// Reuses the uploadTrack endpoint, but exposes the raw body
	@Suppress("UNCHECKED_CAST")
	override fun invoke(): Observable<ResponseBody> =
			BivyGateApi.gateRetrofit.create(BivyGateService::class.java).uploadTrack(map) as Observable<ResponseBody>
}
