/*
 * Queues device locations while there is no internet so they can go out later through the Bivy
 * Stick. Two producers fill one in-memory FIFO list. locationReceived adds share entries, and
 * noInternetLocationReceivedForTrack adds track entries tagged with trackId; the trackInterval
 * setting throttles both. checkAndAddPendingLocations takes entries one at a time and hands them
 * to BivyStickBleManager, and handleInternetConnectionRestored prunes entries already covered.
 * setupForNewTrack sets the trackId that later track entries carry.
 */
package com.syrolix.bivy.bluetooth.managers.location

import android.content.Context
import android.location.Location
import android.util.Base64
import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.BivyStickApi
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickDeviceData
import com.syrolix.bivy.bluetooth.managers.BivyStickCreditManager
import com.syrolix.bivy.bluetooth.managers.CreditUseType
import com.syrolix.bivy.gog.GroupManager
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.User
import com.syrolix.bivy.track.UserTrack
import io.realm.Realm
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date

object BivyStickLocationManager {

    val TAG = BivyStickLocationManager::class.java.simpleName

    /**
     * Every access to this list happens inside a synchronized method of this object.
     */
    private val locationData = ArrayList<BivyStickLocationData>()
    /**
     * Share entries and track entries have separate throttle timestamps, so one does not hold back
     * the other.
     */
    private var lastAddedDate: Date? = null
    private var lastTrackAddedDate: Date? = null
    /**
     * Recomputed from the trackInterval setting on every producer call; the default of 10 minutes
     * gives 600000 ms.
     */
    private var ADD_DURATION_MS = 10 * 60 * 1000 // in how long should we add to the list?

    var TESTING_ENABLED = false;
    /**
     * Track id given to entries from noInternetLocationReceivedForTrack; setupForNewTrack sets it.
     */
    var trackId = 0

    /**
     * Linear scan by index. Share entries all carry index 0, so they also count as index 0 here.
     */
    @Synchronized private fun locationsContainsIndex(index: Int): Boolean {
        for (item in locationData) {
            if (item.index == index) {
                return true
            }
        }
        return false
    }

    /**
     * Sends at most one entry per call, charging a TRACK credit first. Entries whose type equals
     * LOCATION_UPDATE_TYPE_TRACK go as track pieces. All others go as free locations, including
     * share entries with the default type 0.
     */
    @Synchronized fun checkAndAddPendingLocations(realm: Realm) {
        val data: BivyStickLocationData? = getNextPendingLocationData()
        if (data != null) {
            BivyStickCreditManager.creditAction(realm, CreditUseType.TRACK)
            if (data.locationUpdateType == LOCATION_UPDATE_TYPE_TRACK) {
                Log.d(TAG, "sendTrackPiece")
                BivyStickBleManager.sendTrackPiece(realm, data)
            } else {
                Log.d(TAG, "sendLocation")
                BivyStickBleManager.sendFreeLocation(realm, data)
            }
        }
    }

    /**
     * Pops the oldest entry, or returns null when the queue is empty.
     */
    @Synchronized fun getNextPendingLocationData(): BivyStickLocationData? {
        var result: BivyStickLocationData? = null

        if (locationData.size > 0) {
            Log.v(TAG, "mLocationdata > 0: " + locationData.size)
            result = locationData.removeAt(0)
        }

        return result
    }

    /**
     * Drops every queued entry whose index is at most sentThroughIndex. For example, indexes [0,
     * 3, 7] with sentThroughIndex 5 leave only [7]. Share entries sit at index 0, so any value of
     * 0 or more removes them.
     */
    @Synchronized fun handleInternetConnectionRestored(sentThroughIndex: Int) {
        Log.v(TAG, "handleInternetConnectionRestored")

        val indexesToRemove = ArrayList<Int>()

        val size = locationData.size
        for (i in 0 until size) {
            val item: BivyStickLocationData = locationData[i]

            if (item.index <= sentThroughIndex) {
                indexesToRemove.add(i)
            }
        }

        // remove from the end so earlier positions stay valid
        for (index in indexesToRemove.asReversed()) {
            locationData.removeAt(index)
        }

    }

    /**
     * Queues a share entry only when all of these hold: the device is offline, the group id is
     * positive, no user track is running, and the interval has passed since the last share entry.
     * onLocationUpdated runs on every offline fix, before the group and track checks.
     */
    @Synchronized fun locationReceived(context: Context, location: Location) {
        if (BivyNetworkManager.isNetworkAvailable()) {
            return
        }

        BivyStickBleManager.onLocationUpdated(location)

        Log.v(TAG, "locationReceived no internet")

        if(GroupManager.sCurrentGroupId <= 0) return


        if (UserTrack.getInstance().isRunning) {
            Log.v(TAG, "locationReceived user track running, stopping")
            return  // user tracking is running, no need when we have user tracking going.
        }

        val currentDate = Date()

        // Example: trackInterval 5 gives 300000 ms, so a fix 4 minutes after the last added one is
        // dropped.
        ADD_DURATION_MS = 1000 * 60 * AppSettings.getInt(context, "trackInterval", 10)

        if (lastAddedDate != null) {
            val diff = currentDate.time - lastAddedDate!!.time

            if (diff < ADD_DURATION_MS) {
                return  // not enough time has passed.
            }
        }

        Log.v(TAG, "locationReceived adding new")
        // The timer moves only when an entry is added, so dropped fixes do not push back the next
        // one.
        lastAddedDate = currentDate
        locationData.add(BivyStickLocationData(TRACK_ID_SHARE_ENABLED, 0, location));
        BivyStickBleManager.setAndCheckPendingSendMessage(true);
    }

