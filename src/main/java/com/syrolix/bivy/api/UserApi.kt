/*
 * Wraps the app's user-related REST calls (comments, user search, password reset, login and
 * logout, profile, messaging, social links, location and photo uploads) behind one singleton. Each
 * public method builds a UserService from a Retrofit instance and starts the request inside the
 * lambda passed to BivyNetworkManager.takeIfInternetConnectionAvailable. It then subscribes an
 * ApiSubscriber that sends the response to callback.onSuccess and errors to callback.onFailure.
 * The auth key and device id come from AppApi's getAuthKey and getAuthDeviceId, and most calls
 * pass the device id as the username and the key as the password. The returned Subscription lets
 * the caller unsubscribe.
 */
package com.syrolix.bivy.api

import com.google.gson.JsonElement
import com.syrolix.bivy.api.model.CommentResponse
import com.syrolix.bivy.api.model.LatLongRequestBody
import com.syrolix.bivy.api.model.LoginRequestBody
import com.syrolix.bivy.api.model.LoginResponse
import com.syrolix.bivy.api.model.MapUsersResponse
import com.syrolix.bivy.api.model.NullResponse
import com.syrolix.bivy.api.model.RegisterUserRequest
import com.syrolix.bivy.api.model.RouteCommentPost
import com.syrolix.bivy.api.model.SendMessageRequestBody
import com.syrolix.bivy.api.model.SignUpResponse
import com.syrolix.bivy.api.model.UpdateUserProfilePhotoResponse
import com.syrolix.bivy.api.service.UserService
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.helper.ChoosePhotoHelperAndUpload
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.AdventureCommentPost
import com.syrolix.bivy.model.GetUserJsonResponse
import com.syrolix.bivy.model.GetUserResponse
import com.syrolix.bivy.model.PhotoUploadResponse
import com.syrolix.bivy.model.SocialResponse
import com.syrolix.bivy.model.User
import com.syrolix.bivy.model.UserMin
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import io.realm.RealmList
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Subscription
import java.util.Locale

/**
 * This is the user-related API calls.
 */
object UserApi : AppApi() {
    /**
     * Selects both the path segment and the HTTP verb in social(): friend and follow go through
     * userPut, while unfriend and unfollow go through userDelete on the same path.
     */
    enum class Social {
        friend,
        unfriend,
        follow,
        unfollow
    }

    /**
     * Only prints a warning to standard output when the auth key or device id is null or empty; it
     * neither throws nor returns a value, so the request that follows is still sent. Only
     * getUserProfile, getUserProfileJson, logout, updateUserProfile and uploadUserPhoto call it.
     */
    private fun authCredentialsCheck() {
        if (getAuthKey() == null || getAuthKey().isEmpty()) {
            println("Auth key not set")
        }
        if (getAuthDeviceId() == null || getAuthDeviceId().isEmpty()) {
            println("Device Id not set")
        }
    }

    /**
     * Builds a new Retrofit and UserService on every call from getLoginRetrofitWithTimeout. In
     * this object it is used only by the Mapbox overload of getMapUsers and by updateUserProfile.
     */
    internal fun getLoginServiceWithTimeout(username: String,
                                            password: String): UserService {
        val retrofit = getLoginRetrofitWithTimeout(username, password)
        return retrofit.create(UserService::class.java)
    }

    /**
     * Every read of this property creates a fresh Retrofit and service, and no credentials are
     * passed. In this object only forgotPassword and signUp use it.
     */
    internal val service: UserService
        get() {
            val retrofit = getRetrofit()
            return retrofit.create(UserService::class.java)
        }

