/*
 * Connects a Mapbox map to the app's marker drawing: a MapRenderer draws offline-region, waypoint
 * and group symbols, a MapClusterRenderer clusters adventures, and an AdventureClusterListView
 * shows the items of a tapped cluster. updateMapMarkers drives the main path: it redraws the
 * symbols, queries adventures inside the visible region, and a Realm change listener fills the
 * cluster renderer with up to 300 items, then hands a detached copy to AdventureQuery. appMode
 * gates that refresh, and markerResults keeps the live query so its listener can be dropped before
 * the next one. setMapBounds and eraseMapBounds add and remove a shaded rectangle, and a saved
 * camera position can be restored once.
 */
package com.syrolix.bivy.fragment.map

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ListView

import com.google.maps.android.clustering.ClusterItem
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.activity.offlinemap.utils.MapBoxOfflineSupportManager
import com.syrolix.bivy.api.model.MapUsersResponse
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.fragment.map.cluster.AdventureClusterListView
import com.syrolix.bivy.fragment.map.cluster.AdventureClusterListViewI
import com.syrolix.bivy.fragment.map.cluster.MapClusterRenderer
import com.syrolix.bivy.fragment.map.cluster.OnClusterSymbolClickListeners
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.map.data.MapItem
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.AdventureQuery
import com.syrolix.bivy.model.User
import com.syrolix.bivy.service.LocationServiceManager.AppState
import com.syrolix.bivy.track.LocationManager
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.geometry.VisibleRegion
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.Source

import io.realm.RealmResults

import java.io.IOException

/**
 * Although mapBoxMap defaults to null, the init block asserts it with !!, so callers must pass a
 * live map. The controller passes itself as the cluster listener to both the cluster renderer and
 * the list view, and forwards showAdventureDetails to the listener it was given.
 */
