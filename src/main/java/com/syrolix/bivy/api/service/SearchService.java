/*
 * Searches points of interest by keyword string and parses the reply directly into a RealmList of
 * Poi.
 */
package com.syrolix.bivy.api.service;

import com.syrolix.bivy.model.Poi;

import io.realm.RealmList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchService {
    @GET("SVCWS_fetchPointsOfInterest")
    Observable<RealmList<Poi>> fetchPointsOfInterest(@Query("keywords") String query);
}
