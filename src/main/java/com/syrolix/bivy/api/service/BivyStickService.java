/*
 * Posts any JSON element to a relative message path and returns the JSON reply unparsed.
 */
package com.syrolix.bivy.api.service;

import com.google.gson.JsonElement;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BivyStickService {

    @POST("message")
    Observable<JsonElement> postMessage(@Body JsonElement content);

}
