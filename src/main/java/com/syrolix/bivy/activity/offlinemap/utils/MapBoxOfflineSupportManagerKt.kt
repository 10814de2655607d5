/*
 * Reads and writes the JSON metadata attached to Mapbox offline regions and locates their snapshot
 * PNGs. Metadata is a UTF-8 JSON object with a region name and an optional snapshot id.
 * encodeRegionDetailsAsMetadata builds it, and the decode functions read it back. Snapshot paths
 * use the same "om_snapshots" directory and "<id>.png" naming as MapBoxMapSnapshotUtil.
 */
@file:JvmName("MapBoxOfflineSupportManagerKt")

package com.syrolix.bivy.activity.offlinemap.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineMapDownloadBounds
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.offline.OfflineRegion
import java.io.File
import org.json.JSONObject

const val BASE_WORLD_MAP = "BaseWorldMap"

const val JSON_FIELD_REGION_NAME = "FIELD_REGION_NAME"

const val JSON_FIELD_SNAPSHOT_ID = "FIELD_SNAPSHOT_ID"

const val SNAPSHOT_DIR = "om_snapshots"

const val SNAPSHOT_DELETED = "deleted"

/**
 * Null metadata gives null, but malformed JSON or a missing name is rethrown as
 * IllegalStateException.
 */
fun decodeRegionNameFromMetadata(metadata: ByteArray?): String? {
    try {
        metadata?.let {
            val json = JSONObject(String(metadata))
            return json.getString(JSON_FIELD_REGION_NAME)
        }

        return null
    } catch (exception: Exception) {
        throw IllegalStateException("Failed to decode name from metadata.", exception)
    }
}

/**
 * Returns null when decoding throws, and BitmapFactory also returns null for a missing or
 * unreadable file.
 */
fun decodeRegionSnapshotFromId(snapshotID: String, context: Context): Bitmap? {

    try {
        var snapshotDir = context.getDir(SNAPSHOT_DIR, Context.MODE_PRIVATE)
        var snapshotFile = File(snapshotDir, "$snapshotID.png")
        var bmOptions: BitmapFactory.Options = BitmapFactory.Options()
        return BitmapFactory.decodeFile(snapshotFile.absolutePath, bmOptions)
    } catch (exception: Exception) {
        Log.e(context.javaClass.simpleName, "Failed to decode snapshot from id $snapshotID", exception)
    }

    return null
}

/**
 * Only builds the path, so the file may not exist. Null if the metadata has no snapshot id.
 */
fun decodeSnapShotIdFromRegion(
    offlineRegion: OfflineRegion,
    context: Context
): File? {

    val json = JSONObject(String(offlineRegion.metadata))
    // An absent snapshot key yields null here, so regions encoded without a snapshot id stop
    // early.
    val snapshotID = json.optString(JSON_FIELD_SNAPSHOT_ID, null) ?: return null

    val snapshotDir = context.getDir(SNAPSHOT_DIR, Context.MODE_PRIVATE).path
    return File("$snapshotDir/$snapshotID.png")

}

/**
 * The snapshot key is written only for a non-null id, which is what decodeSnapShotIdFromRegion
 * relies on.
 */
internal fun encodeRegionDetailsAsMetadata(name: String, snapshotId: String?): ByteArray {
    try {
        val json = JSONObject()
        json.put(JSON_FIELD_REGION_NAME, name)
        snapshotId?.let { json.put(JSON_FIELD_SNAPSHOT_ID, snapshotId) }
        return json.toString().toByteArray()
    } catch (exception: Exception) {
        throw IllegalStateException("Failed to encode percentage details to metadata", exception)
    }
}

val OfflineRegion.name: String?
    get() = decodeRegionNameFromMetadata(metadata)

/**
 * Any failure, including malformed metadata or no "FIELD_SIZE" key, returns 0.
 */
fun getRegionSize(offlineRegion: OfflineRegion): Long {
    try {
        val json = JSONObject(String(offlineRegion.metadata))
        return json.getLong("FIELD_SIZE")
    } catch (e: Exception) {
        //do nothing
    }
    return 0L
}

/**
 * Two opposite corners are enough, since the builder spans every included point.
 */
fun OfflineMapDownloadBounds.toMapboxBounds(): LatLngBounds {
    return LatLngBounds.Builder()
        .include(LatLng(topLeft.lat, topLeft.lon))
        .include(LatLng(bottomRight.lat, bottomRight.lon))
        .build()
}
