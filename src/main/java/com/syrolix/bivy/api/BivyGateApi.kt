/*
 * Client for the app's server API: each request method builds one request and reports back through
 * an ApiCallback. Most calls write a JSON object with an operation field and post it with OkHttp
 * through FirebasePerfOkHttpClient.enqueue to a path such as /user, /message, /bivystick or
 * /tracks, handing the reply to a per-operation Callback class. The rest fill a HashMap, wrap a
 * BivyGateService call from gateRetrofit in a request factory, pass that factory to
 * BivyNetworkManager.takeIfInternetConnectionAvailable and return the subscription. The session
 * key, BivyStick id and current user are looked up in AppSettings and UserManager at call time
 * rather than kept here. Two parsers also decode binary user lists: map markers into a
 * MapUsersResponse, and contacts into BivyContactRepository.
 */
package com.syrolix.bivy.api

import android.content.Context
import android.location.Location
import android.util.Log

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.syrolix.bivy.api.converter.NullOnEmptyConverterFactory
import com.syrolix.bivy.api.model.ApiAccountResponse
import com.syrolix.bivy.api.model.BivyGateLoginResponse
import com.syrolix.bivy.api.model.CheckInMessageConfig
import com.syrolix.bivy.api.model.MapUsersResponse
import com.syrolix.bivy.api.model.NullResponse
import com.syrolix.bivy.api.model.RegisterAppResponse
import com.syrolix.bivy.api.model.RegisterBivystickResponse
import com.syrolix.bivy.api.model.UpdateLocationResponse
import com.syrolix.bivy.api.model.UploadTrackResponse
import com.syrolix.bivy.api.model.UserMarker
import com.syrolix.bivy.api.model.getShareUrlResponse
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.Transform
import com.syrolix.bivy.database.BivyContactRepository
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.BivyContact
import com.syrolix.bivy.model.Contact
import com.syrolix.bivy.track.LocationManager

import io.realm.RealmList

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Field names and operation values used in request bodies. The methods below write the same
 * strings as literals, so renaming a constant here does not change any request this object builds.
 */
const val PLATFORM = "android"
const val PARAM_OPERATION = "operation";
const val PARAM_USER_ID = "userId";
const val PARAM_EMAIL = "email";
const val PARAM_PASSWORD = "password";
const val PARAM_LAT = "lat";
const val PARAM_LNG = "lng";
const val PARAM_BIVYSTICK_ID = "bivystickId";
const val PARAM_PLATFORM = "platform";
const val PARAM_SESSION_KEY = "sessionKey";
const val PARAM_CHECK_IN_TARGETS = "checkInTargets";
const val PARAM_CHECK_IN_MESSAGE = "checkInMessage"
const val PARAM_ANDROID_VERSION = "androidVersion";
const val PARAM_TYPE = "type";

/**
 * Key under which registerBivyStick sends the BivyStick version.
 */
const val OPERATION_PARAMETER = "operationParameter";
const val OPERATION_ADD_FRIEND = "addFriend";
const val OPERATION_REMOVE_FRIEND = "removeFriend";
const val OPERATION_REGISTER_APP = "registerApp";
const val OPERATION_REGISTER_BIVYSTICK = "register";
const val OPERATION_LOGIN = "login";
const val OPERATION_GET_USER_BINARY = "getUserBinary";
const val OPERATION_GET_USER_LOCATIONS = "getUserLocations";
const val OPERATION_UPDATE_LOCATION = "updateLocation";
const val OPERATION_RESET_PASSWORD = "requestResetPassword";
const val OPERATION_SEND_MESSAGE = "sendMessage";
const val OPERATION_ADD_BOOKMARK = "addBookmark";
const val OPERATION_REMOVE_BOOKMARK = "removeBookmark";
const val OPERATION_ADD_CLAIMED_ROUTE = "addClaimedRoute";
const val OPERATION_REMOVE_CLAIMED_ROUTE = "removeClaimedRoute";
const val OPERATION_ADD_CLAIMED_ADVENTURE = "addClaimedAdventure";
const val OPERATION_REMOVE_CLAIMED_ADVENTURE = "removeClaimedAdventure";
const val OPERATION_ADD_CONFIRMED_ADVENTURE = "addConfirmedAdventure";
const val OPERATION_UPDATE_USER = "updateUser";
const val OPERATION_SET_CHECK_IN = "setCheckIn";
const val OPERATION_DELETE_TRACK = "deleteTrack";
const val OPERATION_GET_SHARE_URL = "getShareURL";
const val OPERATION_GET_USER_SEARCH_DATA = "getUserSearchData";
const val OPERATION_UPDATE_USER_PRIVACY = "updatePrivacy";
const val OPERATION_ENABLE_FREE_GROUP_TRIAL = "enableFreeGroupTrial";

