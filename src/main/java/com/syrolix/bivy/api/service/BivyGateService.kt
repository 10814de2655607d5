/*
 * Declares the Retrofit calls made to the gate server; most post a map of values as the JSON body
 * or as multipart parts and return an RxJava Observable of a typed response. Several calls share
 * one path and differ only in the body sent and the type parsed: useraccount and bivystick serve
 * two methods each, user serves two and tracks serves three.
 */
package com.syrolix.bivy.api.service

import com.syrolix.bivy.api.model.ApiAccountResponse
import com.syrolix.bivy.api.model.BivyGateLoginResponse
import com.syrolix.bivy.api.model.CheckInMessageConfig
import com.syrolix.bivy.api.model.NullResponse
import com.syrolix.bivy.api.model.RegisterAppResponse
import com.syrolix.bivy.api.model.RegisterBivystickResponse
import com.syrolix.bivy.api.model.UpdateLocationResponse
import com.syrolix.bivy.api.model.UploadTrackResponse
import com.syrolix.bivy.api.model.getShareUrlResponse

import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

import rx.Observable

interface BivyGateService {
    @POST("useraccount")
    fun login(@Body body: HashMap<String, Any>): Observable<BivyGateLoginResponse>

    @POST("useraccount")
    fun resetPassword(@Body body: HashMap<String, Any>): Observable<NullResponse>

    @POST("bivyapp")
    fun registerApp(@Body body: HashMap<String, Any>): Observable<RegisterAppResponse>

    @Multipart
    @POST("tracks")
    fun uploadTrack(@PartMap partMap: HashMap<String, RequestBody>): Observable<UploadTrackResponse>

    /**
     * Sends the same multipart upload to the same path as uploadTrack but returns the raw
     * ResponseBody unparsed.
     */
    @Multipart
    @POST("tracks")
    fun uploadTrackEx(@PartMap partMap: HashMap<String, RequestBody>): Observable<ResponseBody>

    @POST("user")
    fun getShareUrl(@Body body: HashMap<String, Any>): Observable<getShareUrlResponse>

    @POST("bivystick")
    fun checkInMessageConfiguration(@Body body: HashMap<String, Any>): Observable<CheckInMessageConfig>

    /**
     * Returns a Call rather than an Observable, so the caller has to execute or enqueue it, and
     * the body is left as Any instead of a model.
     */
    @POST("user")
    fun getUserLocations(@Body body: HashMap<String, Any>): Call<Any>

    //update location
    @POST("tracks")
    fun updateLocation(@Body body: HashMap<String, Any>): Observable<UpdateLocationResponse>

    @POST("bivystick")
    fun registerBivyStick(@Body body: HashMap<String, Any>): Observable<RegisterBivystickResponse>

    @POST("bivystickapi")
    fun getApiAccess(@Body body: HashMap<String, Any>): Observable<ApiAccountResponse>
}
