/*
 * Reads ads from one endpoint. All three methods call SVCWS_fetchAds with a caller-built query
 * map. They differ only in the element type the reply is parsed into, either Ad or DotdAd, so the
 * caller's options and the chosen method together decide what is returned.
 */
package com.syrolix.bivy.api.service;

import com.syrolix.bivy.model.Ad;
import com.syrolix.bivy.model.DotdAd;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AdService {

    @GET("SVCWS_fetchAds")
    Observable<List<Ad>> getAds(@QueryMap Map<String, String> options);

    @GET("SVCWS_fetchAds")
    Observable<List<Ad>> getDefaultAds(@QueryMap Map<String, String> options);

    @GET("SVCWS_fetchAds")
    Observable<List<DotdAd>> getDotdAds(@QueryMap Map<String, String> options);

}
