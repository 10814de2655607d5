/*
 * Wraps the Mapbox offline API in RxJava 1 observables for listing, finding, downloading and
 * deleting offline map regions. Each region carries metadata that encodes its name and an optional
 * snapshot id; lookups by name decode that metadata. To download the visible map, the code saves a
 * snapshot, creates a tile-pyramid region from the current bounds and streams download statuses.
 * If that chain fails, it removes the region and snapshot by name. Every observable is cold, so
 * nothing reaches the offline manager until someone subscribes.
 */
package com.syrolix.bivy.activity.offlinemap.utils

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import com.syrolix.bivy.activity.offlinemap.utils.model.Location
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineMapDownloadBounds
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineMapDownloadZoomLimits
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineRegionDownloadStatus
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition
import rx.Observable
import rx.Subscriber

class MapBoxOfflineSupportManager(private val context: Context , private val mapStyleUrl: String){

    private val TAG = MapBoxOfflineSupportManager::class.java.simpleName

    /**
     * Set once in init; all region operations go through this one manager.
     */
    private var offlineManager : OfflineManager
    /**
     * Holds the id of the last region created by downloadOfflineRegion, or null after a creation
     * error. No delete method resets it.
     */
    var currentOfflineRegionId : Long? = null

    init {
        this.offlineManager = OfflineManager.getInstance(context)
        // The tile limit is applied every time a manager is built, before any region is created.
        this.offlineManager.setOfflineMapboxTileCountLimit(LOCAL_TILE_LIMIT)
    }

    /**
     * A region without a snapshot, or a snapshot file that does not exist, is skipped quietly.
     */
    private fun deleteOfflineRegionSnapshot(offlineRegion: OfflineRegion) {
        // The elvis return covers a region whose metadata yields no snapshot file.
        val fileToDelete = decodeSnapShotIdFromRegion(offlineRegion, context) ?: return
        if (fileToDelete.exists()) {
            if (fileToDelete.delete()) {
                Log.e("deleted", "yes")
            } else {
                Log.e("not deleted", "no")
            }
        }
    }

    /**
     * Builder.show() both builds and displays the dialog, so the returned dialog is already on
     * screen. The "Ok" button has no listener and only dismisses it.
     */
    fun createDownloadErrorAlertDialog(): AlertDialog{
        return AlertDialog.Builder(this.context)
                .setTitle("Download Error")
                .setMessage("There was an error downloading the map, please check your network connection and try again.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton("Ok", null)
                .show()
    }

    /**
     * Resolves the id through getOfflineRegionById, so a missing id fails with that method's error
     * before any delete is tried.
     */
    fun deleteOfflineRegion(id: Long): Observable<String> {
        return getOfflineRegionById(id).flatMap { offlineRegion -> Observable.create<String> { subscriber ->
            offlineRegion.delete(object: OfflineRegion.OfflineRegionDeleteCallback {
                override fun onDelete() {
                    subscriber?.onNext("Deleted")
                    subscriber?.onCompleted()
                }

                override fun onError(error: String?) {
                    subscriber?.onError(Throwable("Failed to delete percentage with id $id, with error: $error"))
                }

            })
        }}
    }

    /**
     * Despite the name, this looks the region up by decoded name. If names repeat, only the first
     * listed match is removed.
     */
    fun deleteOfflineRegionAndSnapshotWithId(name: String): Observable<String> {
        return firstOfflineRegionWithName(name).flatMap { offlineRegion -> run {
            // The snapshot file is deleted synchronously, before the region delete is requested.
            // It is already gone even if onError follows.
            deleteOfflineRegionSnapshot(offlineRegion)
            Observable.create<String> { subscriber ->
                offlineRegion.delete(object : OfflineRegion.OfflineRegionDeleteCallback {
                    override fun onDelete() {
                        subscriber?.onNext("Deleted")
                        subscriber?.onCompleted()
                    }

                    override fun onError(error: String?) {
                        subscriber?.onError(Throwable("Failed to delete percentage with id $name, with error: $error"))
                    }

                })
            }
        }}
    }

    /**
     * Each emitted status comes from the OfflineRegionObserver attached once the region exists.
     * Creation failure ends the stream with CannotCreateRegionError.
     */
    fun downloadOfflineRegion(
            name: String,
            bounds: OfflineMapDownloadBounds,
            zoomLimits: OfflineMapDownloadZoomLimits,
            snapshotId: String?
    ): Observable<OfflineRegionDownloadStatus> {

        return Observable.create { subscriber: Subscriber<in OfflineRegionDownloadStatus> ->

            if (name.isEmpty()) throw IllegalArgumentException("Offline percentage name cannot be empty")

            // Passing screen density as the pixel ratio sizes downloaded tiles for this device's
            // display.
            val definition = OfflineTilePyramidRegionDefinition(
                mapStyleUrl,
                bounds.toMapboxBounds(),
                zoomLimits.minZoom,
                zoomLimits.maxZoom,
                context.resources.displayMetrics.density
            )

            val metadata = encodeRegionDetailsAsMetadata(name,snapshotId)

            this.offlineManager.createOfflineRegion(definition, metadata, object : OfflineManager.CreateOfflineRegionCallback {
                override fun onCreate(offlineRegion: OfflineRegion) {

                    //update our local copy
                    currentOfflineRegionId = offlineRegion.id

                    // The observer is set right after activation, inside the creation callback,
                    // because the region does not exist until onCreate.
                    offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE)
                    offlineRegion.setObserver(OfflineRegionObserver(offlineRegion, subscriber))
                }

                override fun onError(error: String) {
                    //update our local copy
                    currentOfflineRegionId = null

                    subscriber.onError(OfflineMapBoxTilesDownloadError.CannotCreateRegionError)
                }
            })
        }
    }

