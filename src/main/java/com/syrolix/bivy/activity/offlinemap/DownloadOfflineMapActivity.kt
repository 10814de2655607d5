/*
 * Lets the user frame part of the map and download it for offline use, within tile limits. Map
 * setup runs in the map-ready and style-loaded callbacks: the camera copies the main map's
 * position, adventures in view are clustered, and each stored region gets a pin. Every camera move
 * or seek-bar change reruns the tile estimate at a max zoom of 14 plus the seek progress, which
 * turns the download button on or off. A download projects the on-screen frame to a lat/lng box,
 * saves a snapshot, then downloads the region with progress in an overlay. Success returns
 * RESULT_OK and finishes; failure shows a dialog and deletes the partial region, while
 * isDownloading blocks repeat downloads and the back button.
 */
package com.syrolix.bivy.activity.offlinemap

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.snackbar.Snackbar
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.BaseActivity
import com.syrolix.bivy.activity.offlinemap.utils.MapBoxMapSnapshotUtil
import com.syrolix.bivy.activity.offlinemap.utils.LOCAL_TILE_LIMIT
import com.syrolix.bivy.activity.offlinemap.utils.MapBoxOfflineSupportManager
import com.syrolix.bivy.activity.offlinemap.utils.MapTileEstimator
import com.syrolix.bivy.activity.offlinemap.utils.REQUEST_TILE_LIMIT
import com.syrolix.bivy.activity.offlinemap.utils.model.Location
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineMapDownloadBounds
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineMapDownloadZoomLimits
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineRegionDownloadStatus
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.fragment.map.MapController
import com.syrolix.bivy.fragment.map.cluster.MapClusterRenderer
import com.syrolix.bivy.fragment.map.cluster.OnClusterSymbolClickListeners
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.map.data.MapItem
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.AdventureQuery
import com.syrolix.bivy.track.LocationManager
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.utils.BitmapUtils

import io.realm.RealmChangeListener
import io.realm.RealmResults

import org.json.JSONObject

import rx.Observer
import rx.subscriptions.CompositeSubscription

import kotlin.math.roundToInt

/**
 * Listens to its own buttons, camera moves, the zoom-quality seek bar and cluster symbol clicks,
 * so all UI events for the download screen arrive here.
 */
