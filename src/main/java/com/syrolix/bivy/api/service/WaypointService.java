/*
 * Fetches, uploads and modifies waypoints. An upload sends a multipart part map and returns the
 * raw JSON reply. A modify posts a ModifyWaypointJson body and parses the reply into the
 * field-less NullResponse.
 */
package com.syrolix.bivy.api.service;

import com.google.gson.JsonElement;
import com.syrolix.bivy.api.model.GetWaypointsResponse;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.model.ModifyWaypointJson;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface WaypointService {

    /**
     * Takes no parameters, so the server alone decides which waypoints are returned.
     */
    @GET("SVCWS_fetchWaypoints")
    Observable<GetWaypointsResponse> fetchWaypoints();

    /**
     * Each map key names a form-data part, and the reply stays an untyped JsonElement.
     */
    @Multipart
    @POST("SVCWS_uploadWaypoint")
    Observable<JsonElement> uploadWaypoint(@PartMap Map<String, RequestBody> partMap); // TODO define "SvcwsWaypointUploadResponse" and "jsonResp"

    @POST("SVCWS_modifyWaypoint")
    Observable<NullResponse> modifyWaypoint(@Body ModifyWaypointJson body);
}
