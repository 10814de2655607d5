/*
 * Fetches the places list with a GET that takes no parameters.
 */
package com.syrolix.bivy.api.service;

import com.syrolix.bivy.model.PlacesResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface PlacesService {

    @GET("SVCWS_fetchPlaces")
    Observable<PlacesResponse> fetchPlaces();

}
