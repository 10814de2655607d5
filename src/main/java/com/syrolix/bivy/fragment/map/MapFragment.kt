/*
 * Hosts a Mapbox map in a fragment and passes lifecycle, camera, click, location-fix and
 * track-recording events to a MapController and its renderer. onViewCreated binds the MapView and
 * calls initUi. initMapBoxMap then loads the map asynchronously. Once the outdoors style is
 * loaded, it creates the controller, places the camera, enables the location puck and starts a
 * base offline-region download if none exists. Each camera idle queries adventures in the visible
 * bounds and refreshes markers once the view has moved far enough. Crash-recovery hooks save the
 * camera and restore it, either at once or, before the map is ready, as a pending initial position
 * read during map setup.
 */
package com.syrolix.bivy.fragment.map

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.PointF
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast

import com.syrolix.bivy.R
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.activity.offlinemap.OfflineMapListItem
import com.syrolix.bivy.activity.offlinemap.utils.MapBoxOfflineSupportManager
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineRegionDownloadStatus
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineMapDownloadZoomLimits
import com.syrolix.bivy.app.CrashRecovery
import com.syrolix.bivy.fragment.BaseFragment
import com.syrolix.bivy.fragment.map.cluster.OnClusterSymbolClickListeners
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.helper.DeviceHelper
import com.syrolix.bivy.helper.GenericCallback
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.map.MapSettings
import com.syrolix.bivy.map.data.MapDisplayType
import com.syrolix.bivy.map.data.MapLocateType
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.AdventureQuery
import com.syrolix.bivy.model.CurrentActiveAdventureData
import com.syrolix.bivy.model.User
import com.syrolix.bivy.track.LocationGrantRequester
import com.syrolix.bivy.track.LocationManager
import com.syrolix.bivy.track.UserTrack
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.VisibleRegion
import com.mapbox.mapboxsdk.location.LocationComponent
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.offline.OfflineRegion

import java.io.IOException

import kotlin.math.abs

import rx.subscriptions.CompositeSubscription

