/*
 * Wraps the adventure, route, track, comment and trail endpoints behind methods that report
 * through an ApiCallback. Most methods build a string query map and wrap a Retrofit service call
 * in BivyNetworkManager.takeIfInternetConnectionAvailable. They subscribe with an ApiSubscriber
 * and pass the body to the callback from onNext. Authenticated calls get their service from
 * getAuthService with the stored device id and key, and the rest use getService. The detail calls
 * first write the response into Realm, relink its photos and attach the managed copy to the passed
 * model. The trail download skips Retrofit, using a cached OkHttp client and a main-thread Handler
 * to store the bytes as a Trail.
 */
package com.syrolix.bivy.api

import android.content.Context
import android.os.Handler
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonElement
import com.syrolix.bivy.api.model.AdventureMinDataResponse
import com.syrolix.bivy.api.model.AdventurePopularitiesResponse
import com.syrolix.bivy.api.model.AdventureTypesAndFeaturesResponse
import com.syrolix.bivy.api.model.BinaryResponse
import com.syrolix.bivy.api.model.CommentResponse
import com.syrolix.bivy.api.model.NullResponse
import com.syrolix.bivy.api.model.RoutePopularitiesResponse
import com.syrolix.bivy.api.model.RoutesResponse
import com.syrolix.bivy.api.service.AdventureService
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.AdventureDetails
import com.syrolix.bivy.model.ModifyTrackJson
import com.syrolix.bivy.model.Photo
import com.syrolix.bivy.model.Route
import com.syrolix.bivy.model.RouteDetails
import com.syrolix.bivy.model.Trail
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.apache.commons.io.IOUtils
import rx.Subscription

/**
 * Singleton whose only state is TAG and the cached trail client, so every request method is called
 * directly on the object.
 */
object AdventureApi : AppApi() {
    private val TAG = AdventureApi::class.java.simpleName

    /**
     * Set by getOkHttpClientForTrail from AppApi.baseOkHttpClient and then reused; it is reread on
     * each call only while it is still null.
     */
    private var mClientForTrail: OkHttpClient? = null

    /**
     * Builds a new AdventureService on every call from the login Retrofit for the given
     * credentials; the authenticated methods below pass AppApi.getAuthDeviceId() and
     * AppApi.getAuthKey().
     */
    fun getAuthService(username:String, password:String): AdventureService {
        return AppApi.getLoginRetrofit(username, password).create(AdventureService::class.java)
    }

    /**
     * Returns the client cached in mClientForTrail; once it is stored, later changes to
     * AppApi.baseOkHttpClient are not seen here. A null result makes getTrail send nothing and
     * never call its callback.
     */
    private fun getOkHttpClientForTrail(): OkHttpClient? {
        if (mClientForTrail == null) {
            mClientForTrail = AppApi.baseOkHttpClient
        }
        return mClientForTrail
    }

    /**
     * Service without credentials, created anew from AppApi.getRetrofit() on each call.
     */
    internal fun getService(): AdventureService {
        return AppApi.getRetrofit().create(AdventureService::class.java)
    }

