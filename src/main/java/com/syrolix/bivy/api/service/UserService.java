/*
 * Retrofit interface for user accounts, profiles, social actions, locations, comments and photo
 * uploads. Paths without a leading slash resolve against the base URL. Paths starting with "/",
 * such as the /ws/ and /api/ ones, resolve from the host root and drop any path the base URL has.
 * Calls with nothing to return parse the reply into the field-less NullResponse.
 */
package com.syrolix.bivy.api.service;

import com.google.gson.JsonElement;
import com.syrolix.bivy.api.model.CommentResponse;
import com.syrolix.bivy.api.model.LatLongRequestBody;
import com.syrolix.bivy.api.model.LoginRequestBody;
import com.syrolix.bivy.api.model.LoginResponse;
import com.syrolix.bivy.api.model.MapUsersResponse;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.api.model.RegisterUserRequest;
import com.syrolix.bivy.api.model.RouteCommentPost;
import com.syrolix.bivy.api.model.SendMessageRequestBody;
import com.syrolix.bivy.api.model.SignUpResponse;
import com.syrolix.bivy.api.model.UpdateUserProfilePhotoResponse;
import com.syrolix.bivy.model.AdventureCommentPost;
import com.syrolix.bivy.model.GetUserJsonResponse;
import com.syrolix.bivy.model.GetUserResponse;
import com.syrolix.bivy.model.PhotoUploadResponse;
import com.syrolix.bivy.model.SocialResponse;
import com.syrolix.bivy.model.UserJson;
import com.syrolix.bivy.model.UserMin;

import io.realm.RealmList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Url;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {

    /**
     * Same endpoint as getUserProfile; only the type the reply is parsed into differs.
     */
    @GET("SVCWS_fetchUserProfile")
    Observable<GetUserJsonResponse> getUserProfileJson(@Query("user_id") String userId);

    /**
     * The email goes in the query string, although this is a POST with no body.
     */
    @POST("/api/users/-1/password-request")
    Observable<NullResponse> forgotPassword(@Query("email") String email);

    @GET("SVCWS_fetchUserProfile")
    Observable<GetUserResponse> getUserProfile(@Query("user_id") String userId);

    // TODO: return value?
    @POST("SVCWS_updateUserProfile")
    Observable<NullResponse> updateUserProfile(@Body UserJson user);

    /**
     * Both values go as query strings; the caller sets the format of the bounds string.
     */
    @GET("/ws/SVCWS_userLocations")
    Observable<MapUsersResponse> getUserLocations(@Query("visibility") String mapVisibility,
                                                  @Query("bounds") String mapBoundingBoxString);

    /**
     * Goes to the root /ws/ path, not the base URL, and sends the term as the search parameter.
     */
    @GET("/ws/SVCWS_findUsers")
    Observable<RealmList<UserMin>> findUsers(@Query("search") String search);

    /**
     * Same endpoint as findUsers, but filters by a state query parameter instead of a search term.
     */
    @GET("/ws/SVCWS_findUsers")
    Observable<RealmList<UserMin>> findUsersNearMe(@Query("state") String phoneState);

    // Social stuff
    @PUT
    Observable<SocialResponse> userPut(@Url String path);

    /**
     * The argument is used as the request URL as given, so a '?' in it starts a query.
     */
    @DELETE
    Observable<SocialResponse> userDelete(@Url String path);

    // Location Sub Menu
    @Multipart
    @POST("SVCWS_uploadImage")
    Observable<PhotoUploadResponse> uploadRoutePhoto(@Part("routeId") long route_id,
                                                     @Part("description") String caption,
                                                     @Part MultipartBody.Part imageFile); // TODO return id and meta info only

    /**
     * Same upload endpoint as uploadRoutePhoto, but the id is sent as the advId part. Named parts
     * that are not RequestBody, here the long and the String, are serialized by the registered
     * request converter.
     */
    @Multipart
    @POST("SVCWS_uploadImage")
    Observable<PhotoUploadResponse> uploadAdventurePhoto(@Part("advId") long id,
                                                         @Part("description") String caption,
                                                         @Part MultipartBody.Part imageFile); // TODO return id and meta info only

    /**
     * The correction payload is free-form JSON built by the caller.
     */
    @POST("SVCWS_submitCorrection")
    Observable<NullResponse> makeCorrection(@Body JsonElement correction);

    /**
     * Sends the request body unchanged, so the caller must set its media type and content.
     */
    @POST("SVCWS_uploadUserPhoto")
    Observable<UpdateUserProfilePhotoResponse> uploadUserPhoto(@Body RequestBody file);

    /**
     * Login registers the device: the body holds a force flag and a model id, and the reply is a
     * LoginResponse.
     */
    @POST("SVCWS_registerDevice")
    Observable<LoginResponse> login(@Body LoginRequestBody body);

    /**
     * Deregisters the device with a POST that has no body.
     */
    @POST("SVCWS_deregisterDevice")
    Observable<NullResponse> logout();

    /**
     * Comment creation for adventures; createCommentRoute posts to the same endpoint with a route
     * body.
     */
    @POST("SVCWS_createComment")
    Observable<NullResponse> createComment(@Body AdventureCommentPost post);

    /**
     * Sends a message to a user, chosen by id, through the email endpoint.
     */
    @POST("SVCWS_sendEmail")
    Observable<NullResponse> sendMessage(@Body SendMessageRequestBody body);

    /**
     * Same root path as getUserLocations, but as a POST that uploads this user's coordinates
     * instead of reading others'.
     */
    @POST("/ws/SVCWS_userLocations")
    Observable<NullResponse> updateUserLocation(@Body LatLongRequestBody body);

    /**
     * Gson serializes RegisterUserRequest with its SerializedName keys for the annotated fields.
     */
    @POST("SVCWS_createUser")
    Observable<SignUpResponse> signUp(@Body RegisterUserRequest requestBody);

    //TODO mock for testing
    @GET("/ws/SVCWS_fetchComments")
    Observable<CommentResponse> getProfileComments(@Query("userId") long userId, @Query("page") int page);

    /**
     * Same endpoint as createComment, but the body names the target by route_id.
     */
    @POST("SVCWS_createComment")
    Observable<NullResponse> createCommentRoute(@Body RouteCommentPost body);

}