    /**
     * Emits "Downloading" once for every status from downloadOfflineRegion, not just once. It
     * completes when that inner stream completes.
     */
    fun downloadOfflineRegionWithSnapshot(
            mapboxMap: MapboxMap,
            name: String,
            zoomLimits: OfflineMapDownloadZoomLimits
    ): Observable<String> {

        // Bounds are read when this method is called, not at subscription, so a later camera move
        // does not change the downloaded area.
        val bounds = getCurrentVisibleRegionBounds(mapboxMap)

        return Observable.create { subscriber: Subscriber<in String> ->

            subscriber.add(MapBoxMapSnapshotUtil.saveSnapshotForVisibleRegion(mapboxMap, context)
                .flatMap {
                    // The value from the snapshot save becomes the snapshot id stored in the
                    // region metadata, which lets name-based deletion find the file later.
                    downloadOfflineRegion(name, bounds, zoomLimits, it)
                }.subscribe ({
                    subscriber.onNext("Downloading")
                },{
                    when (it) {
                        is MapBoxOfflineSupportManager.OfflineMapBoxTilesDownloadError.CannotCreateRegionError -> Log.e(TAG, "CannotCreateRegionError")
                        is MapBoxOfflineSupportManager.OfflineMapBoxTilesDownloadError.MaxTileCountExceededError -> Log.e(TAG, "Tile limit exceeded: ${it.limit}")
                        is MapBoxOfflineSupportManager.OfflineMapBoxTilesDownloadError.DownloadError -> Log.e(TAG, "Download error: ${it.message}")
                        else -> Log.e(TAG, "startDownloadOfflineRegion# error: ${it.message}")
                    }
                    // Cleanup is fire-and-forget by name. A failure here is only logged, and the
                    // caller still gets the original error.
                    deleteOfflineRegionAndSnapshotWithId(name).subscribe({ }, { deleteError ->
                        Log.e(TAG, "deleteOfflineRegionAndSnapshotWithId# error: ${deleteError.message}")
                    })
                    // The error is wrapped in a plain Throwable that keeps only the message, so
                    // callers cannot match the sealed error types.
                    subscriber.onError(Throwable(it.message))
                    Log.d(TAG, "downloadCurrentVisibleRegion# error: ${it.message}")
                }, {
                    subscriber.onCompleted()
                    Log.d(TAG, "downloadCurrentVisibleRegion# success")
                }))
        }
    }

    /**
     * Lists all regions on every subscription and decodes each region's metadata until one
     * matches. No match, or a null list, ends with an error.
     */
    fun firstOfflineRegionWithName(name: String): Observable<OfflineRegion> {
        return listOfflineRegions().flatMap { offlineRegionList ->
            Observable.create<OfflineRegion> { subscriber ->

                val offlineRegion = offlineRegionList?.firstOrNull {
                    val metadata = it.metadata
                    val decodedName = decodeRegionNameFromMetadata(metadata)
                    decodedName == name
                }

                if (offlineRegion != null) {
                    subscriber?.onNext(offlineRegion)
                    subscriber?.onCompleted()
                } else {
                    subscriber?.onError(Throwable("Could not find percentage with name: $name"))
                }
            }
        }
    }

    /**
     * For example, a view spanning latitudes 45.9 to 46.1 and longitudes 7.0 to 7.3 gives nw
     * (46.1, 7.0) and se (45.9, 7.3).
     */
    fun getCurrentVisibleRegionBounds(mapBoxMap: MapboxMap): OfflineMapDownloadBounds {
        val latLngBounds = mapBoxMap.projection.visibleRegion.latLngBounds

        val nw = Location(latLngBounds.northWest.latitude , latLngBounds.northWest.longitude)
        val se = Location(latLngBounds.southEast.latitude, latLngBounds.southEast.longitude)

        return OfflineMapDownloadBounds(nw, se)
    }

    /**
     * Same scan as the name lookup, but it compares the numeric region id directly.
     */
    fun getOfflineRegionById(id: Long): Observable<OfflineRegion> {
        return listOfflineRegions().flatMap { offlineRegionList ->
            Observable.create<OfflineRegion> { subscriber ->

                val offlineRegion = offlineRegionList?.firstOrNull {
                    it.id == id
                }

                if (offlineRegion != null) {
                    subscriber?.onNext(offlineRegion)
                    subscriber?.onCompleted()
                } else {
                    subscriber?.onError(Throwable("Could not find percentage with id: $id"))
                }
            }
        }
    }

    fun listOfflineRegions(): Observable<List<OfflineRegion>> {
        return Observable.create { subscriber ->
            this.offlineManager.listOfflineRegions(object : OfflineManager.ListOfflineRegionsCallback {
                override fun onError(error: String?) {
                    subscriber.onError(Throwable("Failed to fetch regions with error: $error"))
                }

                override fun onList(offlineRegions: Array<out OfflineRegion>?) {
                    // A null array from the manager is passed on as a null list; both lookup
                    // methods treat it as not found.
                    subscriber.onNext(offlineRegions?.toList())
                    subscriber.onCompleted()
                }
            })
        }
    }

    /**
     * These errors extend Throwable so they can travel through onError and be matched exhaustively
     * with when.
     */
    sealed class OfflineMapBoxTilesDownloadError : Throwable() {
        object CannotCreateRegionError : OfflineMapBoxTilesDownloadError()
        data class MaxTileCountExceededError(val limit: Long) : OfflineMapBoxTilesDownloadError()
        /**
         * Overriding message makes Throwable.message return the given text, which the download
         * error log prints.
         */
        data class DownloadError(override val message: String, val reason: String) : OfflineMapBoxTilesDownloadError()
    }
}