    @Synchronized fun noInternetLocationReceivedForTrack(
        context: Context,
        index: Int, location: Location, locationType: Int
    ) {
        // When the BIVY_STICK_TRACKING_LOCATION setting is off, nothing happens, and the testing
        // branch below is skipped too.
        if (!AppSettings.getBoolean(context, "BIVY_STICK_TRACKING_LOCATION", false)) {
            return
        }

        val currentDate = Date()

        ADD_DURATION_MS = 1000 * 60 * AppSettings.getInt(context, "trackInterval", 10)

        // The timer resets even when the index is already queued and nothing is added, so a new
        // interval starts anyway.
        if (lastTrackAddedDate == null || currentDate.time - lastTrackAddedDate!!.time >= ADD_DURATION_MS) {
            Log.v(TAG, "noInternetLocationReceivedForTrack adding new")
            lastTrackAddedDate = currentDate

            if (!locationsContainsIndex(index)) {
                locationData.add(
                    BivyStickLocationData(
                        trackId,
                        index,
                        location,
                        locationType
                    )
                );
                BivyStickBleManager.setAndCheckPendingSendMessage(true);

                Log.e(TAG, "mtrackId via bivystick:$trackId")
                Log.v(TAG, "added new bivystick command w/ location index:$index")
            }
        }


        // When TESTING_ENABLED is set, each call takes the oldest queued entry, which need not be
        // the one just added. It posts the entry's encoding directly through BivyStickApi,
        // skipping the credit charge and the BLE send. The entry leaves the queue whatever the
        // result.
        if (TESTING_ENABLED) {
            var data: BivyStickLocationData? = getNextPendingLocationData()
            if (data != null) {

                val params = JsonObject()

                val bivyStickId: String? = BivyStickDeviceData.serialNumber.value
                if (bivyStickId != null) {
                    params.addProperty("bivyStickId", bivyStickId)
                }

                val date = Date()
                // Seconds since the epoch.
                params.addProperty("timeStamp", date.time / 1000)

                val realm: Realm = AppRealm.getRealm()
                val messageEncoding: String? = buildLocationEncoding(realm, data)

                params.addProperty("message", messageEncoding)

                BivyStickApi.postMessage(params, object : ApiCallback<JsonElement> {
                    override fun onFailure(throwable: Throwable?) {
                        Log.v(TAG, "onFailure $throwable")
                    }

                    override fun onSuccess(responseObject: JsonElement?) {
                        if (responseObject == null) {
                            return
                        }

                        Log.v(TAG, "onSuccess $responseObject")
                    }
                })
            }
        }

    }

    /**
     * Packs an entry into 15 little-endian bytes: track id (bytes 0-1), index (2-3), longitude
     * float (4-7), latitude float (8-11), altitude (12-13) and a sharing flag (14). Absolute puts
     * leave the position at 0, and array() returns the whole buffer.
     */
    private fun buildLocationEncoding(realm: Realm, data: BivyStickLocationData): String {

        Log.v("UploadTrack", "buildLocationEncoding() traclkId = " + data.trackId)

        // toShort keeps the low 16 bits, and the ids setupForNewTrack first produces, -501 to
        // -10002, fit.
        val trackId = data.trackId.toShort()
        val index = data.index.toShort()
        val latitude: Float = data.location.latitude.toFloat()
        val longitude: Float = data.location.longitude.toFloat()
        // Altitude is cut to whole metres and then to 16 bits: 1234.7 becomes 1234, and values
        // beyond the Short range wrap.
        val altitude: Short = data.location.altitude.toInt().toShort()

        val byteBuffer: ByteBuffer = ByteBuffer.allocate(15)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        byteBuffer.putShort(0, trackId);
        byteBuffer.putShort(2, index);
        byteBuffer.putFloat(4, longitude);
        byteBuffer.putFloat(8, latitude);
        byteBuffer.putShort(12, altitude);

        // The sharing flag is 1 for friends and 2 for members. It stays 0 for any other setting or
        // when no current user is found.
        var convertedSharingLocation = 0
        val currentUser: User? = UserManager.getCurrentUser(realm)
        if (currentUser != null) {

            val sharingLocationEnum = currentUser.sharingLocationEnum
            if (sharingLocationEnum != null) {
                if (sharingLocationEnum == User.SharingLocation.friends) {
                    convertedSharingLocation = 1
                } else if (sharingLocationEnum == User.SharingLocation.members) {
                    convertedSharingLocation = 2
                }
            }
        }

        byteBuffer.put(14, convertedSharingLocation.toByte())

        // Base64.DEFAULT: 15 bytes give 20 characters, and without NO_WRAP a line
        // terminator follows.
        return Base64.encodeToString(byteBuffer.array(), Base64.DEFAULT)
    }


    /**
     * Each call stores and uses an id one below the previous one, so a stored -700 becomes -701 in
     * both trackId and settings.
     */
    fun setupForNewTrack(context: Context) {

        // without a stored id, start from a random negative id between -10001 and -500
        trackId = AppSettings.getInt(context, "BIVY_STICK_TRACK_ID", 0)
        if(trackId == 0) {
            trackId = ((Math.random() * 9502).toInt() + 500) * -1
        }
        // The pre-decrement happens before saving, so a fresh random -500 is saved and used as
        // -501.
        AppSettings.setIntValue(context, "BIVY_STICK_TRACK_ID", --trackId)

        Log.v(TAG,"setupForNewTrack mTrackId="+trackId)

    }

}
