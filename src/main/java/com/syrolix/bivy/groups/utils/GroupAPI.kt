/*
 * Sends group operations as JSON POST requests through OkHttp and routes the binary replies into
 * the app. Every method reads the session key from AppSettings, builds a JSONObject with an
 * operation name plus optional fields, and enqueues the call on baseOkHttpClient; some also add
 * the Bivy Stick id stored there. Reply bodies are read in full on OkHttp's worker thread and
 * handed to BivyBinary.handleBivyBinaryData on that thread, while callback results and logging are
 * posted to the main looper. Methods with a callback report true for a 2xx reply with a non-empty
 * body (joinGroup also checks the first byte), false otherwise, and onFailure only for I/O errors.
 */
package com.syrolix.bivy.groups.utils

import android.content.Context
import android.location.Location
import android.os.Handler
import android.util.Log
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.AppApi
import com.syrolix.bivy.api.BivyGateApi
import com.syrolix.bivy.api.model.BinaryResponse
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.helper.BivyBinary
import com.syrolix.bivy.track.LocationManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.apache.commons.io.IOUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * These key names match the literals written directly into the request bodies below, so editing a
 * constant here does not change what the methods send.
 */
const val PARAM_SESSION_KEY = "sessionKey"
const val PARAM_OPERATION = "operation"
const val PARAM_BIVYSTICK_ID = "bivystickId"

object GroupAPI : AppApi() {

    /**
     * The log tag is taken from BivyGateApi's simple class name, so errors logged here appear
     * under that class's tag.
     */
    private val TAG = BivyGateApi::class.java.getSimpleName()
    var BASE_URL = "https://www.server.example/"

