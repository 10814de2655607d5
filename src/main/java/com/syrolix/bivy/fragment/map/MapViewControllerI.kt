/*
 * Declares what a map controller offers its callers: refreshing and removing user markers, moving
 * the camera and reading bounds, zoom and screen-to-map projection, switching between foreground
 * and background mode, a saved camera position, and access to the MapboxMap, the renderer and the
 * cluster list.
 */
package com.syrolix.bivy.fragment.map

import android.graphics.PointF

import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.api.model.MapUsersResponse
import com.syrolix.bivy.fragment.map.cluster.AdventureClusterListViewI
import com.syrolix.bivy.service.LocationServiceManager
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap

interface MapViewControllerI {

  fun removeUserMarkers()

  fun initLocateSettings()

  fun setMapUsers(response: MapUsersResponse)

  fun getMapUsersHelper()

  /**
   * Nullable, so callers must handle a null map.
   */
  fun getMapBoxMap(): MapboxMap?
  fun updateMapMarkers()
  fun onMapClick(): Boolean
  fun locateMe(activity: MainActivity)
  fun moveCamera(cameraUpdate: CameraUpdate)
  fun getCurrentBounds(): LatLngBounds
  val renderer: MapRendererI
  fun getZoom(): Double
  fun projectionFromScreenLocation(location: PointF): LatLng?
  fun updateUserMarkersOnIdle()
  fun eraseMapBounds()
  fun setMapBounds(latLngBounds: LatLngBounds)
  fun getAppMode(): LocationServiceManager.AppState
  fun setForegroundedMode()
  fun setBackgroundedMode()
  fun getCluster(): AdventureClusterListViewI
  /**
   * Overloaded with the no-argument form below, which takes no position and returns a Boolean.
   */
  fun setPreviousCameraPosition(cameraPosition: CameraPosition?)

  fun setPreviousCameraPosition(): Boolean
  fun getPreviousCameraPosition(): CameraPosition?
  fun setLatLongZoom(latitude: Double, longitude: Double, zoom: Int)
}