class MapViewController(
    mapView: MapView?,
    clusterList: ListView,
    mapBoxMap: MapboxMap? = null,
    private val context: Context,
    parentView: View?,
    private val onClusterSymbolClickListeners: OnClusterSymbolClickListeners,
    private val onSymbolClickListener: SymbolsClickListener
) : MapViewControllerI,
        AdventureClusterListViewI,
        OnClusterSymbolClickListeners {

    private val TAG = MapViewController::class.java.simpleName
    private val mapView: MapView?
    private val mapBoxMap: MapboxMap?
    private var cameraPosition: CameraPosition? = null
    /**
     * Starts Foregrounded; while Backgrounded, updateMapMarkers returns before touching any
     * renderer.
     */
    private var appMode: AppState = AppState.Foregrounded
    private var mapRenderer: MapRendererI? = null
    private var mapUsers: MapUsersResponse? = null
    private var clusterRenderer: MapClusterRenderer? = null
    private var clusterList: AdventureClusterListView
    private var offlineManager: MapBoxOfflineSupportManager? = null
    /**
     * polygonSource, polygonLayer and polygonLineLayer are set together by setMapBounds and
     * cleared together by eraseMapBounds.
     */
    private var polygonSource: Source? = null
    private var polygonLayer: Layer? = null
    private var polygonLineLayer: Layer? = null
    /**
     * Holds the live query from the latest updateMapMarkers call so that its change listener can
     * be removed when a newer query replaces it.
     */
    private var markerResults: RealmResults<Adventure>? = null

    init {
        this.mapView = mapView
        this.mapBoxMap = mapBoxMap

        mapRenderer = MapRenderer(mapView, mapBoxMap, context, onSymbolClickListener)
        // Unlike MapRenderer, which accepts a nullable map, the cluster renderer needs a non-null
        // map, so construction throws here if mapBoxMap is null.
        clusterRenderer = MapClusterRenderer(context, mapBoxMap!!, this)
        this.clusterList = AdventureClusterListView(clusterList, context, parentView, this)
        offlineManager = MapBoxOfflineSupportManager(context, "mapbox://styles/mapbox/outdoors-v11")
    }

    /**
     * Does nothing without a current user. An empty or null locateType is first set to members and
     * then handled; any other value except "none" is handled as is, so "none" is the only value
     * that skips getMapUsersHelper.
     */
    private fun initUserLocateSettings() {
        val user = UserManager.getCurrentUser() ?: return
        if (user.locateType.isNullOrEmpty()) {
            user.locateTypeEnum = User.SharingLocation.members
            getMapUsersHelper()
        } else if (user.locateType != "none") {
            getMapUsersHelper()
        }
    }

    /**
     * Reads the current user's location sharing setting; no request is sent from here.
     */
    override fun getMapUsersHelper() {
        UserManager.getCurrentUser()?.getLocateTypeEnum()
    }

    /**
     * Jumps without animation; setLatLongZoom converts its Int zoom, so 12 becomes 12.0.
     */
    private fun setCenter(latitude: Double, longitude: Double, zoom: Double) {
        mapBoxMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
    }

    @Throws(IOException::class)
    private fun updateMapMarkedForSevierCountyFlavor() {
        if (null == clusterRenderer) {
            return
        }
        clusterList.updateClusterMarkerAdventureList(null, mapBoxMap!!.projection)
        mapRenderer?.renderOfflineRegionSymbols()
        mapRenderer?.renderWayPointSymbols()
        mapRenderer?.renderGroupSymbols()
        val sevierCounty = LatLng(37.9334, -111.8661)
        val sevierCountyBoundingBox: SevierCountyBoundingBox = SevierCountyBorder.getSevierCountyBoundingBoxCoordinates()
        // Each corner value is asserted with !!, so a bounding box with any null coordinate throws
        // here.
        AdventureQuery.getInstance().queryCoords(sevierCountyBoundingBox.minLat!!, sevierCountyBoundingBox.minLong!!, sevierCountyBoundingBox.maxLat!!, sevierCountyBoundingBox.maxLong!!)
        val results: RealmResults<Adventure> = AdventureQuery.getInstance().queryAsync()
        results.addChangeListener { changeSet: RealmResults<Adventure> ->
            var resultsCount = results.size
            // With 450 results only indices 0 to 299 are added, so the cluster never holds more
            // than 300 items.
            if (resultsCount > 300) {
                resultsCount = 300 //don't load more then 300 items at this time
            }
            clusterRenderer?.clearItems()
            for (i in 0 until resultsCount) {
                val adventure: Adventure? = results[i]
                if (adventure != null) {
                    clusterRenderer?.addItem(MapItem("IconIdWaypoint", adventure))
                }
            }
            clusterRenderer?.renderCluster(mapBoxMap)
            // copyFromRealm makes plain copies, so AdventureQuery keeps a list that does not
            // change when the live results change.
            val advList = AppRealm.getRealm().copyFromRealm(changeSet)
            AdventureQuery.getInstance().setmResults(advList)
        }
    }

    /**
     * Acts only when a polygon has been drawn and the style is loaded. Both layers are removed
     * before their shared source, because Mapbox refuses to remove a source that a layer still
     * uses.
     */
    override fun eraseMapBounds() {
        Log.d(TAG, "eraseMapBounds")
        val style = mapBoxMap!!.style
        if (polygonLayer != null && null != style) {
            style.removeLayer(polygonLayer!!)
            polygonLayer = null
            polygonLineLayer?.let { style.removeLayer(it) }
            polygonLineLayer = null
            style.removeSource(polygonSource!!)
            polygonSource = null

        }
    }


    override fun getAppMode(): AppState {
        return appMode
    }

    override fun getCluster(): AdventureClusterListViewI {
        return clusterList
    }

    override fun getCurrentBounds(): LatLngBounds {
        Log.d(TAG, "getCurrentBounds")
        // Throws if the map, its projection or its visible region is null.
        return mapBoxMap?.projection?.visibleRegion?.latLngBounds!!
    }

    override fun getMapBoxMap(): MapboxMap? {
        return mapBoxMap
    }

    override fun getPreviousCameraPosition(): CameraPosition? {
        return cameraPosition
    }

    override val renderer: MapRendererI
        get() = mapRenderer!!

    override fun getZoom(): Double {
        return mapBoxMap?.cameraPosition!!.zoom
    }

    /**
     * The callback re-runs the setup on each user change, and the direct call applies it now; each
     * call to this method registers another callback.
     */
    override fun initLocateSettings() {
        UserManager.addCallback { initUserLocateSettings() }
        initUserLocateSettings()
    }

    /**
     * The keyboard offset is read before the asynchronous location request. When a location
     * arrives, the camera jumps to it at zoom 14 and, if there is an offset, the map then scrolls
     * vertically by the negative offset over 300 ms. Nothing happens if the map is null.
     */
    override fun locateMe(activity: MainActivity) {
        val kbOffset = MainActivity.calculateKeyboardOffset(activity)
        val map = mapBoxMap
        if (map != null) {
            LocationManager.getInstance().getCurrentLocation { location ->
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 14.0))
                if (kbOffset != null) map.scrollBy(0f, -kbOffset, 300)
            }
        }
    }

    override fun moveCamera(cameraUpdate: CameraUpdate) {
        mapBoxMap?.moveCamera(cameraUpdate)
    }

    /**
     * A null position updates the cluster list without a cluster location; returning true marks
     * the click as handled.
     */
    override fun onMapClick(): Boolean {
        clusterList.updateClusterMarkerAdventureList(null, mapBoxMap!!.projection)
        return true
    }

    override fun projectionFromScreenLocation(location: PointF): LatLng? {
        return mapBoxMap?.projection?.fromScreenLocation(location)
    }

    override fun removeUserMarkers() {
        renderer.removeMapUsers()
    }

    /**
     * Switching to Backgrounded only blocks later marker refreshes; markers already on the map
     * stay.
     */
    override fun setBackgroundedMode() {
        appMode = AppState.Backgrounded
    }

    override fun setForegroundedMode() {
        appMode = AppState.Foregrounded
    }

    override fun setLatLongZoom(latitude: Double, longitude: Double, zoom: Int) {
        setCenter(latitude, longitude, zoom.toDouble())
    }

    override fun setMapBounds(latLngBounds: LatLngBounds) {
        Log.d(TAG, "drawMapBounds")
        // The polygon always uses the fixed ids "source-id", "layer-id" and "line-layer-id", so any earlier set
        // must be removed before a new one is added.
        eraseMapBounds()
        // The ring runs NW, NE, SE, SW and back to NW, because a GeoJSON ring must end on its
        // first point. For north 40, south 39, west -112 and east -111 it is (-112,40), (-111,40),
        // (-111,39), (-112,39), (-112,40).
        val rect: MutableList<List<Point>> = ArrayList()
        val outerRing: MutableList<Point> = ArrayList()
        outerRing.add(Point.fromLngLat(latLngBounds.lonWest, latLngBounds.latNorth))
        outerRing.add(Point.fromLngLat(latLngBounds.lonEast, latLngBounds.latNorth))
        outerRing.add(Point.fromLngLat(latLngBounds.lonEast, latLngBounds.latSouth))
        outerRing.add(Point.fromLngLat(latLngBounds.lonWest, latLngBounds.latSouth))
        outerRing.add(Point.fromLngLat(latLngBounds.lonWest, latLngBounds.latNorth))
        rect.add(outerRing)
        polygonSource = GeoJsonSource("source-id", Polygon.fromLngLats(rect))
        // The eight-digit form is #AARRGGBB, so the fill uses the outline's RGB with alpha 0x73,
        // about 45% opacity.
        polygonLayer = FillLayer("layer-id", "source-id").withProperties(PropertyFactory.fillColor(Color.parseColor("#73123456")))
        polygonLineLayer = LineLayer("line-layer-id", "source-id").withProperties(PropertyFactory.lineColor(Color.parseColor("#123456")), PropertyFactory.lineWidth(3f))
        // If the style is not loaded yet, the new objects stay in the fields but are not added to
        // the map.
        val style = mapBoxMap!!.style
        if (style != null) {
            style.addSource(polygonSource!!)
            style.addLayer(polygonLayer!!)
            style.addLayer(polygonLineLayer!!)
        }
    }

    override fun setMapUsers(response: MapUsersResponse) {
        mapUsers = response
    }

    override fun setPreviousCameraPosition(value: CameraPosition?) {
        cameraPosition = value
    }

    override fun setVisibility(visible: Boolean) {
        clusterList.setVisibility(visible)
    }

    /**
     * Forwards the selection, then refreshes markers so the map reflects the new state.
     */
    override fun showAdventureDetails(adventure: Adventure) {
        onClusterSymbolClickListeners.showAdventureDetails(adventure)
        updateMapMarkers()
    }

    override fun showClusterList(clusterItems: Collection<ClusterItem>, latLng: LatLng) {
        // Runs after 100 ms on a Handler bound to the calling thread's looper. It replaces the
        // adapter contents with the tapped cluster's items and then updates the list for that
        // cluster's position.
        Handler().postDelayed({
            clusterList.clusterListAdapter.clear()
            clusterList.clusterListAdapter.addAll(clusterItems as List<MapItem>)
            clusterList.clusterListAdapter.notifyDataSetChanged()
            clusterList.updateClusterMarkerAdventureList(latLng, mapBoxMap!!.projection)
        }, 100)
    }

    /**
     * Redraws the plain symbols, then starts a fresh adventure query for the visible region. Items
     * reach the cluster renderer only through the change listener, so markers appear once Realm
     * delivers the async results.
     */
    override fun updateMapMarkers() {
        if (appMode == AppState.Backgrounded) {
            // Do not render any markers while the app is backgrounded
            return
        }
        Log.d(TAG, "updateMapMarkers")
        if (null == clusterRenderer) {
            return
        }
        clusterList.updateClusterMarkerAdventureList(null, mapBoxMap!!.projection)
        mapRenderer?.renderOfflineRegionSymbols()
        mapRenderer?.renderWayPointSymbols()
        mapRenderer?.renderGroupSymbols()
        val visibleRegion: VisibleRegion = mapBoxMap.projection.visibleRegion
        // Passes the latitude and longitude of the far-left (top-left) corner, then those of the
        // near-right (bottom-right) corner.
        AdventureQuery.getInstance().queryCoords(visibleRegion.farLeft.latitude, visibleRegion.farLeft.longitude, visibleRegion.nearRight.latitude, visibleRegion.nearRight.longitude)
        // Dropping the old listener stops an earlier, slower query from refilling the cluster
        // after this newer one.
        markerResults?.removeAllChangeListeners()
        markerResults = null
        // markersOn defaults to true. When it is off, no query is made and the cluster is cleared
        // and redrawn empty.
        if (AppSettings.getBoolean(context, "markersOn", true)) {
            markerResults = AdventureQuery.getInstance().queryAsync()
            markerResults!!.addChangeListener { results ->
                clusterRenderer!!.clearItems()
                var resultsCount = results.size
                if (resultsCount > 300) {
                    resultsCount = 300 //don't load more then 300 items at this time
                }
                for (i in 0 until resultsCount) {
                    val adventure: Adventure? = results[i]
                    if (adventure != null) {
                        clusterRenderer!!.addItem(MapItem("IconIdWaypoint", adventure))
                    }
                }
                clusterRenderer!!.renderCluster(mapBoxMap)
                val advList: List<Adventure> = AppRealm.getRealm().copyFromRealm(results)
                AdventureQuery.getInstance().setmResults(advList)
            }
        } else {
            clusterRenderer!!.clearItems()
            clusterRenderer!!.renderCluster(mapBoxMap)
        }
    }

    /**
     * Returns true only when a saved position existed. It animates back to that position over 300
     * ms, clears it so that a second call returns false, and resets the renderer's current
     * adventure id to 0.
     */
    override fun setPreviousCameraPosition(): Boolean {
        if (null != cameraPosition) {
            mapBoxMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition!!), 300, null)
            cameraPosition = null
            mapRenderer?.setCurrentAdventureId(0L)
            return true
        }
        return false
    }


    override fun updateUserMarkersOnIdle() {
    }

}
