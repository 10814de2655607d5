/*
 * Streams a firmware image from an absolute URL, passing back the raw, possibly null body without
 * buffering it in memory.
 */
package com.syrolix.bivy.api.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import rx.Observable

interface BivyFirmwareUpdateService {

    @Streaming
    @GET
    fun downloadFirmwareImage(@Url fileUrl: String): Observable<Response<ResponseBody?>>

}
