/*
 * Forwards Mapbox offline-region download callbacks to an optional RxJava Subscriber as
 * OfflineRegionDownloadStatus events. Progress callbacks emit a percentage, but only once the
 * required resource count is precise. On completion it marks the region inactive, writes the
 * completed tile count and size into the region's JSON metadata, then emits a 100% status and
 * completes. Error and tile-limit callbacks also mark the region inactive and emit a typed
 * download error. The notifiedComplete flag, shared by every callback, lets the subscriber see at
 * most one terminal event.
 */
package com.syrolix.bivy.activity.offlinemap.utils

import android.util.Log
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineRegionDownloadStatus
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegionError
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus
import org.json.JSONObject
import rx.Subscriber

class OfflineRegionObserver(
    private var offlineRegion: OfflineRegion,
    private var subscriber: Subscriber<in OfflineRegionDownloadStatus>? = null
) :
    OfflineRegion.OfflineRegionObserver {
    private val TAG = OfflineRegionObserver::class.java.simpleName
    /**
     * Once set, the subscriber receives no further events, even if Mapbox keeps calling back.
     */
    private var notifiedComplete = false

    private fun calculatePercentage(status: OfflineRegionStatus): Float {
        // Calculate the percentage completion.
        return if (status.requiredResourceCount > 0L) {
            // Float times Long gives a Float, so no integer truncation: 250 of 1000 resources
            // gives 25.0. A zero required count returns 0 instead of dividing by zero.
            100.0f * status.completedResourceCount / status.requiredResourceCount
        } else 0.0f
    }

    private fun createDownloadStatus(
        status: OfflineRegionStatus, isCompleted: Boolean
    ): OfflineRegionDownloadStatus {
        // A completed download reports 100 regardless of the resource counts.
        return if (isCompleted) {
            OfflineRegionDownloadStatus(
                status.completedTileCount, status.completedTileSize, 100F
            )
        } else {
            OfflineRegionDownloadStatus(
                status.completedTileCount, status.completedTileSize, calculatePercentage(
                    status
                )
            )
        }
    }

    override fun onStatusChanged(status: OfflineRegionStatus) {
        Log.d(TAG, "onStatusChanged")
        if (status.isComplete) {
            // Runs on every complete status, including repeats after the first.
            offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE)
            if (!notifiedComplete) {
                notifiedComplete = true
                // The metadata update is asynchronous and its callbacks only log, so the
                // subscriber is completed without waiting for the write.
                offlineRegion.updateMetadata(
                    encodeOfflineRegionAndStatusAsMetadata(
                        offlineRegion, status
                    ), object : OfflineRegion.OfflineRegionUpdateMetadataCallback {
                        override fun onError(error: String) {
                            Log.e(TAG, "updateMetadata#error: $error")
                        }

                        override fun onUpdate(metadata: ByteArray) {
                            Log.d(TAG, "updateMetadata#onUpdate")
                        }

                    })
                subscriber?.onNext(createDownloadStatus(status, true))
                subscriber?.onCompleted()
            }
        } else {
            // Estimated counts are skipped, so no percentage is emitted against a provisional
            // total.
            if (status.isRequiredResourceCountPrecise) {
                if (!notifiedComplete) {
                    subscriber?.onNext(createDownloadStatus(status, false))
                }
            }
        }

    }

    override fun onError(error: OfflineRegionError) {
        offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE)
        if (!notifiedComplete) {
            subscriber?.onError(
                MapBoxOfflineSupportManager.OfflineMapBoxTilesDownloadError.DownloadError(
                    error.message, error.reason
                )
            )
            // Set after emitting, so a later completion or error is dropped.
            notifiedComplete = true
        }
    }

    override fun mapboxTileCountLimitExceeded(limit: Long) {
        offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE)
        if (!notifiedComplete) {
            subscriber?.onError(
                MapBoxOfflineSupportManager.OfflineMapBoxTilesDownloadError.MaxTileCountExceededError(
                    limit
                )
            )
            notifiedComplete = true
        }
    }

    /**
     * Parses the current metadata as UTF-8 JSON, overwrites the FIELD_TILES and FIELD_SIZE keys,
     * and re-serializes it. The JSONObject constructor throws if the stored metadata is not a JSON
     * object.
     */
    private fun encodeOfflineRegionAndStatusAsMetadata(
        offlineRegion: OfflineRegion, status: OfflineRegionStatus
    ): ByteArray =
        JSONObject(offlineRegion.metadata.toString(Charsets.UTF_8)).also { jsonObject ->
            status.completedTileCount.also {
                Log.d(TAG, "Completed tile count: $it")
                jsonObject.put(JSON_FIELD_TILES, it)
            }
            status.completedTileSize.also {
                Log.d(TAG, "Completed tile size: $it")
                jsonObject.put(JSON_FIELD_SIZE, it)
            }
        }.toString().toByteArray()
}