class DownloadOfflineMapActivity : BaseActivity(),
        View.OnClickListener,
        MapboxMap.OnCameraMoveListener,
        MapboxMap.OnCameraMoveStartedListener,
        SeekBar.OnSeekBarChangeListener,
        OnClusterSymbolClickListeners {

    private val TAG = DownloadOfflineMapActivity::class.java.simpleName

    private lateinit var mapQualityDownloadSize: TextView
    private lateinit var overlayView: RelativeLayout
    private lateinit var mapQualitySeek: SeekBar
    private lateinit var progressBar: ProgressBar
    private lateinit var mapOfflineDownloadBtn: Button
    private lateinit var mapOfflineCancelBtn: Button
    private lateinit var mapBoxMap: MapboxMap
    private lateinit var offlineMapBorder: FrameLayout
    private lateinit var findMeBtn: AppCompatImageView
    private lateinit var mapView: MapView
    private lateinit var symbolManager: SymbolManager
    private lateinit var clusterRenderer: MapClusterRenderer
    private lateinit var offlineSupportManager: MapBoxOfflineSupportManager
    private lateinit var pixelSpaceMapBounds: PixelSpaceMapBounds

    /**
     * Set when a download starts and cleared on completion or error; while true, the download
     * button does nothing and back is refused.
     */
    private var isDownloading = false
    private var isCameraIdle = false
    /**
     * Highest zoom level to download; 0.0 until initViews sets it to 14 plus the seek bar
     * progress, and onProgressChanged keeps it there after that.
     */
    private var maxZoom = 0.0
    /**
     * These four corners get the same pixel values as pixelSpaceMapBounds in
     * setOfflineMapBorderSquareLayoutParams.
     */
    private val offlineSquareTopLeft = PointF()
    private val offlineSquareTopRight = PointF()
    private val offlineSquareBottomRight = PointF()
    private val offlineSquareBottomLeft = PointF()
    /**
     * Lowest zoom level included in every download, so a region always carries low-zoom tiles from
     * level 2 up to maxZoom.
     */
    private val minZoom = 2.0
    /**
     * Holds the estimate, snapshot/download and region-list subscriptions so onDestroy can cancel
     * them all at once.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * File name of the snapshot saved for the running download; cleared once the region and
     * snapshot are deleted after a failure.
     */
    var lastSnapshotCreatedID: String? = null

    /**
     * Shown when the estimated tile count is above REQUEST_TILE_LIMIT, the per-request cap, as
     * opposed to the device-wide cap.
     */
    private fun createAlertDialog() {
        AlertDialog.Builder(this)
                .setTitle("Map size")
                .setMessage("This map is too big, change size or delete other maps to make room.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton("Ok", null)
                .show()
    }

    /**
     * Builds a label from the camera centre by slicing its text form: the latitude runs from after
     * "latitude=" to two digits past the first '.', and the longitude from after "longitude=" to
     * two digits past the second '.'.
     */
    private fun createCurrentVisibleRegionName(): String {
        val cameraPositionTarget = mapBoxMap.cameraPosition.target.toString()
        val latitude = cameraPositionTarget.substring(cameraPositionTarget.indexOf("latitude=") + 9, cameraPositionTarget.indexOf('.') + 3)
        val longitude = cameraPositionTarget.substring(cameraPositionTarget.indexOf("longitude=") + 10, cameraPositionTarget.indexOf('.', cameraPositionTarget.indexOf('.') + 1) + 3)

        // A leading minus picks the southern hemisphere and is dropped, so "-33.86" becomes
        // "33.86° S" and "46.12" becomes "46.12° N"; the longitude below works the same way with W
        // and E, giving for example "Custom Map 46.12° N 7.65° E".
        val finalLatitude = when(latitude[0]) {
            '-' -> "${latitude.substring(1)}° S"
            else -> "$latitude° N"
        }

        val finalLongitude = when(longitude[0]) {
            '-' -> "${longitude.substring(1)}° W"
            else -> "$longitude° E"
        }
        return "Custom Map $finalLatitude $finalLongitude"
    }


    /**
     * Turns the on-screen frame into the north-west and south-east corners of the download area;
     * onClick reads both keys, which are always present.
     */
    private fun createDownloadLocationBoundsFromPixel(): Map<PixelCoordinates, Location> {
        // All four corners are projected and boxed, not just two, so the box still encloses the
        // whole frame when the map is rotated (the compass is on and rotation is not disabled).
        val latLngBoundsBuilder = LatLngBounds.Builder()
        latLngBoundsBuilder.include(mapBoxMap.projection.fromScreenLocation(pixelSpaceMapBounds.topLeft))
        latLngBoundsBuilder.include(mapBoxMap.projection.fromScreenLocation(pixelSpaceMapBounds.topRight))
        latLngBoundsBuilder.include(mapBoxMap.projection.fromScreenLocation(pixelSpaceMapBounds.bottomRight))
        latLngBoundsBuilder.include(mapBoxMap.projection.fromScreenLocation(pixelSpaceMapBounds.bottomLeft))

        val latLngBounds = latLngBoundsBuilder.build()
        val topLeftLocation = Location(latLngBounds.latNorth, latLngBounds.lonWest)
        val bottomRightLocation = Location(latLngBounds.latSouth, latLngBounds.lonEast)

        return mapOf(PixelCoordinates.TOP_LEFT to topLeftLocation, PixelCoordinates.BOTTOM_RIGHT to bottomRightLocation)

    }

    /**
     * Runs the rest of the map setup once the map is ready; everything below depends on mapBoxMap,
     * which is assigned first.
     */
    private fun initMapView() {
        mapView.getMapAsync { mapboxMap ->
            this@DownloadOfflineMapActivity.mapBoxMap = mapboxMap
            // The map cannot zoom past 16 here, the same as the top of the 14 + progress range
            // when the seek bar goes up to 2.
            mapboxMap.setMaxZoomPreference(16.0)

            val style = Style.Builder()
                    .fromUri("mapbox://styles/mapbox/outdoors-v11")
            // The pin is registered in the style under "IconIdOfflineRegion", the id that both the
            // cluster items and the stored-region symbols refer to.
            val image = BitmapUtils.getBitmapFromDrawable(resources.getDrawable(R.drawable.pin_map))
            // Work that draws symbols or annotations waits for this style callback, because
            // SymbolManager needs a loaded style.
            mapboxMap.setStyle(style.withImage("IconIdOfflineRegion", image!!)) { style ->
                this@DownloadOfflineMapActivity.symbolManager = SymbolManager(mapView, this@DownloadOfflineMapActivity.mapBoxMap, style)

                // Centre of this MapView in screen pixels; the main map controller projects it to
                // a lat/lng, so this screen opens on the same area and zoom as the main map when
                // that controller exists.
                val point = PointF(mapView.x + mapView.measuredWidth * 0.5f, mapView.y + mapView.measuredHeight * 0.5f)
                MapController.controllerInstance?.projectionFromScreenLocation(point)?.let { latlng ->
                    mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(latlng))
                }
                MapController.controllerInstance?.getZoom()?.let {
                    mapboxMap.moveCamera(CameraUpdateFactory.zoomTo(it))
                }

                // Camera moves are only listened for after the style is ready, so the estimate in
                // onCameraMove never runs without pixelSpaceMapBounds and the style.
                mapboxMap.addOnCameraMoveListener(this@DownloadOfflineMapActivity)
                mapboxMap.uiSettings.isLogoEnabled = false
                mapboxMap.uiSettings.isCompassEnabled = true
                mapboxMap.uiSettings.setTiltGesturesEnabled(false)
                mapboxMap.uiSettings.setCompassMargins(0, 80, 80, 0)
                // First estimate, so the size label and button state are right before the user
                // moves the map.
                updateTilesStatus(maxZoom)
                // The renderer must exist before offlineMapUpdateMarker's change listener fires,
                // and symbolManager before setOfflineMapIcons creates symbols.
                clusterRenderer = MapClusterRenderer(this, mapBoxMap, this)
                offlineMapUpdateMarker()
                setOfflineMapIcons()
            }
        }
    }

    private fun initViews() {
        progressBar = findViewById(R.id.map_offline_download_progress)
        mapQualitySeek = findViewById(R.id.map_quality_seek)
        mapQualityDownloadSize = findViewById(R.id.map_quality_download_size)
        mapOfflineCancelBtn = findViewById(R.id.map_offline_cancel_btn)
        mapOfflineDownloadBtn = findViewById(R.id.map_offline_download_btn)
        findMeBtn = findViewById(R.id.locate_me_btn)
        overlayView = findViewById(R.id.map_offline_download_overlay)
        mapView = findViewById(R.id.offline_map_new_map_fragment)
        // On first setup maxZoom is still 0.0, so it becomes 14 plus the seek bar's starting
        // progress; a value of 14 or more is kept.
        maxZoom = if (maxZoom < 14) 14.0 + mapQualitySeek.progress else maxZoom
        mapQualitySeek.setOnSeekBarChangeListener(this)
        mapOfflineCancelBtn.setOnClickListener(this)
        mapOfflineDownloadBtn.setOnClickListener(this)
        findMeBtn.setOnClickListener(this)
        // Must run here so pixelSpaceMapBounds is set before any tile estimate or download reads
        // it.
        setOfflineMapBorderSquareLayoutParams()

    }

    /**
     * Adds the new request to the tiles already on the device, as counted by OfflineMapsActivity;
     * for example 5000 stored plus 1200 new gives 6200, which fails only if it is strictly above
     * LOCAL_TILE_LIMIT.
     */
    private fun isLocalTileLimitExceeded(tileCount: Int): Boolean {
        val totalCountAfterNewDownload = OfflineMapsActivity.totalTilesStoredOnDevice + tileCount
        return totalCountAfterNewDownload > LOCAL_TILE_LIMIT
    }

    private fun locateMe() {
        // A null location shows an error dialog; otherwise the camera jumps to the fix at zoom 14,
        // which also fires the camera listener and a fresh estimate.
        val gpsLocation = LocationManager.getInstance().getCurrentLocation(null)

        if (gpsLocation == null) {
            DialogHelper.createOk(this, "Error", "Device location not found")
        } else {
            mapBoxMap.moveCamera(
                    CameraUpdateFactory
                            .newLatLngZoom(LatLng(gpsLocation.latitude, gpsLocation.longitude), 14.0)
            )
        }
    }

    /**
     * Queries adventures inside the bounds visible at style load and clusters them as the async
     * Realm results arrive; within this file it runs only once, from initMapView.
     */
    private fun offlineMapUpdateMarker() {
        val visibleRegion = mapBoxMap.projection.visibleRegion

        visibleRegion.latLngBounds.let { region ->
            AdventureQuery.getInstance()
                    .queryCoords(region.latSouth, region.lonWest, region.latNorth, region.lonEast)

            val adventures = AdventureQuery.getInstance().queryAsync()
            // Runs every time the async results load or change, so the cluster is cleared and
            // rebuilt each time rather than added to.
            adventures.addChangeListener(RealmChangeListener<RealmResults<Adventure>> {
                // render at most 300 adventures
                var pivot = adventures.size

                // With 450 results only indices 0 to 299 are added; with 120 all 120 are.
                if (pivot > 300) {
                    pivot = 300
                }
                clusterRenderer.clearItems()
                for (i in 0 until pivot) {
                    val item = adventures[i]
                    item?.let {
                        clusterRenderer.addItem(MapItem("IconIdOfflineRegion", it))
                    }
                }
                clusterRenderer.renderCluster(mapBoxMap)
                // Unmanaged copies of the results are handed to AdventureQuery, so those objects
                // can be read outside this Realm's live results.
                AppRealm.getRealm().copyFromRealm(adventures).apply {
                    AdventureQuery.getInstance().setmResults(this)
                }
            })
        }
    }

    /**
     * Sizes the frame view to the screen and works out the pixel rectangle that is estimated and
     * downloaded.
     */
    private fun setOfflineMapBorderSquareLayoutParams() {
        val metrics = DisplayMetrics().also(windowManager.defaultDisplay::getMetrics)
        val screenWidth = metrics.widthPixels
        offlineMapBorder = findViewById(R.id.new_offline_map_border)

        val heightExtraOffset = resources.getDimension(R.dimen.map_offline_border_bottom).toInt()
        val mapBorderHeight = resources.getDimension(R.dimen.map_offline_border_top).toInt()
        val snapshotBoxHeight = resources.getDimension(R.dimen.map_offline_bottombox_height).toInt()
        // Screen height plus the bottom offset, minus the bottom box and three border widths; for
        // example 2000 + 40 - 300 - 150 gives 1590.
        val heightPixels = metrics.heightPixels + heightExtraOffset - snapshotBoxHeight - mapBorderHeight * 3
        // The corners use this height without the bottom offset, so with the numbers above the
        // bottom edge of the rectangle sits at 1550 - 50 = 1500 pixels.
        val heightHint = heightPixels - heightExtraOffset

        (FrameLayout.LayoutParams(screenWidth, heightPixels)).apply {
            offlineMapBorder.layoutParams = this
        }

        // Each corner is inset by the border size on every side, leaving the same margin at the
        // left, right and top.
        offlineSquareTopLeft.set(mapBorderHeight.toFloat(), mapBorderHeight.toFloat())
        offlineSquareTopRight.set(screenWidth - mapBorderHeight.toFloat(), mapBorderHeight.toFloat())
        offlineSquareBottomRight.set(screenWidth - mapBorderHeight.toFloat(), heightHint - mapBorderHeight.toFloat())
        offlineSquareBottomLeft.set(mapBorderHeight.toFloat(), heightHint - mapBorderHeight.toFloat())

        pixelSpaceMapBounds = PixelSpaceMapBounds(
                topLeft = PointF(mapBorderHeight.toFloat(), mapBorderHeight.toFloat())
                , topRight = PointF((screenWidth - mapBorderHeight).toFloat(), mapBorderHeight.toFloat())
                , bottomLeft = PointF(mapBorderHeight.toFloat(), (heightHint - mapBorderHeight).toFloat())
                , bottomRight = PointF((screenWidth - mapBorderHeight).toFloat(), (heightHint - mapBorderHeight).toFloat())
        )
    }

    /**
     * Drops a pin at the centre of each stored offline region; the region name is read from JSON
     * stored in the region's metadata bytes.
     */
    private fun setOfflineMapIcons() {
        offlineSupportManager.listOfflineRegions().run {
            subscriptions.add(
                    this.subscribe(
                            { regions ->
                                regions?.let {
                                    val symbols = mutableListOf<SymbolOptions>()
                                    it.forEach {
                                        val regionMetaData = String(it.metadata)
                                        val json = JSONObject(regionMetaData)
                                        val fieldRegionName = json.getString("FIELD_REGION_NAME")
                                        // The base world map is compared without regard to case
                                        // and gets no pin, so only regions the user picked are
                                        // marked.
                                        if (!fieldRegionName.equals("BaseWorldMap", true)) {
                                            SymbolOptions()
                                                    .withLatLng(it.definition.bounds.center)
                                                    .withIconImage("IconIdOfflineRegion")
                                                    .let {
                                                        symbols.add(it)
                                                    }

                                        }
                                    }
                                    // All pins are created in one batch after the loop, not one by
                                    // one.
                                    symbolManager.create(symbols)
                                }
                            },
                            {
                                Log.e(TAG, "initMapView#OnError:${it.message}")
                            }
                    )
            )
        }
    }

    /**
     * Chains snapshot saving into the region download, so the download only starts after the
     * snapshot file name is known and tied to the region.
     */
    private fun startDownloadOfflineRegion(regionName: String, bounds: OfflineMapDownloadBounds, zoomLimits: OfflineMapDownloadZoomLimits) {

        // This subscription only logs how many regions exist and is not added to subscriptions.
        offlineSupportManager.listOfflineRegions().subscribe { offlineRegions ->
            Log.e(TAG, "Offline regions: ${offlineRegions.size}")
        }
        MapBoxMapSnapshotUtil.saveSnapshotForVisibleRegion(mapBoxMap, this).run {
            subscriptions.add(
                    this
                            .flatMap { fileName ->
                                lastSnapshotCreatedID = fileName
                                // The overlay appears only once the snapshot is saved, starting at
                                // 0 percent.
                                updateDownloadOfflineMapProgress(
                                        OfflineMapProgressUpdateAction.SHOW
                                        , 0
                                )
                                offlineSupportManager.downloadOfflineRegion(regionName, bounds, zoomLimits, fileName)
                            }
                            .subscribe(
                                    object : Observer<OfflineRegionDownloadStatus> {
                                        override fun onCompleted() {
                                            Log.d(TAG, "startDownloadOfflineRegion. onCompleted")
                                            // The flag is cleared before the result is set, so the
                                            // activity finishes with back no longer blocked.
                                            isDownloading = false
                                            updateDownloadOfflineMapProgress(
                                                    OfflineMapProgressUpdateAction.HIDE
                                                    , 0
                                            )
                                            // Inside apply, setResult and finish resolve to the
                                            // activity, which returns RESULT_OK with this empty
                                            // Intent to the caller.
                                            Intent().apply {
                                                setResult(RESULT_OK, this)
                                                finish()
                                            }
                                        }

                                        override fun onError(error: Throwable?) {
                                            // Each known download error is logged; a tile-count
                                            // error gets the estimator's limit dialog and every
                                            // other error gets the manager's generic download
                                            // error dialog.
                                            when (error) {
                                                is MapBoxOfflineSupportManager.OfflineMapBoxTilesDownloadError.CannotCreateRegionError -> {
                                                    Log.e(TAG, "CannotCreateRegionError")
                                                    offlineSupportManager.createDownloadErrorAlertDialog()
                                                }
                                                is MapBoxOfflineSupportManager.OfflineMapBoxTilesDownloadError.MaxTileCountExceededError -> {
                                                    Log.e(TAG, "Tile limit exceeded: ${error.limit}")
                                                    MapTileEstimator.createTileCountExceededAlertDialog(this@DownloadOfflineMapActivity)
                                                }
                                                is MapBoxOfflineSupportManager.OfflineMapBoxTilesDownloadError.DownloadError -> {
                                                    Log.e(TAG, "Download error: ${error.message}")
                                                    offlineSupportManager.createDownloadErrorAlertDialog()
                                                }
                                                else -> {
                                                    Log.e(TAG, "startDownloadOfflineRegion# error: ${error?.message}")
                                                    offlineSupportManager.createDownloadErrorAlertDialog()
                                                }
                                            }
                                            isDownloading = false

                                            // Re-enables cancel, which onClick turned off when the
                                            // download started, so the user can leave after a
                                            // failure.
                                            mapOfflineCancelBtn.isEnabled = true
                                            // Removes the region and its snapshot by region name;
                                            // the snapshot id is cleared only when the result text
                                            // is "deleted".
                                            offlineSupportManager.deleteOfflineRegionAndSnapshotWithId(regionName)
                                                    .subscribe(
                                                            {
                                                                if (it == "deleted") lastSnapshotCreatedID = null
                                                            }
                                                            , { Log.e(TAG, "${error?.message}") }
                                                    )

                                            updateDownloadOfflineMapProgress(OfflineMapProgressUpdateAction.HIDE
                                                    , 0)
                                        }

                                        // Percentages are rounded for the bar, for example 42.6
                                        // gives 43.
                                        override fun onNext(downloadStatus: OfflineRegionDownloadStatus?) {
                                            if (downloadStatus != null) {
                                                Log.d(TAG,
                                                        "startDownloadOfflineRegion $this. Progress update: ${downloadStatus.percentage}")

                                                updateDownloadOfflineMapProgress(
                                                        OfflineMapProgressUpdateAction.UPDATE_PROGRESS,
                                                        downloadStatus.percentage.roundToInt()
                                                )
                                            }
                                        }

                                    }
                            )
            )
        }
    }

    /**
     * SHOW and HIDE toggle the overlay and set the bar to the given value; only UPDATE_PROGRESS
     * turns off the indeterminate mode, so the bar keeps its layout state until the first real
     * progress.
     */
    private fun updateDownloadOfflineMapProgress(action: OfflineMapProgressUpdateAction, progress: Int) {
        when (action) {
            OfflineMapProgressUpdateAction.SHOW -> {
                overlayView.visibility = View.VISIBLE
                progressBar.progress = progress
            }
            OfflineMapProgressUpdateAction.UPDATE_PROGRESS -> {
                progressBar.isIndeterminate = false
                progressBar.progress = progress
            }
            OfflineMapProgressUpdateAction.HIDE -> {
                overlayView.visibility = View.GONE
                progressBar.progress = progress
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTilesStatus(maxZoom: Double) {

        // Each call adds a new subscription; the result decides both the button state and the size
        // label.
        MapTileEstimator.updateTileCountGuess(mapBoxMap, maxZoom, pixelSpaceMapBounds).run {
            subscriptions.add(
                    this.subscribe(
                            {
                                // When the estimate is over the limit the download button is
                                // disabled and the size is shown in red; otherwise the button is
                                // enabled and the text is green.
                                if (it.tileLimitExceeded) {
                                    mapOfflineDownloadBtn.isEnabled = false
                                    mapQualityDownloadSize.setTextColor(resources.getColor(R.color.bivy_red))
                                } else {
                                    mapOfflineDownloadBtn.isEnabled = true
                                    mapQualityDownloadSize.setTextColor(resources.getColor(R.color.trails_green))
                                }
                                // For an estimate of 12.345 MB and 1234 tiles the label reads
                                // "~12.35 MB (1234)".
                                mapQualityDownloadSize.text = "~%.2f MB (".format(it.mbSize) + "${it.tileGuess})"

                                isCameraIdle = false

                            },
                            { Log.e(TAG, "updateTilesStatus# error:${it.message}") }
                    )
            )
        }
    }

    /**
     * Views must be found before the map is set up, since initMapView and its callbacks use
     * mapView and pixelSpaceMapBounds.
     */
    override fun initUi() {
        super.initUi()
        initViews()
        initMapView()
    }

    /**
     * Back is refused while a download runs so the activity is not closed mid-download; a Snackbar
     * explains why.
     */
    override fun onBackPressed() {
        if (isDownloading) {
            Snackbar.make(
                    (findViewById<View>(android.R.id.content)),
                    "Cannot exit while download is in progress."
                    , Snackbar.LENGTH_LONG)
                    .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The style check skips estimates until the style has loaded; each camera step reruns the
     * estimate for the current frame.
     */
    override fun onCameraMove() {
        mapBoxMap.style?.let {
            updateTilesStatus(maxZoom)
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        mapBoxMap.style?.let {
            updateTilesStatus(maxZoom)
        }
    }

    /**
     * The download branch checks the request limit before the device limit, so an oversized
     * request gets the "too big" dialog even if the device also has no room.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.locate_me_btn -> locateMe()
            R.id.map_offline_cancel_btn -> finish()
            R.id.map_offline_download_btn -> {
                // Guards against a second tap starting a parallel download.
                if (isDownloading) {
                    return
                }

                // Counts tiles for the framed pixel rectangle up to maxZoom truncated to an
                // integer.
                MapTileEstimator.getTileCountForBounds(
                        mapBoxMap,
                        maxZoom.toInt(),
                        pixelSpaceMapBounds
                ).let { tileNum ->
                    when {
                        isRequestTileLimitExceeded(tileNum) -> createAlertDialog()
                        isLocalTileLimitExceeded(tileNum) -> MapTileEstimator.createTileCountExceededAlertDialog(this)
                        else -> {
                            // Cancel stays disabled until the download fails or the activity
                            // finishes.
                            mapOfflineCancelBtn.isEnabled = false
                            isDownloading = true
                            val regionName = createCurrentVisibleRegionName()
                            val bounds = createDownloadLocationBoundsFromPixel()
                            val topLeft = bounds[PixelCoordinates.TOP_LEFT]!!
                            val bottomRight = bounds[PixelCoordinates.BOTTOM_RIGHT]!!
                            // Zoom range always runs from minZoom 2.0 to the current maxZoom, for
                            // example 2.0 to 16.0 with the seek bar at 2.
                            startDownloadOfflineRegion(
                                    regionName,
                                    OfflineMapDownloadBounds(topLeft, bottomRight),
                                    OfflineMapDownloadZoomLimits(minZoom, maxZoom)
                            )
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Mapbox instance and access token must be set before the layout with the MapView is
        // inflated.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token))
        setContentView(R.layout.activity_new_offline_map)
        initUi()
        // Created after initUi; setOfflineMapIcons reads it only inside the style-loaded callback,
        // which runs after map setup starts.
        offlineSupportManager = MapBoxOfflineSupportManager(this, "mapbox://styles/mapbox/outdoors-v11")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscriptions are cleared after the MapView is destroyed, so pending estimate or
        // download callbacks stop updating this activity's views.
        mapView.onDestroy()
        subscriptions.clear()
    }

    /**
     * This and the other lifecycle overrides below pass each event on to the MapView, which needs
     * every lifecycle call forwarded.
     */
    public override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onProgressChanged(seekbar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Seek progress is added to 14, so progress 0 to 2 gives zoom 14 to 16; the estimate
        // reruns at once, even while the thumb is dragged.
        maxZoom = 14.0 + progress
        updateTilesStatus(maxZoom)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    public override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onStartTrackingTouch(seekbar: SeekBar?) {}

    override fun onStopTrackingTouch(seekbar: SeekBar?) { /*No op*/ }

    /**
     * Per-request cap, checked in onClick before the device-wide limit.
     */
    private fun isRequestTileLimitExceeded(tileNum: Int) = tileNum > REQUEST_TILE_LIMIT

}