/**
 * Keeps no per-request state of its own; everything a call needs comes from its arguments,
 * AppSettings, UserManager or AppApi's shared client.
 */
object BivyGateApi : AppApi() {

    /**
     * Log tag, also used by the subscriber classes for their error logs.
     */
    val TAG = BivyGateApi::class.java.simpleName

    /**
     * Parses the binary user location list: first a block of users with only position data,
     * then a block of users that also carry user name, first name and last name.
     */
    fun parseToMapUsersResponse(data: ByteArray): MapUsersResponse {
        val userMarkers = arrayListOf<UserMarker>()
        // Read cursor into data; each read is followed by advancing it by that field's width: 4
        // bytes for an int or float, 8 for a long.
        var dataIndex: Int = 0
        try {
            val markerUsersCount = Transform.getInt(data, dataIndex)
            dataIndex += 4
            // Each position-only record is 24 bytes: user id (8), update time (8), latitude (4),
            // longitude (4). With a count of 2 these records fill offsets 4 to 51, and the second
            // count is read at offset 52.
            for (i in 0 until markerUsersCount) {
                val userId: Long = Transform.getLong(data, dataIndex)
                dataIndex += 8
                val locationUpdated: Long = Transform.getLong(data, dataIndex)
                dataIndex += 8
                // Coordinates arrive as 32-bit floats and are widened to Double for UserMarker.
                val latitude = Transform.getfloat(data, dataIndex).toDouble()
                dataIndex += 4
                val longitude = Transform.getfloat(data, dataIndex).toDouble()
                dataIndex += 4

                userMarkers.add(UserMarker().apply {
                    this.userId = userId
                    this.locationUpdated = locationUpdated
                    this.latitude = latitude
                    this.longitude = longitude
                })
            }
            // The second count follows directly after the last position-only record, with no
            // padding.
            val detailedUsersCount = Transform.getInt(data, dataIndex)
            dataIndex += 4
            for (i in 0 until detailedUsersCount) {
                val userId: Long = Transform.getLong(data, dataIndex)
                dataIndex += 8
                // Each name is a length byte followed by its bytes, so the cursor moves by the
                // length plus one; the 3-byte ASCII name abc moves it by 4.
                val userName: String = readString(data, dataIndex).also { dataIndex += it.length + 1 }
                val firstName: String = readString(data, dataIndex).also { dataIndex += it.length + 1 }
                val lastName: String = readString(data, dataIndex).also { dataIndex += it.length + 1 }
                // After the three names the record ends with the same 16 bytes of update time and
                // position as a position-only record.
                val locationUpdated: Long = Transform.getLong(data, dataIndex)
                dataIndex += 8
                val latitude = Transform.getfloat(data, dataIndex).toDouble()
                dataIndex += 4
                val longitude = Transform.getfloat(data, dataIndex).toDouble()
                dataIndex += 4

                userMarkers.add(UserMarker().apply {
                    this.userId = userId
                    this.firstName = firstName
                    this.lastName = lastName
                    this.userName = userName
                    this.locationUpdated = locationUpdated
                    this.latitude = latitude
                    this.longitude = longitude
                })
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            // If any read throws ArrayIndexOutOfBoundsException, the markers parsed so far are
            // dropped and a fresh MapUsersResponse is returned without them.
            return MapUsersResponse()
        }

        // Both blocks end up in one list, position-only users first, each block in the order it
        // was sent.
        return MapUsersResponse().apply {
            this.users = userMarkers
        }
    }

    /**
     * Posts the coordinates to the weather path with no session key; ForecastCallback receives the
     * reply together with the caller's callback.
     */
    fun getForecast(context: Context, lat: Double, lng: Double, callback: ApiCallback<String>) {
        val client: OkHttpClient? = AppApi.baseOkHttpClient

        // A flat JSON object keyed by operation, the body shape every OkHttp call in this object
        // uses.
        val json = JSONObject()
        json.put("operation", "getForecast")
        json.put("lat", lat)
        json.put("lng", lng)

        // Every JSON call here encodes its body as UTF-8 with the application/json media type and
        // also sets an application/json Content-Type header.
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request: Request = Request.Builder().url("https://www.bivygate.com/weather")
            .header("Content-Type", "application/json")
            .post(body)
            .build()

        // newCall runs only when the shared client is non-null; with a null client nothing is sent
        // and this method never calls the callback. The other calls using baseOkHttpClient share
        // this behaviour.
        client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, ForecastCallback(context, callback)) }
    }

    fun getUserLocations(context: Context, type: Int, callback: ApiCallback<MapUsersResponse>) {
        // Without a stored session key the method returns at once: no request is sent and the
        // callback is not called.
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null) ?: return
        val client: OkHttpClient? = AppApi.baseOkHttpClient

        val json = JSONObject()
        json.put("operation", "getUserLocations")
        json.put("sessionKey", sessionKey)
        json.put("type", type)

        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder().url("https://www.bivygate.com/user")
            .header("Content-Type", "application/json")
            .post(body)
            .build()

        client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, UserLocationsCallback(context, callback)) }
    }

    /**
     * Posts a message to /message using a client built for this call from AppApi's builder, with
     * 5-second connect and read timeouts. The addressing fields depend on which target is given,
     * checked in order: a non-zero groupId, then a non-zero apiId, then the recipients list.
     */
    fun sendMessage(context: Context,
                    message: String,
                    groupId: Short,
                    apiId: Long,
                    recipients: RealmList<Contact>,
                    isSos: Int,
                    callback: ApiCallback<Boolean>) {
        // A null session key is still passed to JSONObject.put, which leaves the key out of the
        // body instead of failing.
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val client = AppApi.baseOkHttpClientBuilder()
                .readTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .build()

        val json = JSONObject().apply {
            put("operation", "sendMessage")
            put("sessionKey", sessionKey)
            put("message", message)
            // The BivyStick id is added only when one is stored.
            AppSettings.getString(context, "BIVYSTICK_ID", null)?.apply {
                put("bivystickId", this)
            }
            // Example: groupId 7 with apiId 42 sends only toGroupId 7; groupId 0 with apiId 42
            // sends only toApiId 42; both 0 fall through to the recipient lists, the only branch
            // that sends the sos flag.
            if (groupId.toInt() != 0) {
                put("toGroupId", groupId)
            } else if (apiId != 0L) {
                put("toApiId", apiId)
            } else {
                put("sos", isSos)

                val toEmails = JSONArray()
                val toApiIds = JSONArray()
                val toPhonenumbers = JSONArray()
                val toPhoneCarriers = JSONArray()
                // Each recipient goes into exactly one list: a contact with no phone number, no
                // email and a non-zero contactId is addressed by user id; otherwise isEmailContact
                // picks the email list, and every other contact goes to the phone list.
                recipients.forEach {
                    if (it.phoneNumber == null && it.emailAddress == null && it.contactId != 0L) {
                       toApiIds.put(it.contactId)
                    } else if (it.isEmailContact) {
                        toEmails.put(it.emailAddress)
                    } else {
                        toPhonenumbers.put(it.phoneNumber)
                    }
                }
                // All three arrays are sent in this branch, each empty when no recipient of that
                // kind exists.
                put("toEmails", toEmails)
                put("toPhoneNumbers", toPhonenumbers)
                put("toUserIds", toApiIds)
            }

            // Position is attached for any kind of target when the text contains GPS:[ or isSos is
            // 1. When LocationManager returns no current location, 0.0, 0.0 is sent instead.
            if (message.contains("GPS:[") || isSos == 1) {
                (LocationManager.getInstance().getCurrentLocation(null) ?: Location("").apply {
                    latitude = 0.0
                    longitude = 0.0
                }).apply {
                    put("lat", latitude)
                    put("lng", longitude)
                }
            }
        }

        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val request = Request.Builder().url("https://www.bivygate.com/message")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

        // The client built above is never null, so the request is always enqueued, and
        // SendMessageCallback handles the reply.
        client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, SendMessageCallback(context, callback)) }
    }

    /**
     * Asks /bivystick for messages. The BivyStick id and the session key are each added only when
     * stored, so the request goes out even with neither.
     */
    fun getMessages(context: Context, callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val client: OkHttpClient? = AppApi.baseOkHttpClient

        val json = JSONObject().apply {
            put("operation", "getMessages")
            AppSettings.getString(context, "BIVYSTICK_ID", null)?.apply {
                put("bivystickId", this)
            }
            sessionKey?.apply {
                put("sessionKey", this)
            }
        }

        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val request = Request.Builder().url("https://www.bivygate.com/bivystick")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

        client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, MessagesCallback(context, callback)) }
    }

    /**
     * Sends the multipart parts in map through the Retrofit uploadTrack call, wrapped in
     * UploadTrackRequest and gated by BivyNetworkManager; the returned Subscription lets the
     * caller unsubscribe.
     */
    fun uploadTrack(
            map: HashMap<String, RequestBody>,
            callback: ApiCallback<UploadTrackResponse>): Subscription {
        Log.d(TAG, "uploadTrack")
        return BivyNetworkManager.takeIfInternetConnectionAvailable(UploadTrackRequest(map))
            .subscribe(UploadTrackSubscriber(callback))
    }

    /**
     * Deletes a track through /user. A stored session key is required; without one the callback
     * gets onSuccess(false) and nothing is sent. The bookmark, friend, claim and confirm methods
     * below follow the same rule.
     */
    fun deleteTrack(
        context: Context,
        trackId: Long,
        callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        if (sessionKey != null) {
            val client = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "deleteTrack")
                put("sessionKey", sessionKey)
                // Ids are sent as JSON strings rather than numbers, here and in the similar calls
                // below, so track 123 goes out as "123".
                put("trackId", trackId.toString())
            }
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, DeleteTrackCallback(context, callback)) }
        } else {
            // This false result is delivered synchronously on the caller's thread, before this
            // method returns, unlike a server reply.
            callback.onSuccess(false)
        }
    }

    /**
     * Fetches a trail from /tracks. A missing session key does not stop this call; the key is
     * added only when a non-empty one is stored.
     */
    fun getTrailAsBinary(
        context: Context,
        trailId: Long,
        callback: ApiCallback<Boolean>) {
        val client = AppApi.baseOkHttpClient

        val json = JSONObject().apply {
            put("operation", "getTrailAsBinary")
            put("trailId", trailId.toString())
            val sessionKey = AppSettings.getString(context, "SESSION_KEY", "")
            if (sessionKey != "")
                put("sessionKey", sessionKey)
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder().url("https://www.bivygate.com/tracks")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

        // TrailAsBinaryCallback receives the raw reply together with the caller's callback.
        client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, TrailAsBinaryCallback(context, callback)) }
    }

    /**
     * The TrailEx form of getTrailAsBinary: same request and rules, and the reply goes through
     * TrailExBinaryCallback.
     */
    fun getTrailExBinary(
        context: Context,
        trailId: Long,
        callback: ApiCallback<Boolean>) {
        val client = AppApi.baseOkHttpClient

        val json = JSONObject().apply {
            put("operation", "getTrailExBinary")
            put("trailId", trailId.toString())
            val sessionKey = AppSettings.getString(context, "SESSION_KEY", "")
            if (sessionKey != "")
                put("sessionKey", sessionKey)
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder().url("https://www.bivygate.com/tracks")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

        client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, TrailExBinaryCallback(context, callback)) }
    }

    /**
     * Adds an adventure bookmark through operation addBookmark with advId sent as a string.
     */
    fun bookmarkAdventure(
            context: Context,
            advId: Long,
            callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        if (sessionKey != null) {
            val client = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "addBookmark")
                put("sessionKey", sessionKey)
                put("advId", advId.toString())
            }
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, BookmarkAdventureCallback(context, callback)) }
        } else {
            callback.onSuccess(false)
        }
    }

    /**
     * Mirror of bookmarkAdventure: same checks and body, with operation removeBookmark and its own
     * callback class.
     */
    fun unBookmarkAdventure(
            context: Context,
            advId: Long,
            callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        if (sessionKey != null) {
            val client = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "removeBookmark")
                put("sessionKey", sessionKey)
                put("advId", advId.toString())
            }
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, UnBookmarkAdventureCallback(context, callback)) }
        } else {
            callback.onSuccess(false)
        }
    }

    /**
     * Sends friendId as a string under operation addFriend; removeFriend below differs only in the
     * operation and callback class.
     */
    fun addFriend(context: Context,
                  friendId: Long,
                  callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        if (sessionKey != null) {
            val client = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "addFriend")
                put("sessionKey", sessionKey)
                put("friendId", friendId.toString())
            }
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, AddFriendCallback(context, callback)) }
        } else {
            callback.onSuccess(false)
        }
    }

    /**
     * Same shape as addFriend, with operation removeFriend.
     */
    fun removeFriend(context: Context,
                     friendId: Long,
                     callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        if (sessionKey != null) {
            val client = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "removeFriend")
                put("sessionKey", sessionKey)
                put("friendId", friendId.toString())
            }
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, RemoveFriendCallback(context, callback)) }
        } else {
            callback.onSuccess(false)
        }
    }

    /**
     * claimAdventure, unclaimAdventure and confirmAdventure differ only in the operation written
     * and the callback class; claimRoute and unclaimRoute send routeId in place of advId.
     */
    fun claimAdventure(
            context: Context,
            advId: Long,
            callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        if (sessionKey != null) {
            val client = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "addClaimedAdventure")
                put("sessionKey", sessionKey)
                put("advId", advId.toString())
            }
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, ClaimAdventureCallback(context, callback)) }
        } else {
            callback.onSuccess(false)
        }
    }

    fun unclaimAdventure(
            context: Context,
            advId: Long,
            callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        if (sessionKey != null) {
            val client = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "removeClaimedAdventure")
                put("sessionKey", sessionKey)
                put("advId", advId.toString())
            }
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                    .header("Content-Type", "application/json")
                    .post(body)
                    .build()

            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, UnclaimAdventureCallback(context, callback)) }
        } else {
            callback.onSuccess(false)
        }
    }

    /**
     * ClaimRouteCallback gets the reply; for the matching unclaimRoute, UnclaimRouteCallback
     * reports true only for a successful status whose body starts with a non-negative byte.
     */
    fun claimRoute(
            context: Context,
            routeId: Long,
            callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        if (sessionKey != null) {
            val client = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "addClaimedRoute")
                put("sessionKey", sessionKey)
                put("routeId", routeId.toString())
            }
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                    .header("Content-Type", "application/json")
                    .post(body)
                    .build()

            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, ClaimRouteCallback(context, callback)) }
        } else {
            callback.onSuccess(false)
        }
    }

    /**
     * Route form of unclaimAdventure, with operation removeClaimedRoute.
     */
    fun unclaimRoute(
            context: Context,
            routeId: Long,
            callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        if (sessionKey != null) {
            val client = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "removeClaimedRoute")
                put("sessionKey", sessionKey)
                put("routeId", routeId.toString())
            }
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                    .header("Content-Type", "application/json")
                    .post(body)
                    .build()

            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, UnclaimRouteCallback(context, callback)) }
        } else {
            callback.onSuccess(false)
        }
    }


    fun confirmAdventure(
            context: Context,
            advId: Long,
            callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        if (sessionKey != null) {
            val client = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "addConfirmedAdventure")
                put("sessionKey", sessionKey)
                put("advId", advId.toString())
            }
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                    .header("Content-Type", "application/json")
                    .post(body)
                    .build()

            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, ConfirmAdventureCallback(context, callback)) }
        } else {
            callback.onSuccess(false)
        }
    }

    /**
     * Logs in over Retrofit with operation, email, password and the fixed platform value android
     * in the parameter map; LoginSubscriber delivers the result.
     */
    fun login(
            email: String,
            password: String,
            callback: ApiCallback<BivyGateLoginResponse>
    ): Subscription  {
        val parameters = HashMap<String, Any>()
        parameters["operation"] = "login"
        parameters["email"] = email
        parameters["password"] = password
        // The platform is always android, whatever the caller passes.
        parameters["platform"] = "android"
        return BivyNetworkManager.takeIfInternetConnectionAvailable(LoginObservableFactory(parameters))
            .subscribe(LoginSubscriber(callback))
    }

    /**
     * Registers the app install with its Android version through RegisterAppObservableFactory.
     */
    fun registerApp(
            userId: Long,
            androidVersion: Int,
            callback: ApiCallback<RegisterAppResponse>
    ): Subscription {
        val parameters = HashMap<String, Any>()
        // userId is added only when positive, so 0 or a negative id leaves the key out;
        // configureCheckInMessage and registerBivyStick use the same rule.
        if (userId > 0) {
            parameters["userId"] = userId
        }
        parameters["operation"] = "registerApp"
        parameters["androidVersion"] = androidVersion
        return BivyNetworkManager.takeIfInternetConnectionAvailable(RegisterAppObservableFactory(parameters))
            .subscribe(RegisterAppSubscriber(callback))
    }

    /**
     * Sets the check-in message and its targets for a BivyStick through
     * CheckInMessageConfigRequest.
     */
    fun configureCheckInMessage(
            checkInTargets: List<String>,
            checkInMessage: String,
            userId: Long,
            bivystickId: String,
            callback: ApiCallback<CheckInMessageConfig>
    ): Subscription {
        Log.d(TAG, "configureCheckInMessage")

        val parameters = HashMap<String, Any>()
        if (userId > 0) {
            parameters["userId"] = userId
        }
        parameters["operation"] = "setCheckIn"
        parameters["bivystickId"] = bivystickId
        parameters["checkInMessage"] = checkInMessage
        // Unlike the other parameter maps, this value is a whole List rather than a single value.
        parameters["checkInTargets"] = checkInTargets

        return BivyNetworkManager.takeIfInternetConnectionAvailable(CheckInMessageConfigRequest(parameters))
            .subscribe(ConfigureCheckInMessageSubscriber(callback))

    }

    /**
     * Reads the API access entries for the user or BivyStick; the session key and bivystickId are
     * each added only when non-null.
     */
    fun getApiAccounts(
        context: Context,
        bivystickId: String?,
        callback: ApiCallback<ApiAccountResponse>
    ): Subscription? {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)

        val parameters = HashMap<String, Any>()
        parameters["operation"] = "getApiAccess"
        sessionKey?.let { parameters["sessionKey"] = it }
        bivystickId?.let { parameters["bivystickId"] = it }

        return BivyNetworkManager.takeIfInternetConnectionAvailable(GetApiAccountsObservable(parameters))
            .subscribe(GetApiAccountsSubscriber(callback))
    }

    /**
     * Changes one API access entry identified by apiAccountId.
     */
    fun updateApiAccount(
        context: Context,
        bivystickId: String?,
        apiAccountId: Long,
        acceptMessages: Boolean?,
        allowLocation: Boolean?,
        callback: ApiCallback<ApiAccountResponse>
    ): Subscription? {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)

        val parameters = HashMap<String, Any>()
        parameters["operation"] = "updateApiAccess"
        sessionKey?.let { parameters["sessionKey"] = it }
        bivystickId?.let { parameters["bivystickId"] = it }
        parameters["id"] = apiAccountId
        // acceptMessages and allowLocation are added only when non-null, so a caller can send one
        // flag without the other.
        acceptMessages?.let { parameters["acceptMessages"] = it }
        allowLocation?.let { parameters["allowLocation"] = it }

        return BivyNetworkManager.takeIfInternetConnectionAvailable(UpdateApiAccountRequest(parameters))
            .subscribe(UpdateApiAccountSubscriber(callback))
    }

    /**
     * Registers a BivyStick, with its version sent under operationParameter and the parameter map
     * written to the log.
     */
    fun registerBivyStick(
            bivyStickVersion: Int,
            userId: Long,
            bivystickId: String,
            callback: ApiCallback<RegisterBivystickResponse>
    ): Subscription {
        Log.d(TAG, "registerBivyStick")

        val parameters = HashMap<String, Any>()
        if (userId > 0) {
            parameters["userId"] = userId
        }
        parameters["operation"] = "register"
        parameters["bivystickId"] = bivystickId
        parameters["operationParameter"] = bivyStickVersion

        Log.d(TAG, "#registerBivyStick: parameters: $parameters")

        // subscribeOn io with observeOn main thread, so RegisterBivyStickSubscriber runs on the
        // main thread; enableFreeGroupTrial uses the same pair.
        return BivyNetworkManager.takeIfInternetConnectionAvailable(RegisterBivyStickObservableFactory(parameters))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RegisterBivyStickSubscriber(callback))

    }

    /**
     * Sends only the operation and the BivyStick id: no session key or user id.
     */
    fun enableFreeGroupTrial(
            bivystickId: String,
            callback: ApiCallback<RegisterBivystickResponse>
    ): Subscription {
        Log.d(TAG, "enableFreeGroupTrial")

        val parameters = HashMap<String, Any>()
        parameters["operation"] = "enableFreeGroupTrial"
        parameters["bivystickId"] = bivystickId

        Log.d(TAG, "#enableFreeGroupTrial: parameters: $parameters")

        return BivyNetworkManager.takeIfInternetConnectionAvailable(EnableFreeGroupTrialRequest(parameters))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EnableFreeGroupTrialSubscriber(callback))
    }

    /**
     * Reports a position for a user through UpdateLocationRequest.
     */
    fun updateLocation(
            userId: Long,
            lat: Double,
            lng: Double,
            callback: ApiCallback<UpdateLocationResponse>
    ): Subscription {
        Log.d(TAG, "updateLocation")

        val parameters = HashMap<String, Any>()
        // userId is always sent here, even when it is 0, unlike registerApp.
        parameters["userId"] = userId
        parameters["operation"] = "updateLocation"
        parameters["lat"] = lat
        parameters["lng"] = lng

        return BivyNetworkManager.takeIfInternetConnectionAvailable(UpdateLocationRequest(parameters))
            .subscribe(UpdateLocationSubscriber(callback))
    }

    /**
     * Sends only the operation, with no session key or user id; GetUserSearchDataCallback handles
     * the reply.
     */
    fun getUserSearchData(
            context: Context,
            callback: ApiCallback<Boolean>) {

        val client = AppApi.baseOkHttpClient

        val json = JSONObject().apply {
            put("operation", "getUserSearchData")
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder().url("https://www.bivygate.com/user")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

        client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, GetUserSearchDataCallback(context, callback)) }
    }

    /**
     * Requests one user's record as operation getUserBinary on /user, with userId as a string; as
     * in the trail calls, the session key is added only when a non-empty one is stored.
     */
    fun getUserDetails(
            context: Context,
            userId: Long,
            callback: ApiCallback<Boolean>) {

        val client = AppApi.baseOkHttpClient

        val json = JSONObject().apply {
            put("operation", "getUserBinary")
            put("userId", userId.toString())
            val sessionKey = AppSettings.getString(context, "SESSION_KEY", "")
            if (sessionKey != "")
                put("sessionKey", sessionKey)
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder().url("https://www.bivygate.com/user")
                .header("Content-Type", "application/json")
                .post(body)
                .build()

        client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, UserDetailsCallback(context, callback)) }
    }

    /**
     * Asks for a share URL for the given location; lat and lng come straight from location, and
     * the session key is added when stored.
     */
    fun getShareUrl(context: Context, location: Location, callback: ApiCallback<getShareUrlResponse>): Subscription? {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val parameters = HashMap<String, Any>()
        parameters["operation"] = "getShareURL"
        sessionKey?.let { parameters["sessionKey"] = it }
        parameters["lat"] = location.latitude
        parameters["lng"] = location.longitude

        return BivyNetworkManager.takeIfInternetConnectionAvailable(GetShareUrlObservable(parameters))
            .subscribe(GetShareUrlSubscriber(callback))
    }

    /** Reads a UTF-8 string whose byte length is stored in the byte at [offset]. */
    fun readString(input: ByteArray, offset: Int): String {
        val length = input[offset].toInt()
        // A length of 0 returns an empty string without reading past the length byte.
        return if (length > 0) {
            String(input, offset + 1, length, Charsets.UTF_8)
        } else ""
    }

    /**
     * Form for callers that read the length themselves: offset points at the first string byte and
     * len is the byte count; len of 0 or less yields an empty string.
     */
    fun readString(input: ByteArray, offset: Int, len: Int): String {
        return if (len > 0) {
            String(input, offset, len, Charsets.UTF_8)
        } else ""
    }

    /** Parses a binary list of Bivy users and stores them as contacts. */
    fun addBivyContacts(data: ByteArray?) {
        // A null array is ignored and nothing is saved.
        data?.let {
            try {
                var dataIndex = 0
                // Layout: a 4-byte count, then per contact an 8-byte contact id, an 8-byte
                // BivyStick id and five strings (first name, last name, user name, city, state),
                // each a length byte followed by that many UTF-8 bytes.
                val contactCount = Transform.getInt(it, dataIndex)
                dataIndex += 4
                for (c in 0 until contactCount) {
                    val contact = BivyContact().apply {
                        setmContactType("CONTACTTYPE_BIVYUSER")
                        setmContactId(Transform.getLong(it, dataIndex))
                        dataIndex += 8
                        setmBivyStickId(Transform.getLong(it, dataIndex))
                        dataIndex += 8
                        // The length byte is masked with 0xFF so it reads as 0 to 255; a byte of
                        // 0xC8 gives 200 rather than -56. The cursor then moves past the string,
                        // so a 2-byte first name advances it by 3 in total.
                        var len = it[dataIndex++].toInt() and 0xFF
                        // The this@BivyGateApi qualifier pins the call to this object's readString
                        // inside the BivyContact apply block.
                        setmFirstName(this@BivyGateApi.readString(it, dataIndex, len))
                        dataIndex += len
                        len = it[dataIndex++].toInt() and 0xFF
                        setmLastName(this@BivyGateApi.readString(it, dataIndex, len))
                        dataIndex += len
                        len = it[dataIndex++].toInt() and 0xFF
                        setmUserName(this@BivyGateApi.readString(it, dataIndex, len))
                        dataIndex += len
                        len = it[dataIndex++].toInt() and 0xFF
                        setmCity(this@BivyGateApi.readString(it, dataIndex, len))
                        dataIndex += len
                        len = it[dataIndex++].toInt() and 0xFF
                        setmState(this@BivyGateApi.readString(it, dataIndex, len))
                        dataIndex += len
                    }

                    // Each contact is added as soon as it is complete, before the next record is
                    // read.
                    BivyContactRepository.getInstance().addContact(contact)
                }
                // One save after all contacts have been added.
                BivyContactRepository.save()
            } catch (excp: IndexOutOfBoundsException) {
                // If any read goes out of range, contacts added before it are still saved; the
                // record being read is dropped because addContact was never reached.
                BivyContactRepository.save()
            }
        }
    }

    val gateRetrofit: Retrofit @JvmName("gateRetrofit") get() = getGateRetrofit()

    fun getGateRetrofit(): Retrofit {
        // Calls made through this adapter subscribe on the io scheduler by default.
        val rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())
        // Dates in replies are JSON numbers read as milliseconds since the epoch, so a value of
        // 1500 becomes a Date 1.5 seconds after the epoch.
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java,
                JsonDeserializer { json, _, _ ->
                    Date(json.asJsonPrimitive.asLong)
                })
            .create()

        return Retrofit.Builder()
            .baseUrl("https://www.bivygate.com/")
            .client(AppApi.baseOkHttpClientBuilder().build())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(rxAdapter)
            .client(AppApi.baseOkHttpClient)
            .build()
    }

    /**
     * Same setup as getGateRetrofit, except that Gson is used without the Date adapter.
     */
    private fun getGateRetrofitForBinary(): Retrofit {
        val rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())
        return Retrofit.Builder()
            .baseUrl("https://www.bivygate.com/")
            .client(AppApi.baseOkHttpClientBuilder().build())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(rxAdapter)
            .client(AppApi.baseOkHttpClient)
            .build()
    }

    /**
     * Requests a password reset for email; no session key is sent.
     */
    fun resetPassword(
        email: String,
        callback: ApiCallback<NullResponse>
    ): Subscription {
        Log.d(TAG, "resetPassword")

        val parameters = HashMap<String, Any>()
        parameters["operation"] = "requestResetPassword"
        parameters["email"] = email

        return BivyNetworkManager.takeIfInternetConnectionAvailable(ResetPasswordObservableFactory(parameters))
            .subscribe(ResetPasswordSubscriber(callback))

    }

    /**
     * Pushes the current user's profile from UserManager to /user. Both a session key and a
     * current user are required; otherwise onSuccess(false) is called at once and nothing is sent.
     */
    fun updateUser(context: Context, userId: Long, callback: ApiCallback<Boolean>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val currentUser = UserManager.getCurrentUser()
        if (sessionKey != null && currentUser != null)
        {
            val client: OkHttpClient? = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "updateUser")
                put("sessionKey", sessionKey)
                // Profile fields that are null are left out, because JSONObject.put with a null
                // value removes the key.
                put("firstName", currentUser.firstName)
                put("lastName", currentUser.lastName)
                put("country", currentUser.country)
                put("state", currentUser.state)
                put("city", currentUser.city)
                put("aboutMe", currentUser.aboutMe)
                put("website", currentUser.website)
                put("gender", currentUser.gender)
                // The stored birth date text is parsed with the pattern MMM dd, yyyy in Locale.US,
                // so English month abbreviations parse whatever the device locale is, and it is
                // sent as milliseconds since the epoch.
                val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
                var birthDate: Date? = null
                try {
                    // A null or unparseable birth date is logged at verbose level and the field is
                    // left out; the rest of the update still goes out.
                    birthDate = dateFormat.parse(currentUser.birthDate)
                } catch (e: Exception) {
                    Log.v("BivyGateApi: updateUser", e.toString())
                }
                if (birthDate != null) {
                    put("birthDate", birthDate.time)
                }
                put("weight", currentUser.weight)
            }

            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                    .header("Content-Type", "application/json")
                    .post(body)
                    .build()

            // UpdateUserCallback reports true only for a successful status whose body starts with
            // a non-negative byte, and calls back on the OkHttp callback thread rather than the
            // main thread.
            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, UpdateUserCallback(context, callback)) }
        } else {
            callback.onSuccess(false)
        }
    }

    /**
     * Sends only the location privacy level derived from the current user. Both a session key and
     * a current user are required.
     */
    fun updateUserPrivacySettings(context: Context, userId: Long, callback: ApiCallback<NullResponse>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val currentUser = UserManager.getCurrentUser()
        if (sessionKey != null && currentUser != null) {
            val client: OkHttpClient? = AppApi.baseOkHttpClient

            val json = JSONObject().apply {
                put("operation", "updatePrivacy")
                put("sessionKey", sessionKey)
                // Mapping: "members" gives 2, "friends" gives 1, and any other value, null
                // included, gives 0.
                val locationVisibility = currentUser.locationVisibility
                if (locationVisibility == "members")
                    put("locationPrivacy", 2)
                else if (locationVisibility == "friends")
                    put("locationPrivacy", 1)
                else
                    put("locationPrivacy", 0)
            }

            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url("https://www.bivygate.com/user")
                    .header("Content-Type", "application/json")
                    .post(body)
                    .build()

            // UpdateUserPrivacySettingsCallback answers onSuccess(null) on the main thread for any
            // completed HTTP exchange.
            client?.newCall(request)?.let { FirebasePerfOkHttpClient.enqueue(it, UpdateUserPrivacySettingsCallback(context, callback)) }
        } else {
            // The result is null rather than false because the callback type is NullResponse.
            callback.onSuccess(null)
        }
    }
}
