/*
 * Retrofit service whose single GET call returns the points configuration as an RxJava Observable.
 */
package com.syrolix.bivy.service;

import com.syrolix.bivy.model.PointsConfigResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface AchievementService {
    @GET("SVCWS_fetchConfig")
    Observable<PointsConfigResponse> getPointsConfig();
}