    /**
     * isRouteComment picks the request type. With true, entityId is stored as route_id and sent
     * through createCommentRoute; with false, it is stored as adv_id and sent through
     * createComment. The comment text is passed unchanged and may be null.
     */
    fun createComment(isRouteComment: Boolean, comment: String?, entityId: Long, callback: ApiCallback<NullResponse>): Subscription {
        return if (isRouteComment) {
            val post = RouteCommentPost()
            post.comment = comment
            post.route_id = entityId
            // The service and request are built inside the lambda, so getAuthDeviceId and
            // getAuthKey are read when the network manager runs it, not earlier.
            BivyNetworkManager.takeIfInternetConnectionAvailable { getLoginService(getAuthDeviceId(), getAuthKey()).createCommentRoute(post) }
                .subscribe(object : ApiSubscriber<NullResponse>(callback) {
                    override fun onError(e: Throwable?) {
                        callback.onFailure(e)
                    }

                    // Every subscriber in this object follows this order: the single response goes
                    // to onSuccess first, and onCompleted is called afterwards by the subscriber
                    // itself.
                    override fun onNext(response: NullResponse?) {
                        callback.onSuccess(response)
                        this.onCompleted()
                    }
                })
        } else {
            val post = AdventureCommentPost()
            post.comment = comment
            post.adv_id = entityId
            BivyNetworkManager.takeIfInternetConnectionAvailable { getLoginService(getAuthDeviceId(), getAuthKey()).createComment(post) }
                .subscribe(object : ApiSubscriber<NullResponse>(callback) {
                    override fun onError(e: Throwable?) {
                        callback.onFailure(e)
                    }

                    override fun onNext(response: NullResponse?) {
                        callback.onSuccess(response)
                        this.onCompleted()
                    }
                })
        }
    }