    /**
     * Sends a ModifyTrackJson holding the track id and the operation "delete" through the
     * authenticated service; the response body goes to the callback unchanged.
     */
    fun deleteTrack(trackId: Long, callback: ApiCallback<NullResponse>): Subscription {
        val data = ModifyTrackJson()
        data.trackId = trackId
        data.operation = "delete"

        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getAuthService(AppApi.getAuthDeviceId(), AppApi.getAuthKey()).deleteUserTrack(data)
        }.subscribe(object : ApiSubscriber<NullResponse>(callback) {
            override fun onNext(response: NullResponse?) {
                callback.onSuccess(response)
                onCompleted()
            }
        })
    }

    /**
     * Fetches one adventure's details changed after modifiedSince and stores them in Realm, then
     * reports the managed copy rather than the parsed object.
     */
    fun getAdventureDetails(adventure: Adventure, modifiedSince: Long, callback: ApiCallback<AdventureDetails>): Subscription {

        val options = HashMap<String, String>(2)
        options.put("advId", adventure.id.toString())
        options.put("modified_since", modifiedSince.toString())

        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getService().getAdventureDetails(options)
        }.subscribe(object : ApiSubscriber<AdventureDetails>(callback) {
            override fun onNext(adventureDetails: AdventureDetails?) {
                val realm = AppRealm.getRealm()
                realm.beginTransaction()
                // Sets the adventure id on the parsed object before the copy, so the stored
                // details carry the requested adventure's id.
                adventureDetails!!.adventureId = adventure.id

                // Read from the unmanaged response before copying; the photo list below is rebuilt
                // from these ids.
                val photoIds = adventureDetails.photoIds
                var managedAdventureDetails = realm.copyToRealmOrUpdate(adventureDetails)
                // The link is set only while both objects are still valid, for example when
                // neither has been deleted from Realm.
                if (adventure.isValid && managedAdventureDetails.isValid) {
                    adventure.adventureDetails = managedAdventureDetails
                }

                // Clears the stored photo links and rebuilds them in response order. Example: ids
                // [5, 9] with Photo 5 already stored reuse that row, create a new Photo with id 9
                // and leave the list as [5, 9]; a repeated id is added twice.
                managedAdventureDetails.photos.clear()
                if (photoIds != null) {
                    for (photoId in photoIds) {
                        var photo = realm.where(Photo::class.java).equalTo("id", photoId).findFirst()
                        if (photo == null) {
                            photo = Photo()
                        }
                        photo.id = photoId
                        val photoMO = realm.copyToRealmOrUpdate(photo)
                        managedAdventureDetails.photos.add(photoMO)
                    }
                }

                // The commit comes before onSuccess, so the callback receives a managed object
                // whose changes are already saved.
                realm.commitTransaction()

                callback.onSuccess(managedAdventureDetails)
                onCompleted()
            }
        })

    }

    /**
     * Requests one page of minimal adventure data. A non-null cursor, even an empty one, is sent
     * as is, and the subscriber logs any failure before passing it to onFailure.
     */
    fun getAdventureMinData(modifiedSince: Long, cursor: String?, callback: ApiCallback<AdventureMinDataResponse>): Subscription {
        val options = HashMap<String, String>(2)
        options.put("modified_since", modifiedSince.toString())
        cursor?.let {
            options.put("cursor", cursor)
        }

        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getService().getAdventureMinData(options)
        }.subscribe(object : ApiSubscriber<AdventureMinDataResponse>(callback) {
            override fun onNext(response: AdventureMinDataResponse?) {
                callback.onSuccess(response)
                onCompleted()
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, "getAdventureMinData#onError. Message:name - " + e::class.java.simpleName + " message - " + e.message)
                callback.onFailure(e)
            }
        })
    }

    /**
     * Pages like getAdventureMinData, except that an empty cursor is left out: cursor "" sends
     * only modified_since, while cursor "abc" sends both keys.
     */
    fun getAdventurePopularities(modifiedSince: Long, cursor: String?, callback: ApiCallback<AdventurePopularitiesResponse>): Subscription {
        val map = HashMap<String, String>(2)
        map.put("modified_since", modifiedSince.toString())
        cursor?.let {
            if (it.length != 0) {
                map.put("cursor", cursor)
            }
        }

        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getService().getAdventurePopularities(map)
        }.subscribe(object : ApiSubscriber<AdventurePopularitiesResponse>(callback) {
            override fun onNext(response: AdventurePopularitiesResponse?) {
                callback.onSuccess(response)
                onCompleted()
            }

            // Empty override, so the onCompleted() call in onNext does nothing for this
            // subscriber.
            override fun onCompleted() { }

            override fun onError(throwable: Throwable) {
                callback.onFailure(throwable)
            }
        })
    }

    /**
     * Pages route data; as in getAdventureMinData, any non-null cursor, empty or not, goes into
     * the query.
     */
    fun getAdventureRoutes(modifiedSince: Long, cursor: String?, callback: ApiCallback<RoutesResponse>): Subscription {
        val options = HashMap<String, String>(2)
        options.put("modified_since", modifiedSince.toString())
        cursor?.let {
            options.put("cursor", cursor)
        }

        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getService().getAdventureRoutes(options)
        }.subscribe(object : ApiSubscriber<RoutesResponse>(callback) {
            override fun onNext(response: RoutesResponse?) {
                callback.onSuccess(response)
                onCompleted()
            }
        })
    }

    /**
     * Loads the trail by adventure id; see getTrail with isTrackType false.
     */
    fun getAdventureTrail(context: Context, adventure: Adventure, callback: ApiCallback<Trail>) {
        getTrail(context, adventure, false, callback)
    }

    /**
     * A modifiedSince of 0 leaves the map empty, so the request carries no modified_since key; any
     * other value is sent.
     */
    fun getAdventureTypesAndFeatures(modifiedSince: Long, callback: ApiCallback<AdventureTypesAndFeaturesResponse>): Subscription {
        val options = HashMap<String, String>(2)
        if (modifiedSince != 0L) {
            options.put("modified_since", modifiedSince.toString())
        }

        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            // The observable fails with a timeout if no result arrives within 120 seconds, and
            // that error reaches the onError below, which logs it and calls onFailure.
            getService()
                    .getAdventureTypesAndFeatures(options)
                    .timeout(120, TimeUnit.SECONDS)
        }.subscribe(object : ApiSubscriber<AdventureTypesAndFeaturesResponse>(callback) {
            override fun onNext(response: AdventureTypesAndFeaturesResponse?) {
                callback.onSuccess(response)
                onCompleted()
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, "getAdventureTypesAndFeatures#onError. Message: name - " + e::class.java.simpleName + " message - " + e.message)
                callback.onFailure(e)
            }
        })
    }

    /**
     * idType is used as the query key, so getComments(42, "advId", cb) sends {advId=42}; the
     * caller chooses which kind of id is meant.
     */
    fun getComments(id: Long, idType: String, callback: ApiCallback<CommentResponse>): Subscription {
        val map = HashMap<String, String>(1)
        map.put(idType, id.toString())

        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getService().getComments(map)
        }.subscribe(object : ApiSubscriber<CommentResponse>(callback) {
            override fun onNext(commentResponse: CommentResponse?) {
                callback.onSuccess(commentResponse)
                onCompleted()
            }
        })
    }

    /**
     * Route counterpart of getAdventureDetails: it stores the details, relinks photos from
     * photoIds and reports the managed copy after committing.
     */
    fun getRouteDetails(route: Route, modifiedSince: Long, callback: ApiCallback<RouteDetails>): Subscription {
        val map = HashMap<String, String>(2)
        map.put("routeId", route.id.toString())
        map.put("modified_since", modifiedSince.toString())

        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getService().getRouteDetails(map)
        }.subscribe(object : ApiSubscriber<RouteDetails>(callback) {
            override fun onNext(routeDetails: RouteDetails?) {
                val realm = AppRealm.getRealm()
                realm.beginTransaction()
                routeDetails?.routeId = route.id

                // Taken before the copy, as in getAdventureDetails; the route link is set only
                // while both the route and the stored details are valid.
                val photoIds = routeDetails?.photoIds
                val managedRouteDetails = realm.copyToRealmOrUpdate(routeDetails)
                if (route.isValid && managedRouteDetails!!.isValid) {
                    route.routeDetails = managedRouteDetails
                }

                managedRouteDetails!!.photos.clear()
                if (photoIds != null) {
                    for (photoId in photoIds) {
                        var photo = realm.where(Photo::class.java).equalTo("id", photoId).findFirst()
                        if (photo == null) {
                            photo = Photo()
                        }
                        photo.id = photoId
                        val photoMO = realm.copyToRealmOrUpdate(photo)
                        managedRouteDetails.photos.add(photoMO)
                    }
                }

                realm.commitTransaction()

                callback.onSuccess(managedRouteDetails)
                onCompleted()
            }
        })

    }

    /**
     * Same as getAdventurePopularities but for routes: an empty cursor is dropped and a non-empty
     * one is sent.
     */
    fun getRoutePopularities(modifiedSince: Long, cursor: String?, callback: ApiCallback<RoutePopularitiesResponse>): Subscription {
        val map = HashMap<String, String>(2)
        map.put("modified_since", modifiedSince.toString())
        cursor?.let {
            if (it.length != 0) {
                map.put("cursor", cursor)
            }
        }

        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getService().getRoutePopularities(map)
        }.subscribe(object : ApiSubscriber<RoutePopularitiesResponse>(callback) {
            override fun onNext(response: RoutePopularitiesResponse?) {
                callback.onSuccess(response)
                onCompleted()
            }
        })
    }

    /**
     * Loads the trail by the trailId stored in the adventure's details; see getTrail with
     * isTrackType true.
     */
    fun getTrackTrail(context: Context, adventure: Adventure, callback: ApiCallback<Trail>) {
        getTrail(context, adventure, true, callback)
    }

    /**
     * Authenticated fetch of the tracks for userId; the response is passed on unchanged.
     */
    fun getTracks(userId: Long, callback: ApiCallback<TracksResponse>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getAuthService(AppApi.getAuthDeviceId(), AppApi.getAuthKey()).getTracks(userId)
        }.subscribe(object : ApiSubscriber<TracksResponse>(callback) {
            override fun onNext(tracksResponse: TracksResponse?) {
                callback.onSuccess(tracksResponse)
                onCompleted()
            }
        })
    }

    /**
     * Downloads raw trail bytes outside Retrofit and stores them as a Trail linked to the
     * adventure's details. adventureDetails is read once here, before the request, and that same
     * reference is used when the response arrives.
     */
    fun getTrail(context: Context, adventure: Adventure, isTrackType:Boolean, callback: ApiCallback<Trail>) {
        val client = getOkHttpClientForTrail()
        val adventureDetails = adventure.adventureDetails

        // Track mode needs stored details with a non-zero trailId. Otherwise onFailure runs at
        // once on the calling thread and no request is made.
        if (isTrackType && (adventureDetails == null || adventureDetails.trailId == 0L)) {
            callback.onFailure(Throwable("Missing/Invalid trailId"))
        } else {
            // Track mode uses the trailId and adventure mode uses the adventure id. Example:
            // trailId 77 queries the track endpoint with trailId=77, while an adventure with id 12
            // queries the adventure endpoint with advId=12.
            val id = if (isTrackType) adventureDetails!!.trailId else adventure.id
            val request = Request.Builder()
                    .url("https://mobile.trailservice.example/ws/" + (if (isTrackType) "SVCWS_fetchTrail?trailId=" else "SVCWS_fetchAdvTrail?advId=") + id.toString())
                    .build()

            // With no client, nothing is sent and the callback is never called.
            client?.let {
                val call = client.newCall(request)

                call?.let {
                    // The Firebase Performance wrapper enqueues the call asynchronously and
                    // records its network metrics.
                    FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                        // Results are handled and delivered on the main thread
                        var mainHandler = Handler(context.getMainLooper())

                        override fun onFailure(call: Call, e: IOException) {
                            // Posted so that the failure reaches the callback on the main thread,
                            // as the success path does.
                            val myRunnable = Runnable {
                                println("request failed: " + e)
                                callback.onFailure(e)
                            }
                            mainHandler.post(myRunnable)
                        }
                        // OkHttp calls this off the main thread. The body is read here, then the
                        // Realm write and the callback run inside the posted runnable, so they
                        // happen on the main looper.
                        override fun onResponse(call: Call, response: Response) {
                            // Start of the interval logged under "Trail Gen Timer". It covers
                            // reading the body, the hop to the main thread and the Realm write.
                            val startTime = System.currentTimeMillis()
                            val trailResponse = BinaryResponse()

                            // A non-success status or a failed body read is logged and reported
                            // to the callback, and nothing is stored.
                            try {
                                // use closes the response whether the block finishes or throws.
                                response.use {
                                    if (!response.isSuccessful) {
                                        throw IOException("Unexpected code " + response.code)
                                    }
                                    // The whole body is read into memory as one byte array.
                                    trailResponse.data = IOUtils.toByteArray(response.body!!.byteStream())
                                }
                            } catch (e: Exception) {
                                Log.v(TAG, e.toString())
                                mainHandler.post { callback.onFailure(e) }
                                // Returns before the store step, so no Trail is written for this
                                // response.
                                return
                            }

                            val myRunnable = Runnable {
                                val realm = AppRealm.getRealm()
                                val trail = Trail()
                                trail.gpsData = trailResponse.data

                                // The trail records the adventure id in both modes, even when it
                                // was fetched by trailId.
                                trail.adventureId = adventure.id

                                realm.beginTransaction()
                                // Upserts the new Trail; the managed copy is what gets linked and
                                // reported.
                                var managedTrail = realm.copyToRealmOrUpdate(trail)
                                var details = adventureDetails
                                // Without stored details, a new unmanaged AdventureDetails holding
                                // the trail is attached to the adventure; otherwise the details
                                // captured at the start get the trail.
                                if (details == null) {
                                    details = AdventureDetails()
                                    details.trail = managedTrail
                                    adventure.adventureDetails = details
                                } else {
                                    details.trail = managedTrail
                                }
                                realm.commitTransaction()

                                val endTime = System.currentTimeMillis()
                                Log.d("Trail Gen Timer", (endTime - startTime).toString())

                                // Runs only after the commit, on the main thread.
                                callback.onSuccess(managedTrail)
                            }
                            mainHandler.post(myRunnable)
                        }
                    })
                }
            }
        }
    }

    /**
     * Sends the map of named RequestBody parts through the authenticated service; the JSON reply
     * is passed on untouched.
     */
    fun uploadAdventure(requestMap: Map<String, RequestBody>?, callback: ApiCallback<JsonElement>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getAuthService(AppApi.getAuthDeviceId(), AppApi.getAuthKey()).uploadAdventure(requestMap)
        }.subscribe(object : ApiSubscriber<JsonElement>(callback) {
            override fun onNext(response: JsonElement?) {
                callback.onSuccess(response)
                onCompleted()
            }
        })
    }

    /**
     * Same upload path as uploadAdventure, against the route endpoint.
     */
    fun uploadRoute(requestMap: Map<String, RequestBody>?, callback: ApiCallback<JsonElement>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getAuthService(AppApi.getAuthDeviceId(), AppApi.getAuthKey()).uploadRoute(requestMap)
        }.subscribe(object : ApiSubscriber<JsonElement>(callback) {
            override fun onNext(response: JsonElement?) {
                callback.onSuccess(response)
                onCompleted()
            }
        })
    }

    /**
     * Same upload path as uploadAdventure, against the track endpoint.
     */
    fun uploadTrack(requestMap: Map<String, RequestBody>?, callback: ApiCallback<JsonElement>): Subscription {
        return BivyNetworkManager.takeIfInternetConnectionAvailable {
            getAuthService(AppApi.getAuthDeviceId(), AppApi.getAuthKey()).uploadTrack(requestMap)
        }.subscribe(object : ApiSubscriber<JsonElement>(callback) {
            override fun onNext(response: JsonElement?) {
                callback.onSuccess(response)
                onCompleted()
            }
        })
    }
}
