/*
 * Estimates how many map tiles an on-screen region needs and whether downloading it would exceed
 * the tile limits. A pixel rectangle is converted to geographic bounds through the map projection,
 * then to projected meters, and tiles are counted on a grid whose cell size doubles for each zoom
 * level. updateTileCountGuess wraps that count in an Observable, together with a size estimate and
 * an exceeded flag. The flag is checked against the device-wide tile total read from
 * OfflineMapsActivity.
 */
package com.syrolix.bivy.activity.offlinemap.utils

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import com.syrolix.bivy.activity.offlinemap.OfflineMapsActivity
import com.syrolix.bivy.activity.offlinemap.PixelSpaceMapBounds
import com.syrolix.bivy.activity.offlinemap.utils.model.Location
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineMapDownloadBounds
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import rx.Observable

object MapTileEstimator {
    private val TAG = MapTileEstimator::class.java.simpleName


    /**
     * All four corners are projected, so a rotated or tilted view still yields a box that covers
     * them all. The result is then rebuilt from its north-west and south-east corners.
     */
    private fun getLatLngBoundsFromPixelBounds(map: MapboxMap, pixelMapBounds: PixelSpaceMapBounds): LatLngBounds {


        val latLngBounds = LatLngBounds.Builder()
            .include(map.projection.fromScreenLocation(pixelMapBounds.topLeft))
            .include(map.projection.fromScreenLocation(pixelMapBounds.topRight))
            .include(map.projection.fromScreenLocation(pixelMapBounds.bottomRight))
            .include(map.projection.fromScreenLocation(pixelMapBounds.bottomLeft))
            .build()

        return OfflineMapDownloadBounds(
            Location(
                latLngBounds.latNorth,
                latLngBounds.lonWest
            ),
            Location(
                latLngBounds.latSouth,
                latLngBounds.lonEast
            )
        ).toMapboxBounds()

    }

    /**
     * The dialog is already shown when it is returned.
     */
    fun createTileCountExceededAlertDialog(context: Context): AlertDialog {
        return AlertDialog.Builder(context)
            .setTitle("Tile count Exceeded")
            .setMessage("You have exceeded the tile count limit. Delete maps or decrease map size and try again.")
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setNegativeButton("Ok", null)
            .show()
    }

    /**
     * returns the number of tiles for a [pixelMapBounds] and [maxZoom]
     */
    fun getTileCountForBounds(map: MapboxMap, maxZoom: Int, pixelMapBounds: PixelSpaceMapBounds): Int {

        //calculate our lat lng bounds from our pixel bounds
        val latLngBounds = getLatLngBoundsFromPixelBounds(map, pixelMapBounds)

        val latSouth = latLngBounds.latSouth
        val latNorth = latLngBounds.latNorth
        val lonEast = latLngBounds.lonEast
        val lonWest = latLngBounds.lonWest

        // The third argument is the altitude field of LatLng.
        val sw = LatLng(latSouth, lonWest, 16.0)
        val ne = LatLng(latNorth, lonEast, 16.0)

        val projMeterSW = map.projection.getProjectedMetersForLatLng(sw)
        val projMeterNE = map.projection.getProjectedMetersForLatLng(ne)

        val minEasting = projMeterSW.easting
        val maxEasting = projMeterNE.easting

        val minNorthing = projMeterSW.northing
        val maxNorthing = projMeterNE.northing


        // Divisor scale at the deepest zoom: 2 for 15, doubling for each level below, 1 otherwise.
        var pixelRatio = 1.0

        if (maxZoom <= 15) {
            // For example, maxZoom 14 gives 2^(16-14) = 4, and maxZoom 16 or higher keeps 1.
            pixelRatio = Math.pow(2.0, (16 - maxZoom).toDouble())
        }

        var tiles = 0
        // Each level counts grid columns times rows, with cells 512 * pixelRatio meters wide. For
        // example, eastings 0..1000 at ratio 1 give 1000/512 truncated = 1, plus 1, minus 0 = 2
        // columns.
        for (index in maxZoom downTo 2) {
            tiles += ((maxEasting / (256 * 2 * pixelRatio)).toInt() + 1 - (minEasting / (256 * 2 * pixelRatio)).toInt()) * ((maxNorthing / (256 * 2 * pixelRatio)).toInt() + 1 - (minNorthing / (256 * 2 * pixelRatio)).toInt())

            // Doubling the cell size per level mirrors each lower zoom covering twice the ground
            // per tile.
            pixelRatio *= 2
        }

        Log.d(TAG, "Tile count: $tiles")

        return tiles
    }

    /**
     * maxZoom is truncated to an Int before counting.
     */
    fun updateTileCountGuess(map: MapboxMap, maxZoom: Double, pixelMapBounds: PixelSpaceMapBounds): Observable<MapTileStatus> {

        return Observable.create { subscriber ->


            val tileCount = getTileCountForBounds(map, maxZoom.toInt(), pixelMapBounds)

            Log.d(TAG, "Current tile guess:" + tileCount)

            // Shared static state that the activity must keep current for the device-limit check
            // to be meaningful.
            val tilesOnDevice = OfflineMapsActivity.totalTilesStoredOnDevice

            Log.d(TAG, "Total tiles stored on the device:" + tilesOnDevice)

            var sizeEst = getSizeEstFromTileCountInMb(tileCount)
            // Exceeded if this request alone exceeds 15000 tiles, or if it would push the device
            // total past 160000.
            if (tileCount > REQUEST_TILE_LIMIT || (tilesOnDevice + tileCount) > LOCAL_TILE_LIMIT) {
                subscriber.onNext(MapTileStatus(true, sizeEst, tileCount))
            } else {
                subscriber.onNext(MapTileStatus(false, sizeEst, tileCount))
            }

            subscriber.onCompleted()
        }
    }

    private fun getSizeEstFromTileCountInMb(tiles: Int): Double {
        // Linear estimate: 1000 tiles give 1000 * 0.00728 + 0.2 = 7.48 MB.
        return tiles.toDouble() * 0.00728 + 0.2
    }

}
