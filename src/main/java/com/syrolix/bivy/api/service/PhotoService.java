/*
 * Fetches metadata for one image, sending its id as the imageid query parameter.
 */
package com.syrolix.bivy.api.service;

import com.syrolix.bivy.model.PhotoMetaResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PhotoService {

    @GET("SVCWS_fetchImageMetaData")
    Observable<PhotoMetaResponse> getMeta(@Query("imageid") String imageid);

}