class MapFragment : BaseFragment(),
    CrashRecovery.CrashRecoverable,
    MapboxMap.OnCameraIdleListener,
    MapboxMap.OnCameraMoveStartedListener,
    MapboxMap.OnMapClickListener,
    LocationManager.LocationTrackingListener,
    OnClusterSymbolClickListeners,
    MapSettingsFragment.MapSettingsListener,
    SymbolsClickListener,
    UserTrack.UserTrackListener,
    LocationGrantRequester.LocationGrantListener {
    /**
     * Log tag used by every Log call in this fragment.
     */
    val TAG = MapFragment::class.java.simpleName

    private val INITIAL_ZOOM = 7.5f
    /**
     * Zoom used when the first tracking fix recenters the camera in handleNewTrackingLocation.
     */
    private val INITIAL_TRACKING_ZOOM = 14.5f

    /**
     * Last applied locate and display types. They are compared with incoming values so an
     * unchanged setting is not applied twice. onDestroyView resets them so a new map gets them
     * applied again.
     */
    private var mapLocateType: MapLocateType? = null
    private var mapType: MapDisplayType? = null

    /**
     * Set in the getMapAsync callback and cleared in onDestroyView; while null, most methods here
     * silently do nothing.
     */
    private var mapboxMap: MapboxMap? = null
    private var locationComponent: LocationComponent? = null
    private var mapController: MapViewControllerI? = null

    private var stopMapMembersUpdate = false
    /**
     * Collects Rx subscriptions for offline downloads and bubble bitmaps. onDestroy clears it,
     * which unsubscribes all of them and leaves the composite usable.
     */
    private var subscriptions: CompositeSubscription = CompositeSubscription()

    /**
     * Built in onViewCreated, before the map can become ready, so downloadBaseMap always finds it
     * initialised.
     */
    private lateinit var offlineManager: MapBoxOfflineSupportManager

    private var currentViewingAdventure: Adventure? = null

    /**
     * Baseline for onCameraIdle's movement check. It is replaced only when a move passes the
     * threshold, so several small moves are measured against the same baseline.
     */
    private var lastVisibleRegion: VisibleRegion? = null
    private var lastPostion: PointF? = null
    /**
     * Once true, tracking fixes stop recentering the camera. It is set by a pending initial
     * position, by showing an adventure from the launch intent, or by the first fix itself.
     */
    private var initialLocationSet = false

    /**
     * Makes sure the adventure named in the launch intent is shown only once per fragment
     * instance.
     */
    private var adventureLoaded = false

    /**
     * Pending camera from recover() when the map was not ready yet; 0.0 means unset.
     */
    private var initialMapLatitude = 0.0
    private var initialMapLongitude = 0.0
    private var initialMapZoom = 0.0f

    private var mapView: MapView? = null
    private lateinit var clusterListView: ListView

    private fun checkGooglePlayServicesAvailability() {
        Log.d(TAG, "checkGooglePlayServicesAvailability")
        // activity!! throws when detached; both callers run while the fragment is attached.
        if (!DeviceHelper.isGooglePlayServicesAvailable(activity!!)) {
            Toast.makeText(activity, R.string.google_play_required, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Makes sure a base world offline region exists. If none is found, one is downloaded
     * for the currently visible region.
     */
    private fun downloadBaseMap() {
        // Any error from the lookup is treated as the region being absent, so a failed lookup also
        // starts a download.
        subscriptions.add(
            offlineManager.firstOfflineRegionWithName("BaseWorldMap")
                .subscribe({ offlineRegion: OfflineRegion? ->
                    Log.d(
                        TAG, "downloadBaseMap# " +
                                "message: BaseWorld offline region exists."
                    )
                }, { throwable: Throwable ->
                    val offlineMapDownloadZoomLimits =
                        OfflineMapDownloadZoomLimits(0.0, 0.0)
                    // The map may have been cleared by onDestroyView before the lookup finished;
                    // in that case nothing is downloaded.
                    if (mapboxMap != null) {
                        val currentVisibleRegionBounds =
                            offlineManager.getCurrentVisibleRegionBounds(mapboxMap!!)
                        // The download covers whatever bounds are visible at this moment. Its
                        // subscription goes into the same composite so onDestroy cancels it too.
                        subscriptions.add(offlineManager.downloadOfflineRegion(
                            "BaseWorldMap",
                            currentVisibleRegionBounds,
                            offlineMapDownloadZoomLimits, null
                        )
                            .subscribe({ offlineRegionDownloadStatus: OfflineRegionDownloadStatus ->
                                Log.d(
                                    TAG,
                                    "downloadBaseMap# message: $offlineRegionDownloadStatus"
                                )
                            }) { downloadError: Throwable ->
                                Log.e(
                                    TAG,
                                    "downloadBaseMap# error: " + downloadError.message + "."
                                )
                            })
                    }
                })
        )
    }

    /**
     * Null only when detached; a host that is not a MainActivity throws ClassCastException from
     * the cast.
     */
    private val mainActivity: MainActivity?
        get() = activity as MainActivity?

    private fun initMapBoxMap() {
        // The map is requested once per view. Later initUi calls for the same view reuse the
        // existing map and do not add listeners again.
        if (mapboxMap != null) {
            return
        }

        if (mapView != null) {
            mapView!!.getMapAsync(OnMapReadyCallback { mapboxMap ->
                this.mapboxMap = mapboxMap
                // Everything below waits for the style. The controller, the location component
                // activation options and the style switch all need a loaded style.
                setMapStyle(Style.OUTDOORS) { style: Style ->
                    mapController = MapController.initialize(
                        mapView!!,
                        clusterListView,
                        mapboxMap,
                        context!!,
                        view,
                        this,
                        this
                    )

                    mapboxMap.gesturesManager.moveGestureDetector.setMoveThreshold(25f)

                    val activity: Activity? = activity
                    if (activity != null) {
                        // When the activity was opened to show an adventure, the camera is left
                        // alone here; onCameraIdle opens the detail instead.
                        if (!activity.intent.hasExtra("EXTRA_SHOW_ADV_DETAIL")) {
                            setMapCameraForBivyFlavor()
                        }
                    }

                    if (this.mapboxMap != null) {
                        // Bottom padding of 80 shifts the map's logical center upward by half that
                        // amount.
                        this.mapboxMap!!.setPadding(0, 0, 0, 80)
                    }

                    setMapUiSettings()
                    setMapListener()
                    // Activation options are built from this style, so it must run inside the
                    // style callback.
                    setMapLocationComponent(style)

                    setTrailIfAdventureIsActive()

                    Log.d(TAG, "updateMapMarkers")
                    if (mapController != null) {
                        mapController!!.updateMapMarkers()
                    }

                    // this.mapType is null for a new view, so any saved non-null type counts as a
                    // change. For example, TERRAIN loads OUTDOORS a second time and then redraws
                    // markers and track.
                    mapTypeUpdated(MapSettings.getMapDisplayType(context))

                    // A position to open at (a map link, a camera recovered before the map was
                    // ready) stays: neither the user's location nor the first fix moves the camera.
                    if (initialPositionExists()) {
                        initialLocationSet = true
                    } else if (mainActivity != null && mapController != null) {
                        mapController!!.locateMe(mainActivity!!)
                    }

                    // Runs last, so if a download is needed it uses the camera bounds as they are
                    // after the placement above.
                    downloadBaseMap()
                }
            })
        }
    }

    /**
     * Zero acts as the unset marker, so a stored latitude of exactly 0.0 or a zoom of 0 counts as
     * no position.
     */
    private fun initialPositionExists(): Boolean {
        return initialMapLatitude != 0.0 && initialMapLatitude != 0.0 && initialMapZoom != 0f
    }

    /**
     * Shifts the camera so the point at screen center appears in the middle of the area above the
     * bottom sheet, less 40dp. Example: screen 2000px, sheet 600px gives 1000 − 700 = 300px. At 3x
     * density 40dp is 120px, so it scrolls 180px vertically over 300 ms.
     */
    private fun moveCenterToVisibleMapCenter() {
        if (mainActivity != null) {
            val bottomSheetHeight: Int = mainActivity!!.bottomSheetHeight
            val screenHeight: Int = DeviceHelper.getScreenHeight(context!!)

            var moveDistance = screenHeight / 2f - (screenHeight - bottomSheetHeight) / 2f
            val dpFourty: Int = Utils.dpToPx(40, context)
            moveDistance -= dpFourty.toFloat()

            mapboxMap?.scrollBy(0f, -moveDistance, 300)
        }
    }

    private fun queryMembersLocationsIfNeeded() {
        // Returns quietly when no user is signed in.
        val currentUser: User = UserManager.getCurrentUser() ?: return

        if (currentUser.isLocatingUsers) {
            Log.d(
                TAG,
                "queryMembersLocationsIfNeeded: calling getMapUsersHelper"
            )
            // Skipped when the controller does not exist yet.
            mapController?.getMapUsersHelper()
        }
    }

    private fun setCameraPosition(
        initialMapLatitude: Double,
        initialMapLongitude: Double,
        initialMapZoom: Float
    ) {
        // Two instant moves: the center first, then the zoom around that new center, with no
        // animation.
        mapboxMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(initialMapLatitude, initialMapLongitude)))
        mapboxMap?.moveCamera(CameraUpdateFactory.zoomTo(initialMapZoom.toDouble()))
    }

    private fun setMapCameraForBivyFlavor() {
        // center US
        if (initialPositionExists()) {
            setCameraPosition(initialMapLatitude, initialMapLongitude, initialMapZoom)
        } else {
            setCameraPosition(37.090240, -95.712891, 3.0f)
        }
    }

    /**
     * Places a fixed camera and draws the outline through the static controller instance rather
     * than the mapController field.
     */
    @Throws(IOException::class)
    private fun setMapCameraForSevierCountyFlavor() {
        setCameraPosition(37.9334, -111.8661, 7.0f)
        MapController.controllerInstance?.renderer?.renderSevierCountyOutline()
    }

    private fun setMapListener() {
        // Added once per map, because initMapBoxMap returns early when a map already exists.
        mapboxMap?.addOnCameraIdleListener(this)
        mapboxMap?.addOnCameraMoveStartedListener(this)
        mapboxMap?.addOnMapClickListener(this)
    }

    @SuppressLint("MissingPermission")
    private fun setMapLocationComponent(style: Style) {
        // Activation needs a context; if detached, the component is fetched but not activated.
        locationComponent = mapboxMap?.locationComponent
        if (context != null) {
            val locationComponentActivationOptions =
                LocationComponentActivationOptions.builder(context!!, style).build()

            if (locationComponent != null) {
                locationComponent!!.activateLocationComponent(
                    locationComponentActivationOptions
                )
            }
        }

        // Set the component's render mode
        if (locationComponent != null) {
            locationComponent!!.setRenderMode(RenderMode.COMPASS)
        }

        if (activity != null) {
            // Enabled only when foreground location permission is already held. Otherwise
            // locationGranted enables it later. The lint suppression relies on this runtime check.
            if (LocationGrantRequester.hasForegroundPermissions(activity!!)) {
                if (locationComponent != null) {
                    locationComponent!!.setLocationComponentEnabled(true)
                }
            }
        }
    }

    /**
     * Does nothing while the map is null, and onStyleLoaded is then never called. The style
     * argument must not be null.
     */
    private fun setMapStyle(style: String?, onStyleLoaded: Style.OnStyleLoaded) {
        if (mapboxMap != null) {
            mapboxMap!!.setStyle(buildMapStyle(style!!, resources), onStyleLoaded)
        }
    }

    private fun setMapUiSettings() {
        mapboxMap?.uiSettings?.isRotateGesturesEnabled = true
        mapboxMap?.uiSettings?.isTiltGesturesEnabled = false
        mapboxMap?.uiSettings?.isCompassEnabled = true
        mapboxMap?.uiSettings?.isTiltGesturesEnabled = false
    }

    private fun setTrailIfAdventureIsActive() {
        Log.d(TAG, "setTrailIfAdventureIsActive")

        if (context == null) {
            return
        }
        // The trail is drawn only when an active adventure exists and recording is running or
        // paused.
        if (CurrentActiveAdventureData.getCurrent().adventure != null && UserTrack.getInstance().isRunningOrPaused) {
            mapController?.renderer?.renderTrailAndFitToMap(
                CurrentActiveAdventureData.getCurrent().adventure.adventureDetails.trail,
                false
            )
        }
    }

    override fun handleNewTrackingLocation(location: Location?) {
        // Re center the map onto the current users location if this is the first point to come in
        if (mapboxMap != null && !initialLocationSet) {
            if (mapboxMap != null) {
                mapboxMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            location!!.latitude,
                            location.longitude
                        ), INITIAL_TRACKING_ZOOM.toDouble()
                    )
                )
            }
            // Runs after the jump to the fix, because scrollBy offsets from the new center.
            moveCenterToVisibleMapCenter()
            initialLocationSet = true
        }

        // Track points are added on every non-null fix, whether or not the camera was recentered.
        if (location != null) {
            mapController?.renderer?.updateTrackForLocation(location)
        }
    }

    override fun initUi(view: View) {
        super.initUi(view)
        initMapBoxMap()

        // Registered on every initUi and removed by the same instance in onDestroy.
        UserManager.addCallback(userManagerCallback)
    }

    override fun locateTypeUpdated(locateType: MapLocateType?) {
        Log.d(TAG, "locateTypeUpdated")
        if (locateType != null) {
            if (mapboxMap != null) {
                // The type is cached only when the map exists, so a call made before the map is
                // ready is applied on a later call. DIRECTIONAL follows the location with compass
                // bearing. FOLLOW follows with north up. FIXED stops camera tracking.
                if (mapLocateType == null || mapLocateType !== locateType) {
                    mapLocateType = locateType
                    when (locateType) {
                        MapLocateType.DIRECTIONAL -> {
                            if (locationComponent != null) {
                                locationComponent!!.setCameraMode(CameraMode.TRACKING_COMPASS)
                            }
                        }
                        MapLocateType.FIXED -> {
                            if (locationComponent != null) {
                                locationComponent!!.setCameraMode(CameraMode.NONE)
                            }
                        }
                        MapLocateType.FOLLOW -> {
                            if (locationComponent != null) {
                                locationComponent!!.setCameraMode(CameraMode.TRACKING_GPS_NORTH)
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun locationGranted() {
        // Called by LocationGrantRequester, which onResume subscribes to, after permission is
        // granted.
        if (activity != null) {
            if (LocationGrantRequester.hasForegroundPermissions(activity!!)) {
                if (locationComponent != null) {
                    locationComponent!!.setLocationComponentEnabled(true)
                }
            }
        }
    }

    override fun mapTypeUpdated(mapType: MapDisplayType?) {
        // Offline, the style is not changed and this.mapType is not updated. The requested type
        // therefore still counts as a change once the network is back.
        if (BivyNetworkManager.isNetworkAvailable()) {
            Log.d(TAG, "mapTypeUpdated")

            // Loading a new style drops runtime sources and layers, which is why every branch
            // redraws markers and the track in its style callback.
            if (mapboxMap != null && this.mapType != mapType) {
                this.mapType = mapType
                when (mapType) {
                    MapDisplayType.SATELLITE ->
                        setMapStyle(Style.SATELLITE) {
                            mapController?.updateMapMarkers()
                            mapController?.renderer?.redrawTrack()
                        }

                    MapDisplayType.HYBRID ->
                        setMapStyle(Style.SATELLITE_STREETS) {
                            mapController?.updateMapMarkers()
                            mapController?.renderer?.redrawTrack()
                        }

                    MapDisplayType.STANDARD ->
                        setMapStyle(Style.MAPBOX_STREETS) {
                            mapController?.updateMapMarkers()
                            mapController?.renderer?.redrawTrack()
                        }

                    MapDisplayType.TERRAIN ->
                        setMapStyle(Style.OUTDOORS) {
                            mapController?.updateMapMarkers()
                            mapController?.renderer?.redrawTrack()
                        }
                    else -> if (mapController != null) {
                        mapController!!.updateMapMarkers()
                    }
                }
            }
        } else {
            if (mapController != null) {
                mapController!!.updateMapMarkers()
            }

            Log.e(TAG, "No internet connection!")
        }
    }

    override fun onCameraIdle() {
        if (mapView != null) {
            // Stores the MapView's x/y position within its parent, not the camera target.
            lastPostion = PointF(mapView!!.x, mapView!!.y)
        }

        mapController?.renderer

        val activity: Activity? = activity
        // The adventure id is read with a default of 0. Setting initialLocationSet also stops the
        // first tracking fix from moving the camera away from the shown adventure.
        if (activity != null && activity.intent.hasExtra("EXTRA_SHOW_ADV_DETAIL") && !adventureLoaded) {
            val mainActivity: MainActivity = activity as MainActivity
            mainActivity.showAdventureDetail(
                AdventureQuery.getInstance()
                    .queryAdventureById(mainActivity.intent.getLongExtra("EXTRA_SHOW_ADV_DETAIL", 0))
            )

            adventureLoaded = true
            initialLocationSet = true
        }

        val region: VisibleRegion? = mapboxMap?.getProjection()?.getVisibleRegion()

        if (region != null) {
            val adventureQuery: AdventureQuery = AdventureQuery.getInstance()
            // Queries the rectangle spanned by two opposite corners of the visible area.
            adventureQuery.queryCoords(
                region.farLeft.latitude,
                region.farLeft.longitude,
                region.nearRight.latitude,
                region.nearRight.longitude
            )
        }

        val lastRegion = lastVisibleRegion
        // Sum of absolute degree changes of the two far corners. Example: a pan that moves both
        // far latitudes by 0.0004 gives 0.0008, which is below 0.001. Nothing refreshes and the
        // baseline stays the same. With no baseline the first branch of the condition below
        // applies.
        var delta = 1000.0
        if (region != null && lastRegion != null) {
            delta = (abs(region.farLeft.latitude - lastRegion.farLeft.latitude)
                    + abs(region.farLeft.longitude - lastRegion.farLeft.longitude)
                    + abs(region.farRight.latitude - lastRegion.farRight.latitude)
                    + abs(region.farRight.longitude - lastRegion.farRight.longitude))
        }

        if (region != null && (lastRegion == null || delta > 0.001f)) {
            // updates markers if panning across the map
            mapController?.updateMapMarkers()

            // updates member locations when panning
            queryMembersLocationsIfNeeded()

            // clearing search focus when panning
            if (mainActivity != null) {
                mainActivity!!.getSearchFragment().clearSearchFocus()
            }

            // Checked for a data sync on every move that passes the threshold.
            UserManager.checkNeedsDataSync(context)

            lastVisibleRegion = region
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Fires for every camera move, including programmatic ones, hiding the cluster list and
        // any user bubble.
        mapController?.getCluster()?.setVisibility(false)
        mapController?.renderer?.removeSelectedUserInfoBubble()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays registered for persist and recover until onDestroy.
        CrashRecovery.getInstance().addCrashRecoverable(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val ctx = context
        // Listeners are also added in onResume and removed in onPause.
        UserTrack.getInstance()
            .addListener(this)

        checkGooglePlayServicesAvailability()
        LocationManager.getInstance()
            .addTrackingListener(this)
        if (ctx != null) {
            // Mapbox must be initialised with the access token before the layout containing the
            // MapView is inflated.
            Mapbox.getInstance(ctx, getString(R.string.mapbox_access_token))
        }
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        super.onDestroy()

        Log.d(TAG, "onDestroyView")

        // Clears the controller and unregisters every listener and callback this fragment added.
        // It then destroys the MapView and cancels pending subscriptions.
        mapController = null

        UserManager.removeCallback(userManagerCallback)

        UserTrack.getInstance()
            .removeListener(this)

        LocationGrantRequester.removeListener(this)

        if (locationComponent != null) {
            locationComponent!!.setLocationComponentEnabled(false)
        }

        if (mapView != null) {
            mapView!!.onDestroy()
        }

        LocationManager.getInstance()
            .removeTrackingListener(this)

        CrashRecovery.getInstance().removeCrashRecoverable(this)

        subscriptions.clear()
    }

    override fun onGroupMemberSymbolClicked(clickedItem: Feature) {
        // The bubble bitmap is generated asynchronously; only success is handled, and the
        // subscription is cancelled with the others in onDestroy.
        subscriptions.add(
            GenerateInfoBubble.generate(
                context!!,
                clickedItem
            )
            .subscribe({ bitmap: Bitmap? ->
                Log.d(TAG, "Bubble view bitmap generated successful.")
                // Group member bubbles go to the group source; onUserSymbolClicked uses the user
                // source instead.
                mapController?.renderer?.refreshGroupSource(bitmap!!)
            })
        )
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (mapView != null) {
            mapView!!.onLowMemory()
        }
    }

    override fun onMapClick(point: LatLng): Boolean {
        if (mapController != null) {
            if (mapController!!.renderer != null) {
                mapController!!.renderer.removeSelectedUserInfoBubble()
            }
        }

        // Returns the controller's answer, or true when there is no controller, which in Mapbox
        // marks the click as consumed.
        return mapController?.onMapClick() ?: true
    }

    override fun onOfflineSymbolClicked(item: OfflineMapListItem) {
        val mainActivity: MainActivity? = mainActivity
        if (mainActivity != null) {
            mainActivity.showMapDetail(item, false)
        }
    }

    override fun onPause() {
        super.onPause()
        if (mapView != null) {
            mapView!!.onPause()
        }

        stopMapMembersUpdate = true
        // Tracking fixes and track events are not processed while paused; onResume adds both
        // listeners back.
        LocationManager.getInstance()
            .removeTrackingListener(this)

        UserTrack.getInstance()
            .removeListener(this)
    }

    override fun onResume() {
        super.onResume()

        LocationGrantRequester.addListener(this)
        UserTrack.getInstance()
            .addListener(this)

        checkGooglePlayServicesAvailability()
        LocationManager.getInstance()
            .addTrackingListener(this)

        stopMapMembersUpdate = false

        if (mapController != null) {
            // Re-syncs the track state with the recorder, then clears cached poly points before
            // re-rendering the offline-region, waypoint and group symbols.
            userTrackChanged()

            mapController!!.renderer.clearPolyPoints()

            mapController!!.renderer.renderOfflineRegionSymbols()
            mapController!!.renderer.renderWayPointSymbols()
            mapController!!.renderer.renderGroupSymbols()
        }

        if (mapView != null) {
            // The MapView is resumed last, after the symbols have been re-rendered.
            mapView!!.onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mapView != null) {
            // Passes map state to the bundle that onViewCreated later hands to mapView.onCreate.
            mapView!!.onSaveInstanceState(outState)
        }
    }

    override fun onStart() {
        super.onStart()
        if (mapView != null) {
            mapView!!.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mapView != null) {
            mapView!!.onStop()
        }
    }

    override fun onUserSymbolClicked(clickedItem: Feature) {
        subscriptions.add(
            GenerateInfoBubble.generate(
                context!!,
                clickedItem
            )
            .subscribe({ bitmap: Bitmap? ->
                Log.d(TAG, "Bubble view bitmap generated successful.")
                mapController?.renderer?.refreshUserSource(bitmap!!)
            })
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must receive onCreate with the saved state before initUi calls getMapAsync
        // on it.
        mapView = view.findViewById<View>(R.id.mapView) as MapView?
        clusterListView = view.findViewById<View>(R.id.cluster_list_view) as ListView
        offlineManager = MapBoxOfflineSupportManager(
            context!!,
            Style.OUTDOORS
        )

        if (mapView != null) {
            mapView!!.onCreate(savedInstanceState)
        }

        initUi(view)
    }

    override fun onWayPointSymbolClicked(wayPointId: Long) {
        val mainActivity: MainActivity? = mainActivity
        if (mainActivity != null) {
            mainActivity.showWaypointDetail(wayPointId, 0, false)
        }
    }

    override fun onBubbleClickedListener(userId: Long) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view's initMapBoxMap then requests a new map, and the cleared type caches make
        // the saved settings apply to it.
        mapboxMap = null
        mapType = null
        mapLocateType = null
    }

    override fun persist(activeAdventureData: CurrentActiveAdventureData) {
        Log.d(TAG, "persist")

        if (mapboxMap != null) {
            // Saves camera target and zoom; nothing is saved when the map is not ready.
            val position: CameraPosition = mapboxMap!!.cameraPosition
            activeAdventureData.setMapLocation(
                position.target.latitude,
                position.target.longitude, position.zoom.toFloat()
            )
        }
    }

    /**
     * With a map, the camera moves now and the adventure trail is redrawn. Without one, the values
     * wait as the initial position. Example: recover with 40.1, -105.2, zoom 12 before the map
     * exists stores them. Map setup then moves there and skips locateMe.
     */
    override fun recover(activeAdventureData: CurrentActiveAdventureData) {
        Log.d(TAG, "recover")
        // recover position on map
        if (mapboxMap != null) {
            if (mapboxMap != null) {
                mapboxMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            activeAdventureData.mapLatitude,
                            activeAdventureData.mapLongitude
                        ), activeAdventureData.mapZoom.toDouble()
                    )
                )
            }

            // Stored even when no trail can be drawn because the controller is not ready.
            currentViewingAdventure = activeAdventureData.adventure

            if (currentViewingAdventure != null && currentViewingAdventure!!.adventureDetails != null) {
                if (mapController != null) {
                    if (mapController!!.renderer != null) {
                        mapController!!.renderer.renderTrailAndFitToMap(
                            currentViewingAdventure!!.adventureDetails.trail,
                            false
                        )
                    }
                }
            }
        } else {
            initialMapLatitude = activeAdventureData.mapLatitude
            initialMapLongitude = activeAdventureData.mapLongitude
            initialMapZoom = activeAdventureData.mapZoom
        }
    }

    override fun showAdventureDetails(adventure: Adventure) {
        val mainActivity: MainActivity? = mainActivity
        if (mainActivity != null) {
            mainActivity.showAdventureDetail(adventure)
        }

        // Uses the static controller instance rather than this fragment's mapController field.
        MapController.controllerInstance?.updateMapMarkers()
    }

    override fun trackNeedsToBeRedrawn() {
        // Redraws the recorded track and moves the camera to suit it.
        mapController?.renderer?.redrawTrackAndAdjustCamera()
    }

    override fun userTrackChanged() {
        Log.d(TAG, "userTrackChanged")
        val userTrack = UserTrack.getInstance()

        // Clears the recorded line once recording is neither running nor paused. While it is
        // running, the camera recenters on the user.
        if (!userTrack.isRunningOrPaused) {
            mapController?.renderer?.clearTrackedPolyLine()
        }

        if (userTrack.isRunning) {
            val mainActivity = mainActivity
            if (mainActivity != null) {
                mapController?.locateMe(mainActivity)
            }
        }
    }

    /**
     * Empty callback kept as one instance so removeCallback in onDestroy can unregister what
     * initUi added.
     */
    private val userManagerCallback = GenericCallback {}
}