    /**
     * searchText is handed to the service as is, including null; the result arrives as a RealmList
     * of UserMin.
     */
    fun findUsers(searchText: String?, callback: ApiCallback<RealmList<UserMin>>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getLoginService(getAuthDeviceId(), getAuthKey())
                .findUsers(searchText)
        }.subscribe(object : ApiSubscriber<RealmList<UserMin>>(callback) {
            override fun onError(e: Throwable?) {
                callback.onFailure(e)
            }

            override fun onNext(users: RealmList<UserMin>?) {
                callback.onSuccess(users)
                this.onCompleted()
            }
        })
    }

    /**
     * Same flow as findUsers, except the query value is stateName rather than free search text.
     */
    fun findUsersNearMe(stateName: String?,
                        callback: ApiCallback<RealmList<UserMin>>)
            : Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getLoginService(getAuthDeviceId(), getAuthKey())
                .findUsersNearMe(stateName)
        }.subscribe(object : ApiSubscriber<RealmList<UserMin>>(callback) {
            override fun onError(e: Throwable?) {
                callback.onFailure(e)
            }

            override fun onNext(users: RealmList<UserMin>?) {
                callback.onSuccess(users)
                this.onCompleted()
            }
        })
    }

    /**
     * This function makes a forgotten password request to the API
     * for the provided email
     *
     * @param emailId
     * @param callback
     * Callback to be called on success/error
     *
     * @return
     * Subscription to be used to unsubscribe
     */
    fun forgotPassword(emailId: String?, callback: ApiCallback<NullResponse>): Subscription {
        // Uses the credential-less service property instead of getLoginService, so neither
        // getAuthKey nor getAuthDeviceId is read here.
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            service.forgotPassword(emailId)
        }.subscribe(object : ApiSubscriber<NullResponse>(callback) {
            override fun onError(e: Throwable?) {
                callback.onFailure(e)
            }

            override fun onNext(response: NullResponse?) {
                callback.onSuccess(response)
                this.onCompleted()
            }
        })
    }

    /**
     * username and password go straight to getLoginRetrofit. login passes the user's email and
     * password here, while the other authenticated calls pass the device id and the auth key. A
     * new Retrofit is built on each call.
     */
    fun getLoginService(username: String?,
                        password: String?): UserService {
        val retrofit = getLoginRetrofit(username, password)
        return retrofit.create(UserService::class.java)
    }

    /**
     * Packs the Mapbox bounds into one string in the order NE latitude, NE longitude, SW latitude,
     * SW longitude, each with %f's six decimals. For example, NE (40.5, -105.25) and SW (39.0,
     * -106.0) give "40.500000,-105.250000,39.000000,-106.000000". Unlike the Google Maps overload
     * further down, this one uses the timeout service.
     */
    fun getMapUsers(visibility: String?,
                    bounds: LatLngBounds, callback: ApiCallback<MapUsersResponse>): Subscription {
        // the server expects '.' decimals, independent of the device locale
        val params = String.format(Locale.US, "%f,%f,%f,%f", bounds.northEast.latitude,
            bounds.northEast.longitude, bounds.southWest.latitude,
            bounds.southWest.longitude)
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getLoginServiceWithTimeout(getAuthDeviceId(), getAuthKey())
                .getUserLocations(visibility, params)
        }.subscribe(object : ApiSubscriber<MapUsersResponse>(callback) {
            override fun onError(e: Throwable?) {
                callback.onFailure(e)
            }

            override fun onNext(mapUsersResponse: MapUsersResponse?) {
                callback.onSuccess(mapUsersResponse)
                this.onCompleted()
            }
        })
    }

    /**
     * The second argument to getProfileComments is fixed at 1, so callers choose only the userId.
     */
    fun getProfileComments(userId: Long, callback: ApiCallback<CommentResponse>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getLoginService(getAuthDeviceId(), getAuthKey())
                .getProfileComments(userId, 1)
        }.subscribe(object : ApiSubscriber<CommentResponse>(callback) {
            override fun onError(e: Throwable?) {
                callback.onFailure(e)
            }

            override fun onNext(commentResponse: CommentResponse?) {
                callback.onSuccess(commentResponse)
                this.onCompleted()
            }
        })
    }

    // Get user profile
    fun getUserProfile(userId: Long, callback: ApiCallback<GetUserResponse>): Subscription {
        // Logs any missing credentials before sending; the id is then passed as a string built by
        // concatenation, e.g. 42 becomes "42".
        authCredentialsCheck()
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getLoginService(getAuthDeviceId(), getAuthKey())
                .getUserProfile("" + userId)
        }.subscribe(object : ApiSubscriber<GetUserResponse>(callback) {
            override fun onError(e: Throwable?) {
                callback.onFailure(e)
            }

            override fun onNext(getUserResponse: GetUserResponse?) {
                callback.onSuccess(getUserResponse)
                this.onCompleted()
            }
        })
    }

    // Get the current user's profile as JSON; null when no user is logged in
    fun getUserProfileJson(callback: ApiCallback<GetUserJsonResponse>): Subscription? {
        // When UserManager has no current user, this returns null at once, and the callback is
        // never invoked. Callers must handle the null Subscription themselves.
        val currUser = UserManager.getCurrentUser()
        if (currUser == null) {
            return null
        } else {
            val userId: Long = currUser.userId

            // The id sent is the current user's own, so this fetches the logged-in profile as JSON
            // rather than any chosen user.
            authCredentialsCheck()
            return BivyNetworkManager.takeIfInternetConnectionAvailable {
                getLoginService(getAuthDeviceId(), getAuthKey())
                    .getUserProfileJson("" + userId)
            }.subscribe(object : ApiSubscriber<GetUserJsonResponse>(callback) {
                override fun onError(e: Throwable?) {
                    callback.onFailure(e)
                }

                override fun onNext(getUserResponse: GetUserJsonResponse?) {
                    callback.onSuccess(getUserResponse)
                    this.onCompleted()
                }
            })
        }
    }

    /**
     * The email and password go into the Retrofit built by getLoginService, while loginRequestBody
     * travels separately as the request argument. The stored device id and auth key are not used
     * here.
     */
    fun login(email: String?, password: String?, loginRequestBody: LoginRequestBody?, callback: ApiCallback<LoginResponse>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable { getLoginService(email, password).login(loginRequestBody) }
            .subscribe(object : ApiSubscriber<LoginResponse>(callback) {
                override fun onError(e: Throwable?) {
                    callback.onFailure(e)
                }

                override fun onNext(response: LoginResponse?) {
                    callback.onSuccess(response)
                    this.onCompleted()
                }
            })
    }

    /**
     * Runs the credential check first, then calls logout with the stored device id and key. This
     * method does not touch any locally stored state.
     */
    fun logout(callback: ApiCallback<NullResponse>): Subscription {
        authCredentialsCheck()
        return BivyNetworkManager.takeIfInternetConnectionAvailable { getLoginService(getAuthDeviceId(), getAuthKey()).logout() }
            .subscribe(object : ApiSubscriber<NullResponse>(callback) {
                override fun onError(e: Throwable?) {
                    callback.onFailure(e)
                }

                override fun onNext(response: NullResponse?) {
                    callback.onSuccess(response)
                    this.onCompleted()
                }
            })
    }

    /**
     * The JsonElement body is forwarded without inspection, so its shape is entirely up to the
     * caller.
     */
    fun makeCorrection(requestBody: JsonElement?, callback: ApiCallback<NullResponse>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable { getLoginService(getAuthDeviceId(), getAuthKey()).makeCorrection(requestBody) }
            .subscribe(object : ApiSubscriber<NullResponse>(callback) {
                override fun onError(e: Throwable?) {
                    callback.onFailure(e)
                }

                override fun onNext(response: NullResponse?) {
                    callback.onSuccess(response)
                    this.onCompleted()
                }
            })
    }

    /**
     * Sends the prepared SendMessageRequestBody with the stored credentials; a null body is passed
     * through unchanged.
     */
    fun sendMessage(requestBody: SendMessageRequestBody?, callback: ApiCallback<NullResponse>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable { getLoginService(getAuthDeviceId(), getAuthKey()).sendMessage(requestBody) }
            .subscribe(object : ApiSubscriber<NullResponse>(callback) {
                override fun onError(e: Throwable?) {
                    callback.onFailure(e)
                }

                override fun onNext(response: NullResponse?) {
                    callback.onSuccess(response)
                    this.onCompleted()
                }
            })
    }

    /**
     * Like forgotPassword, this uses the credential-less service property, since no auth key is
     * read.
     */
    fun signUp(registerUserRequest: RegisterUserRequest?, callback: ApiCallback<SignUpResponse>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable { service.signUp(registerUserRequest) }
            .subscribe(object : ApiSubscriber<SignUpResponse>(callback) {
                override fun onError(e: Throwable?) {
                    callback.onFailure(e)
                }

                override fun onNext(signUpResponse: SignUpResponse?) {
                    callback.onSuccess(signUpResponse)
                    this.onCompleted()
                }
            })
    }

    /**
     * The path always starts with the current user's id, and the branch appends the relationship
     * and the other user's id. For example, currentUserId 7, otherUserId 9 and follow give
     * "SVCWS_userFriendFollow/7/follow/9" sent with userPut.
     */
    fun social(type: Social?, currentUserId: Long, otherUserId: Long,
               callback: ApiCallback<SocialResponse>): Subscription {
        var path = "SVCWS_userFriendFollow/$currentUserId"
        when (type) {
            Social.friend -> {
                path += "/friend/$otherUserId"
                return BivyNetworkManager.takeIfInternetConnectionAvailable { getLoginService(getAuthDeviceId(), getAuthKey()).userPut(path) }
                    .subscribe(object : ApiSubscriber<SocialResponse>(callback) {
                        override fun onError(e: Throwable?) {
                            callback.onFailure(e)
                        }

                        override fun onNext(response: SocialResponse?) {
                            callback.onSuccess(response)
                            this.onCompleted()
                        }
                    })
            }
            Social.unfriend -> {
                path += "/friend/$otherUserId"
                return BivyNetworkManager.takeIfInternetConnectionAvailable { getLoginService(getAuthDeviceId(), getAuthKey()).userDelete(path) }
                    .subscribe(object : ApiSubscriber<SocialResponse>(callback) {
                        override fun onError(e: Throwable?) {
                            callback.onFailure(e)
                        }

                        override fun onNext(response: SocialResponse?) {
                            callback.onSuccess(response)
                            this.onCompleted()
                        }
                    })
            }
            Social.follow -> {
                path += "/follow/$otherUserId"
                return BivyNetworkManager.takeIfInternetConnectionAvailable { getLoginService(getAuthDeviceId(), getAuthKey()).userPut(path) }
                    .subscribe(object : ApiSubscriber<SocialResponse>(callback) {
                        override fun onError(e: Throwable?) {
                            callback.onFailure(e)
                        }

                        override fun onNext(response: SocialResponse?) {
                            callback.onSuccess(response)
                            this.onCompleted()
                        }
                    })
            }
            Social.unfollow -> {
                path += "/follow/$otherUserId"
                return BivyNetworkManager.takeIfInternetConnectionAvailable { getLoginService(getAuthDeviceId(), getAuthKey()).userDelete(path) }
                    .subscribe(object : ApiSubscriber<SocialResponse>(callback) {
                        override fun onError(e: Throwable?) {
                            callback.onFailure(e)
                        }

                        override fun onNext(response: SocialResponse?) {
                            callback.onSuccess(response)
                            this.onCompleted()
                        }
                    })
            }
            else -> {
                // Reached only when type is null, because the four enum values each return above.
                // No request is made. A bare subscriber is created and fed an empty
                // SocialResponse, and its onNext reports onFailure with a Throwable("Error"). The
                // callback therefore fails synchronously before social returns, and that
                // unsubscribed subscriber is returned as the Subscription.
                return object : ApiSubscriber<SocialResponse>(callback) {
                    override fun onNext(response: SocialResponse?) {
                        callback.onFailure(Throwable("Error"))
                        this.onCompleted()
                    }
                }.also {
                    it.onNext(SocialResponse())
                }
            }
        }
    }

    /**
     * Wraps the two coordinates in a LatLongRequestBody; no range check is applied to latitude or
     * longitude.
     */
    fun updateUserLocation(latitude: Double, longitude: Double, callback: ApiCallback<NullResponse>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getLoginService(getAuthDeviceId(), getAuthKey())
                .updateUserLocation(LatLongRequestBody(latitude, longitude))
        }.subscribe(object : ApiSubscriber<NullResponse>(callback) {
            override fun onError(e: Throwable?) {
                callback.onFailure(e)
            }

            override fun onNext(response: NullResponse?) {
                callback.onSuccess(response)
                this.onCompleted()
            }
        })
    }

    /**
     * This function takes in a user object and updates the user
     * on the server
     *
     * @param user
     * the user to update on the backend
     * @param callback
     * Callback to be called on success/error
     *
     * @return
     * Subscription to be used to unsubscribe
     */
    fun updateUserProfile(user: User, callback: ApiCallback<NullResponse>?): Subscription {

        // The callback is nullable here, unlike in the other methods, so every use below goes
        // through the safe-call operator.
        authCredentialsCheck()

        // user.toJson() runs inside the lambda, so the user is serialized when the request is
        // built, not when updateUserProfile is called.
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            // get service with timeout
            getLoginServiceWithTimeout(getAuthDeviceId(), getAuthKey())
                .updateUserProfile(user.toJson())
        }.subscribe(object : ApiSubscriber<NullResponse>(callback) {

            // On failure only the callback is told; the user's needs-API-sync flag is left as it
            // was.
            override fun onError(e: Throwable?) {
                callback?.onFailure(e)
            }

            override fun onNext(response: NullResponse?) {

                // The flag is cleared only after the server has answered, inside a Realm
                // transaction, because Realm rejects writes to managed objects outside one. The
                // callback then runs after the commit, so it sees the flag already cleared.
                val realm = AppRealm.getRealm()
                realm.beginTransaction()
                // the update was successful, set the field to false
                user.setNeedsApiSync(false)
                realm.commitTransaction()

                callback?.onSuccess(response)

                this.onCompleted()

            }
        })
    }

    /**
     * Only the adventure entity type goes to uploadAdventurePhoto. Every other UploadEntityType
     * goes to uploadRoutePhoto, with adventureId used as the route's id. Both branches send the
     * same description and image part.
     */
    fun uploadAdventurePhoto(adventureId: Long, description: String?,
                             entityType: ChoosePhotoHelperAndUpload.UploadEntityType, image: MultipartBody.Part?, callback: ApiCallback<PhotoUploadResponse>): Subscription {
        return if (entityType == ChoosePhotoHelperAndUpload.UploadEntityType.adventure) {
            BivyNetworkManager.takeIfInternetConnectionAvailable {
                getLoginService(getAuthDeviceId(), getAuthKey())
                    .uploadAdventurePhoto(adventureId, description, image)
            }.subscribe(object : ApiSubscriber<PhotoUploadResponse>(callback) {
                override fun onError(e: Throwable?) {
                    callback.onFailure(e)
                }

                override fun onNext(response: PhotoUploadResponse?) {
                    callback.onSuccess(response)
                    this.onCompleted()
                }
            })
        } else {
            BivyNetworkManager.takeIfInternetConnectionAvailable {
                getLoginService(getAuthDeviceId(), getAuthKey())
                    .uploadRoutePhoto(adventureId, description, image)
            }.subscribe(object : ApiSubscriber<PhotoUploadResponse>(callback) {
                override fun onError(e: Throwable?) {
                    callback.onFailure(e)
                }

                override fun onNext(response: PhotoUploadResponse?) {
                    callback.onSuccess(response)
                    this.onCompleted()
                }
            })
        }
    }

    /**
     * The photo is sent as a raw RequestBody after the credential check logs any missing values.
     * The response type is specific to profile photos.
     */
    fun uploadUserPhoto(photo: RequestBody?, callback: ApiCallback<UpdateUserProfilePhotoResponse>): Subscription {
        authCredentialsCheck()
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getLoginService(getAuthDeviceId(), getAuthKey()).uploadUserPhoto(photo)
        }.subscribe(object : ApiSubscriber<UpdateUserProfilePhotoResponse>(callback) {
            override fun onError(e: Throwable?) {
                callback.onFailure(e)
            }

            override fun onNext(response: UpdateUserProfilePhotoResponse?) {
                callback.onSuccess(response)
                this.onCompleted()
            }
        })
    }

    /**
     * Google Maps overload with the same NE-lat, NE-lng, SW-lat, SW-lng string as the Mapbox
     * version, read from the lowercase northeast and southwest fields. This one uses
     * getLoginService without the timeout variant.
     */
    fun getMapUsers(visibility: String?,
                    bounds: com.google.android.gms.maps.model.LatLngBounds, callback: ApiCallback<MapUsersResponse>): Subscription {
        // the server expects '.' decimals, independent of the device locale
        val params = String.format(Locale.US, "%f,%f,%f,%f", bounds.northeast.latitude,
            bounds.northeast.longitude, bounds.southwest.latitude,
            bounds.southwest.longitude)
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getLoginService(getAuthDeviceId(), getAuthKey()).getUserLocations(visibility, params) }
            .subscribe(object : ApiSubscriber<MapUsersResponse>(callback) {
                override fun onError(e: Throwable?) {
                    callback.onFailure(e)
                }

                override fun onNext(mapUsersResponsePojo: MapUsersResponse?) {
                    callback.onSuccess(mapUsersResponsePojo)
                    this.onCompleted()
                }
            })
    }
}
