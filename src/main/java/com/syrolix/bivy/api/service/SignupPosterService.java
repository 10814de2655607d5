/*
 * Fetches the sign-up poster; the caller supplies the value of the query parameter named empty.
 */
package com.syrolix.bivy.api.service;

import com.syrolix.bivy.model.SignupPoster;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SignupPosterService {
    @GET("SVCWS_fetchSignupPoster")
    Observable<SignupPoster> getSignupPoster(@Query("empty") String empty);
}
