package com.syrolix.bivy.api

import com.syrolix.bivy.api.service.BivyGateService
import okhttp3.RequestBody
import okhttp3.ResponseBody
import rx.Observable

class UploadTrackExRequest(private val map: HashMap<String, RequestBody>)
	: () -> Observable<ResponseBody> {
	// Reuses the uploadTrack endpoint, but exposes the raw body
	override fun invoke(): Observable<ResponseBody> =
			BivyGateApi.gateRetrofit.create(BivyGateService::class.java).uploadTrackEx(map)
}