    /**
     * Creates a group. name and typeMask are always sent; every other argument is added only when
     * non-null, and each invite list only when it also has at least one entry, so an empty list
     * and null produce the same body. exp is sent under the key expDate.
     */
    fun createGroup(context: Context, name: String, description: String?, typeMask: Number,
                    bivystickId: String?, pin: Number?, exp: Number?, lat: Number?,
                    lng: Number?, userIds: List<Number?>?, bivystickIds: List<Number?>?,
                    phoneNumbers: List<Number?>?, emails: List<String?>?,
                    callback: ApiCallback<Boolean?>) {
        // A null session key leaves the sessionKey field out entirely, because JSONObject.put with
        // a null value removes the key instead of writing JSON null.
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        // When the shared client is null, the safe calls below skip the request and the callback
        // is never invoked, so a caller waiting on it gets no result at all.
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
                .put("operation", "createGroup")
                .put("sessionKey", sessionKey)
        json.put("name", name)
        json.put("typeMask", typeMask)
        // Optional fields are written only when non-null, so a missing value produces no key in
        // the body rather than a JSON null.
        if (description != null) {
            json.put("description", description)
        }
        if (bivystickId != null) {
            json.put("bivystickId", bivystickId)
        }
        if (pin != null) {
            json.put("pin", pin)
        }
        if (exp != null) {
            json.put("expDate", exp)
        }
        if (lat != null) {
            json.put("lat", lat)
        }
        if (lng != null) {
            json.put("lng", lng)
        }
        // Each non-empty list becomes a JSON array, e.g. userIds [4, 9] is sent as
        // "inviteUserIds":[4,9].
        if (userIds != null && userIds.size > 0) {
            json.put("inviteUserIds", JSONArray(userIds))
        }
        if (bivystickIds != null && bivystickIds.size > 0) {
            json.put("inviteBivystickIds", JSONArray(bivystickIds))
        }
        if (phoneNumbers != null && phoneNumbers.size > 0) {
            json.put("invitePhoneNumbers", JSONArray(phoneNumbers))
        }
        if (emails != null && emails.size > 0) {
            json.put("inviteEmails", JSONArray(emails))
        }

        // Every method in this object posts to this same address; only the operation field and the
        // other body fields differ between calls, and the body is the JSON text encoded as UTF-8.
        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread, not
        // on the caller's thread.
        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            // The handler targets the context's main looper, so callback and log work posted
            // through it runs on the UI thread, where callers may touch views.
            var mainHandler: Handler = Handler(context.mainLooper)
            // Only transport-level I/O errors such as no connection or a timeout arrive here; an
            // HTTP error status goes through onResponse instead.
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    println("request failed: $e")
                    callback.onFailure(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    // use closes the response after the body bytes are copied; if reading fails,
                    // including a missing body under !!, the exception is logged on the main
                    // thread and data is not assigned here, leaving the outcome to the check
                    // below.
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post {
                        Log.e(TAG, e.toString(), e)
                    }
                }
                // isSuccessful means a status from 200 to 299, so a 2xx reply with an empty body,
                // or a 404, ends in onSuccess(false) rather than onFailure.
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    // handleBivyBinaryData is called here on the worker thread and returns before
                    // onSuccess(true) is posted, so callers see the result only after the bytes
                    // were handed over.
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post {
                        callback.onSuccess(true)
                    }
                } else {
                    // Any other outcome, including a body that could not be read, is reported as
                    // onSuccess(false); callers must check the Boolean, not rely on onFailure
                    // alone.
                    mainHandler.post { callback.onSuccess(false) }
                }
            }
        })
    }

    /**
     * Deletes a group. The id is sent only when groupId is zero or more, and the stored Bivy Stick
     * id is added when one is saved; the reply is handled the same way as in createGroup.
     */
    fun deleteGroup(context: Context, groupId: Short, callback: ApiCallback<Boolean?>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
                .put("operation", "deleteGroup")
                .put("sessionKey", sessionKey)
        // A negative groupId such as -1 omits the id field, so the request carries only the
        // operation, the session key and any stored Bivy Stick id.
        if (groupId > -1) {
            json.put("id", groupId)
        }
        // The Bivy Stick id comes from settings, not from the caller, so it reflects whatever
        // stick is saved at the time of the call.
        var bivystickId: String? = AppSettings.getString(context, "BIVYSTICK_ID", null)
        if (bivystickId != null) {
            json.put("bivystickId", bivystickId)
        }

        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            var mainHandler: Handler = Handler(context.mainLooper)
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    println("request failed: $e")
                    callback.onFailure(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post {
                        Log.e(TAG, e.toString(), e)
                    }
                }
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post {
                        callback.onSuccess(true)
                    }
                } else {
                    mainHandler.post { callback.onSuccess(false) }
                }
            }
        })
    }

    /**
     * Fetches one group. Besides the id it may send a time value and the device's current
     * position; the reply bytes go through BivyBinary, and the callback only reports whether a
     * usable reply came back, not the group itself.
     */
    fun getGroup(context: Context, groupId: Short, time: Long?, callback: ApiCallback<Boolean?>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
                .put("operation", "getGroup")
                .put("sessionKey", sessionKey)
        if (groupId > -1) {
            json.put("id", groupId)
        }
        if (time != null) {
            json.put("time", time)
        }
        var bivystickId: String? = AppSettings.getString(context, "BIVYSTICK_ID", null)
        if (bivystickId != null) {
            json.put("bivystickId", bivystickId)
        }

        // Add current location if known
        val location: Location? = LocationManager.getInstance().getCurrentLocation(null)
        if (location != null) {
            // Coordinates are narrowed to Float, which keeps about seven significant digits: a
            // latitude of 47.6062095 is sent as roughly 47.60621, whereas updateLocationViaGroup
            // sends full Double values.
            json.put("lat", location.latitude.toFloat())
            json.put("lng", location.longitude.toFloat())
        }

        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            var mainHandler: Handler = Handler(context.mainLooper)
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    println("request failed: $e")
                    callback.onFailure(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post {
                        Log.e(TAG, e.toString(), e)
                    }
                }
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post {
                        callback.onSuccess(true)
                    }
                } else {
                    mainHandler.post { callback.onSuccess(false) }
                }
            }
        })
    }

    /**
     * Sends the getGroupSearchData operation without a callback; results reach the app only
     * through handleBivyBinaryData, and a failed or empty reply is only printed, logged or
     * ignored.
     */
    @Throws(JSONException::class)
    fun getGroupSearchData(context: Context) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
                .put("operation", "getGroupSearchData")
                .put("sessionKey", sessionKey)

        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            var mainHandler: Handler = Handler(context.mainLooper)
            override fun onFailure(call: Call, e: IOException) {
                // With no callback, a network failure is visible only as this printed line.
                mainHandler.post { println("request failed: $e") }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post { Log.e(TAG, e.toString(), e) }
                }
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post { }
                }
            }
        })
    }

    /**
     * Sends the getMyGroups operation with no callback; time is added only when non-null, and a
     * usable reply is passed straight to handleBivyBinaryData on the worker thread.
     */
    fun getMyGroups(context: Context, time: Long?) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
                .put("operation", "getMyGroups")
                .put("sessionKey", sessionKey)
        if (time != null) {
            json.put("time", time)
        }

        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            var mainHandler: Handler = Handler(context.mainLooper)
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { println("request failed: $e") }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post { Log.e(TAG, e.toString(), e) }
                }
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post { }
                }
            }
        })
    }

    /**
     * Invites people to a group. Unlike deleteGroup and getGroup, the id is always sent, even when
     * negative, and no Bivy Stick id from settings is added; each invite list is included only
     * when it has entries, and bivystickIds are strings here rather than numbers as in
     * createGroup.
     */
    fun inviteToGroup(context: Context, groupId: Short,
                      userIds: ArrayList<Number?>?, bivystickIds: ArrayList<String?>?,
                      phoneNumbers: ArrayList<String?>?,  emails: ArrayList<String?>?,
                      callback: ApiCallback<Boolean?>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
                .put("operation", "inviteToGroup")
                .put("id", groupId)
                .put("sessionKey", sessionKey)
        if (userIds != null && userIds.size > 0) {
            json.put("inviteUserIds", JSONArray(userIds))
        }
        if (bivystickIds != null && bivystickIds.size > 0) {
            json.put("inviteBivystickIds", JSONArray(bivystickIds))
        }
        if (phoneNumbers != null && phoneNumbers.size > 0) {
            json.put("invitePhoneNumbers", JSONArray(phoneNumbers))
        }
        if (emails != null && emails.size > 0) {
            json.put("inviteEmails", JSONArray(emails))
        }

        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            var mainHandler: Handler = Handler(context.mainLooper)
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    println("request failed: $e")
                    callback.onFailure(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post {
                        Log.e(TAG, e.toString(), e)
                    }
                }
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post {
                        callback.onSuccess(true)
                    }
                } else {
                    mainHandler.post { callback.onSuccess(false) }
                }
            }
        })
    }

    /**
     * Joins a group by id and optional pin, also sending the stored Bivy Stick id and the current
     * location when they are available. It is the only method here that inspects the reply's
     * content before reporting success.
     */
    fun joinGroup(context: Context, groupId: Short, pin: Short, callback: ApiCallback<Boolean?>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
                .put("operation", "joinGroup")
                .put("sessionKey", sessionKey)
        if (groupId > -1) {
            json.put("id", groupId)
        }
        // A pin of 0 means no pin and the field is omitted, e.g. joinGroup(ctx, 7, 0, cb) sends id
        // 7 without a pin key.
        if (pin.toInt() != 0) {
            json.put("pin", pin)
        }

        var bivystickId: String? = AppSettings.getString(context, "BIVYSTICK_ID", null)
        if (bivystickId != null) {
            json.put("bivystickId", bivystickId)
        }

        // Add current location if known
        val location: Location? = LocationManager.getInstance().getCurrentLocation(null)
        if (location != null) {
            json.put("lat", location.latitude.toFloat())
            json.put("lng", location.longitude.toFloat())
        }

        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            var mainHandler: Handler = Handler(context.mainLooper)
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    println("request failed: $e")
                    callback.onFailure(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post {
                        Log.e(TAG, e.toString(), e)
                    }
                }
                // A reply whose first byte is 0xFF, which reads as -1 in a signed Kotlin Byte,
                // counts as unsuccessful: its bytes are not passed to handleBivyBinaryData and the
                // callback receives false.
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()
                    && scopeResponse.data!![0].toInt() != -1) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post {
                        callback.onSuccess(true)
                    }
                } else {
                    mainHandler.post { callback.onSuccess(false) }
                }
            }
        })
    }

    /**
     * Leaves a group, sending the id when it is zero or more and the stored Bivy Stick id when
     * present; unlike joinGroup, no location is sent, and success follows the shared rule of a 2xx
     * status with a non-empty body.
     */
    fun leaveGroup(context: Context, groupId: Short, callback: ApiCallback<Boolean?>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
                .put("operation", "leaveGroup")
                .put("sessionKey", sessionKey)
        if (groupId > -1) {
            json.put("id", groupId)
        }

        var bivystickId: String? = AppSettings.getString(context, "BIVYSTICK_ID", null)
        if (bivystickId != null) {
            json.put("bivystickId", bivystickId)
        }

        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            var mainHandler: Handler = Handler(context.mainLooper)
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    println("request failed: $e")
                    callback.onFailure(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post {
                        Log.e(TAG, e.toString(), e)
                    }
                }
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post {
                        callback.onSuccess(true)
                    }
                } else {
                    mainHandler.post { callback.onSuccess(false) }
                }
            }
        })
    }

    /**
     * Sends removeFromGroup with the group id and a member index. All four fields are always
     * written with no range checks on the id or the index, and no Bivy Stick id is included.
     */
    fun removeFromGroup(context: Context, groupId: Short, groupMemberIndex: Short, callback: ApiCallback<Boolean?>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
        json.put("operation", "removeFromGroup")
        json.put("id", groupId)
        json.put("sessionKey", sessionKey)
        json.put("memberIndex", groupMemberIndex)

        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            var mainHandler: Handler = Handler(context.mainLooper)
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    println("request failed: $e")
                    callback.onFailure(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post {
                        Log.e(TAG, e.toString(), e)
                    }
                }
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post {
                        callback.onSuccess(true)
                    }
                } else {
                    mainHandler.post { callback.onSuccess(false) }
                }
            }
        })
    }

    /**
     * Sends requestToJoinGroup with the id when it is zero or more and the stored Bivy Stick id
     * when present, but never a pin; onSuccess(true) only means the reply had a 2xx status and a
     * non-empty body that was passed to BivyBinary.
     */
    fun requestToJoinGroup(context: Context, groupId: Short, callback: ApiCallback<Boolean?>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
                .put("operation", "requestToJoinGroup")
                .put("sessionKey", sessionKey)
        if (groupId > -1) {
            json.put("id", groupId)
        }

        var bivystickId: String? = AppSettings.getString(context, "BIVYSTICK_ID", null)
        if (bivystickId != null) {
            json.put("bivystickId", bivystickId)
        }

        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            var mainHandler: Handler = Handler(context.mainLooper)
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    println("request failed: $e")
                    callback.onFailure(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post {
                        Log.e(TAG, e.toString(), e)
                    }
                }
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post {
                        callback.onSuccess(true)
                    }
                } else {
                    mainHandler.post { callback.onSuccess(false) }
                }
            }
        })
    }

    /**
     * Updates a group. The id is always sent, while name, description, typeMask, Bivy Stick id and
     * pin are written only when non-null, so a null argument leaves that key out of the body; desc
     * goes under description and bivystick under bivystickId.
     */
    fun updateGroup(context: Context, groupId: Number, name: String?, desc: String?,
                    typeMask: Number?, bivystick: String?, pin: Number?, callback: ApiCallback<Boolean?>) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient

        var json = JSONObject()
                .put("operation", "updateGroup")
                .put("sessionKey", sessionKey)
        json.put("id", groupId)
        if (name != null) {
            json.put("name", name)
        }
        if (typeMask != null) {
            json.put("typeMask", typeMask)
        }
        if (desc != null) {
            json.put("description", desc)
        }
        if (bivystick != null) {
            json.put("bivystickId", bivystick)
        }
        if (pin != null) {
            json.put("pin", pin)
        }

        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            var mainHandler: Handler = Handler(context.mainLooper)
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    println("request failed: $e")
                    callback.onFailure(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val scopeResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post {
                        Log.e(TAG, e.toString(), e)
                    }
                }
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post {
                        callback.onSuccess(true)
                    }
                } else {
                    mainHandler.post { callback.onSuccess(false) }
                }
            }
        })
    }

    /**
     * Sends the updateLocation operation with no callback. time is always written, lat and lng
     * only when non-null and as full Doubles, plus the stored Bivy Stick id when one is saved.
     */
    fun updateLocationViaGroup(context: Context, lat: Double?, lng: Double?, time: Long) {
        val sessionKey = AppSettings.getString(context, "SESSION_KEY", null)
        val okHttpClient: OkHttpClient? = baseOkHttpClient
        val json = JSONObject()
                .put("operation", "updateLocation")
                .put("sessionKey", sessionKey)
        var bivystickId: String? = AppSettings.getString(context, "BIVYSTICK_ID", null)
        if (bivystickId != null) {
            json.put("bivystickId", bivystickId)
        }
        if (lat != null) {
            json.put("lat", lat)
        }
        if (lng != null) {
            json.put("lng", lng)
        }
        json.put("time", time)
        val request: Request = Request.Builder()
                .url("https://www.server.example/group")
                .header("Content-Type", "application/json")
                .post(json.toString().toRequestBody(
                    "application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            // getMainLooper() returns the same main looper as the mainLooper property used in the
            // other methods.
            var mainHandler: Handler = Handler(context.getMainLooper())
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { println("request failed: $e") }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                var scopeResponse: BinaryResponse = BinaryResponse()
                try {
                    scopeResponse.data = response.use { IOUtils.toByteArray(it.body!!.byteStream()) }
                } catch (e: Exception) {
                    mainHandler.post { Log.e(TAG, e.toString(), e) }
                }
                if (response.isSuccessful && scopeResponse.data != null && scopeResponse.data!!.isNotEmpty()) {
                    BivyBinary.handleBivyBinaryData(scopeResponse.data!!, System.currentTimeMillis())
                    mainHandler.post { }
                }
            }
        })
    }
}
