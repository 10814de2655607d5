/*
 * Retrofit interface for adventure and route data. Each method returns an RxJava Observable, and
 * Retrofit sends the HTTP request only when that Observable is subscribed. Read calls take a query
 * map whose entries become query parameters. Upload calls send multipart part maps and return the
 * raw reply as a JsonElement.
 */
package com.syrolix.bivy.api.service;

import com.google.gson.JsonElement;
import com.syrolix.bivy.api.TracksResponse;
import com.syrolix.bivy.api.model.AdventureMinDataResponse;
import com.syrolix.bivy.api.model.AdventurePopularitiesResponse;
import com.syrolix.bivy.api.model.AdventureTypesAndFeaturesResponse;
import com.syrolix.bivy.api.model.BinaryResponse;
import com.syrolix.bivy.api.model.CommentResponse;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.api.model.RoutePopularitiesResponse;
import com.syrolix.bivy.api.model.RoutesResponse;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.ModifyTrackJson;
import com.syrolix.bivy.model.RouteDetails;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AdventureService {

    /**
     * Retrofit URL-encodes each key and value of the map, and a null key or value makes it throw
     * instead of sending.
     */
    @GET("SVCWS_fetchAdvRoutes")
    Observable<RoutesResponse> getAdventureRoutes(@QueryMap Map<String, String> options);

    @GET("SVCWS_fetchAdvMinData")
    Observable<AdventureMinDataResponse> getAdventureMinData(@QueryMap Map<String, String> options);

    @GET("SVCWS_fetchAdvTypesAndFeatures")
    Observable<AdventureTypesAndFeaturesResponse> getAdventureTypesAndFeatures(@QueryMap Map<String, String> options);

    @GET("SVCWS_fetchAdvPopularities")
    Observable<AdventurePopularitiesResponse> getAdventurePopularities(@QueryMap Map<String, String> options);

    /**
     * The reply is parsed directly into the AdventureDetails model, with no wrapper carrying
     * server time or a success flag.
     */
    @GET("SVCWS_fetchAdvDetails")
    Observable<AdventureDetails> getAdventureDetails(@QueryMap Map<String, String> options);

    @GET("SVCWS_fetchComments")
    Observable<CommentResponse> getComments(@QueryMap Map<String, String> options);

    @GET("SVCWS_fetchRouteDetails")
    Observable<RouteDetails> getRouteDetails(@QueryMap Map<String, String> options);

    @GET("SVCWS_fetchRoutePopularities")
    Observable<RoutePopularitiesResponse> getRoutePopularities(@QueryMap Map<String, String> options);

    //TODO investigate convertor
    @GET("SVCWS_fetchAdvTrail")
    Observable<BinaryResponse> getAdventureTrail(@QueryMap Map<String, String> options);

    /**
     * Deletion is a POST of a ModifyTrackJson body to the modify endpoint. The reply is parsed
     * into NullResponse, which has no fields.
     */
    @POST("SVCWS_modifyUserTrack")
    Observable<NullResponse> deleteUserTrack(@Body ModifyTrackJson body);

    /**
     * Sends the user id as a single userId query parameter instead of a query map.
     */
    @GET("SVCWS_fetchUserTracks")
    Observable<TracksResponse> getTracks(@Query("userId") long userId);

    /**
     * Each map key becomes a form-data part name with its RequestBody as the content. The reply
     * stays an untyped JsonElement, so callers must read its fields by name.
     */
    @Multipart
    @POST("SVCWS_uploadRoute")
    Observable<JsonElement> uploadRoute(@PartMap() Map<String, RequestBody> partMap); // TODO define "jsonResp"

    /**
     * Same multipart layout as uploadRoute, sent to the user track upload endpoint.
     */
    @Multipart
    @POST("SVCWS_uploadUserTrack")
    Observable<JsonElement> uploadTrack(@PartMap() Map<String, RequestBody> partMap);

    /**
     * Same multipart layout as uploadRoute, sent to the adventure upload endpoint.
     */
    @Multipart
    @POST("SVCWS_uploadAdventure")
    Observable<JsonElement> uploadAdventure(@PartMap() Map<String, RequestBody> partMap);

}
