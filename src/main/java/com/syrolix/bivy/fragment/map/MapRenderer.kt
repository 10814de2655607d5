/*
 * Draws the app's data on a Mapbox map and handles taps on it. User markers, group members,
 * waypoints and offline regions each become a GeoJSON FeatureCollection shown through symbol
 * layers. Trail lines and the breadcrumb track are drawn as LineManager annotations. Each render
 * method builds a fresh collection, then inside a getStyle callback either creates the source and
 * its layers on first use or replaces the existing source's GeoJSON. Map taps go through
 * handleClickIcon, which finds the tapped symbol, toggles the selection properties on user or
 * group features, and reports the tap to SymbolsClickListener. mlock guards the user and group
 * collections, and polylinePoints mirrors UserTrack's movement records for the track.
 */
package com.syrolix.bivy.fragment.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.location.Location
import android.util.Log
import androidx.core.content.ContextCompat
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.offlinemap.OfflineMapListItem
import com.syrolix.bivy.activity.offlinemap.OfflineMapsActivity
import com.syrolix.bivy.activity.offlinemap.utils.MapBoxOfflineSupportManager
import com.syrolix.bivy.activity.offlinemap.utils.decodeRegionNameFromMetadata
import com.syrolix.bivy.activity.offlinemap.utils.getRegionSize
import com.syrolix.bivy.api.model.UserMarker
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.database.BivyContactRepository
import com.syrolix.bivy.gog.GroupManager
import com.syrolix.bivy.helper.DeviceHelper
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.Trail
import com.syrolix.bivy.model.Waypoint
import com.syrolix.bivy.service.LocationServiceManager
import com.syrolix.bivy.track.UserTrack
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.plugins.annotation.Line
import com.mapbox.mapboxsdk.plugins.annotation.LineManager
import com.mapbox.mapboxsdk.plugins.annotation.LineOptions
import com.mapbox.mapboxsdk.style.expressions.Expression.eq
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOptional
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.utils.ColorUtils
import java.io.IOException
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * mapView and mapboxMap are nullable, but most drawing and all click handling need both to be
 * present, with a loaded style, when the instance is built.
 */
class MapRenderer(
    private val mapView: MapView?,
    private val mapboxMap: MapboxMap?,
    private val context: Context,
    val clickListener: SymbolsClickListener
) : MapRendererI {
    // A breadcrumb trail the user has followed
    private val breadCrumbPolyOptions: LineOptions = LineOptions()
    /**
     * Points of the breadcrumb track in record order. buildTrackPoints and updateTrackForLocation
     * fill it, renderTrack draws it, and the clear methods empty it in place, so the track line's
     * latLngs and this field share one list object.
     */
    private var polylinePoints: MutableList<LatLng> = ArrayList()

    // GeoJSON Source
    private var userGeoSource: GeoJsonSource? = null
    /**
     * Kept only so the refresh and remove-bubble methods can push a changed collection without
     * looking the source up in the style again; the render methods set them when they create a
     * source.
     */
    private var groupGeoSource: GeoJsonSource? = null
    /**
     * Current user and group feature collections. Selection is stored as properties on their
     * features, so every read or change of these goes through mlock.
     */
    private var userFeatureCollection: FeatureCollection? = null
    private var groupFeatureCollection: FeatureCollection? = null
    /**
     * The trail or track line drawn by renderTrailAndFitToMap; clearTrailPolyLine deletes it and
     * sets this back to null.
     */
    private var trailPolyline: Line? = null
    private var lineManager: LineManager? = null
    /**
     * The breadcrumb line. clearTrackedPolyLine deletes it but leaves this reference set, which is
     * why renderTrack checks whether the manager still holds it.
     */
    private var trackPolyline: Line? = null
    private var trackLineManager: LineManager? = null
    /**
     * After this, renderTrailAndFitToMap ignores a trail with the same adventure id, and
     * isWayPointValid accepts waypoints owned by it.
     */
    override fun setCurrentAdventureId(newId: Long) {
        currentTrailAdventureId = newId
    }

    /**
     * Id of the adventure whose trail is on screen; 0 until one is drawn or set.
     */
    private var currentTrailAdventureId: Long = 0

    // Lock guarding the feature collections
    private val mlock = ReentrantLock()

    // Get the style and create the line managers
    init
    {
        // The line managers and the click listener exist only if the map's style is already
        // available at construction; otherwise both line manager fields stay null and no taps are
        // handled.
        if (mapboxMap != null) {
            val style = mapboxMap.style
            if (style != null) {
                // Two separate managers keep trail and outline lines apart from the breadcrumb
                // track, so deleting one kind never removes the other. mapView!! requires a view
                // whenever a style exists.
                lineManager = LineManager(mapView!!, mapboxMap, style)
                trackLineManager = LineManager(mapView, mapboxMap, style)
                // Set a map click listener for symbols
                mapboxMap.addOnMapClickListener { point ->
                    handleClickIcon(mapboxMap.projection.toScreenLocation(point))
                }
            }
        }

        // Breadcrumb style: 3 dp wide, pure green with alpha 178 of 255, about 70% opaque.
        breadCrumbPolyOptions.withLineWidth(DeviceHelper.dp2px(context, 3F))
            .withLineColor(ColorUtils.colorToRgbaString(Color.argb(178, 0, 255, 0)))
    }
    // The map position is going to be set to the polyline extent
    // if and only if the map does not contain the polyline
    private fun adjustCameraToTrack() {
        // Needs at least two points. It takes the bounding box of the whole track and moves the
        // camera only when part of that box lies outside the visible region.
        if (polylinePoints.size > 1) {
            var maxLat = polylinePoints[0].latitude
            var minLat = polylinePoints[0].latitude
            var maxLng = polylinePoints[0].longitude
            var minLng = polylinePoints[0].longitude
            for (point in polylinePoints) {
                if (point.latitude < minLat) minLat = point.latitude
                if (point.latitude > maxLat) maxLat = point.latitude
                if (point.longitude < minLng) minLng = point.longitude
                if (point.longitude > maxLng) maxLng = point.longitude
            }

            // With no projection or visible region, alreadyVisible stays false, so the camera is
            // moved.
            val currentBounds = mapboxMap?.projection?.visibleRegion?.latLngBounds
            var alreadyVisible = false
            if (currentBounds != null) {
                alreadyVisible =
                    minLat >= currentBounds.latSouth && maxLat <= currentBounds.latNorth
                        && minLng >= currentBounds.lonWest && maxLng <= currentBounds.lonEast
            }


            if (!alreadyVisible) {
                // Padding in pixels is left margin, top three margins, right margin and bottom 300
                // dp, so the track fits above whatever covers the lower part of the screen.
                val padding = Utils.dpToPx(300, context)
                val margin = Utils.dpToPx(10, context)
                // Widens the box by 0.0001 degrees on each side, e.g. latitudes 45.0 to 45.2
                // become 44.9999 to 45.2001, so a track that is a single line still gives a
                // non-empty area.
                val bounds = LatLngBounds.from(
                    maxLat + .0001,
                    maxLng + .0001,
                    minLat - .0001,
                    minLng - .0001
                )

                // Display breadcrumb trail or phone path
                val new_camera = CameraUpdateFactory.newLatLngBounds(
                    bounds, margin, margin + margin + margin,
                    margin, padding
                )
                mapboxMap?.easeCamera(new_camera)
            }
        }
    }

    /**
     * Generate initials from a name
     * @return A String with the initials
     */
    private fun getInitials(name: String): String {
        // Takes every ASCII letter that starts a word and upper-cases the result, e.g. "trail
        // crew" gives "TC" and "Unknown" gives "U". A name with no such letter yields an empty
        // string.
        val matcher = Pattern.compile("\\b[a-zA-Z]").matcher(name)
        val builder = StringBuilder()
        while (matcher.find()) {
            builder.append(matcher.group())
        }
        return builder.toString().uppercase(Locale.getDefault())
    }

    /**
     * Creates a feature given a latitude, longitude and title for a user, or returns the existing
     * feature at the same location
     * @param locatorIconType  The type of icon to display on the map {friend, public, member}
     * @param title the user name if known, the generic member label otherwise
     * @return A nullable feature which the user should verify for null value
     */
    private fun getUserMarkerFeature(
        userMarker: UserMarker, locatorIconType: String,
        title: String
    ): Feature? {
        // Returns null when no user collection exists yet. Otherwise it reuses the existing
        // feature at exactly the same coordinates, keeping any selected property it carries, or
        // else builds a new one.
        if (userFeatureCollection?.features() != null) {
            var pointFeature: Feature? = null
            for (feature in userFeatureCollection!!.features()!!) {
                // Exact double equality: a marker that moved at all gets a new feature, so its
                // selection is lost.
                val existingPoint = feature.geometry() as Point?
                if (existingPoint!!.latitude() == userMarker.latitude && existingPoint.longitude() == userMarker.longitude) {
                    // Feature exists
                    return feature
                }
            }
            // The feature id is userMarker.toString(). setSelected matches features by this id.
            pointFeature = Feature.fromGeometry(
                Point.fromLngLat(userMarker.longitude, userMarker.latitude),
                null,
                userMarker.toString()
            )

            pointFeature.run {
                // Every user feature gets "IconIdMemberLocator" as its SYMBOL_TYPE, even friend
                // and public icons. handleClickIcon dispatches on this type, and the drawn icon
                // comes from PROPERTY_ICON instead.
                this.addStringProperty(
                    SYMBOL_TYPE,
                    "IconIdMemberLocator"
                )
                this.addStringProperty(PROPERTY_ICON, locatorIconType)
                this.addStringProperty(PROPERTY_TEXT, title)
                this.addStringProperty(
                    PROPERTY_USER_ID,
                    userMarker.userId.toString()
                )
                this.addStringProperty(
                    PROPERTY_USER_LAST_SEEN_TIME,
                    userMarker.locationUpdated.toString()
                )
                // Coordinates rounded to five decimals with the default locale, e.g. 46.123456
                // becomes "46.12346".
                this.addStringProperty(
                    PROPERTY_LATLNG,
                    String.format("%.5f", userMarker.latitude) + ", " + String.format(
                        "%.5f",
                        userMarker.longitude
                    )
                )
            }
            return pointFeature
        }
        return null
    }

    /**
     * Clicks everywhere on the map are receieved what we don't know for sure is if it was on an
     * icon or not.
     * So now that the click is received, we need to identify if it was on an icon
     *
     * @param eventPosition x,y position on the device (right now we don't locate it on the map)
     */
    private fun handleClickIcon(eventPosition: PointF): Boolean {
        // The lock is held only while querying. It is released on both exits before any listener
        // or selection method runs.
        mlock.lock()
        val features = mapboxMap?.queryRenderedFeatures(
            eventPosition,
            OFFLINE_REGION_LAYER_ID,
            WAYPOINT_LAYER_ID,
            USER_LAYER_ID,
            USER_BUBBLE_INFO_LAYER_ID,
            GROUP_LAYER_ID,
            GROUP_BUBBLE_INFO_LAYER_ID
        )
        if (features == null || features.isEmpty()) {
            mlock.unlock()
            return false
        }
        // Only the first returned feature is handled, even when several symbols overlap at the tap
        // point.
        val currentFeature = features[0]
        mlock.unlock()
        currentFeature?.run {
            when (this.getStringProperty(SYMBOL_TYPE)) {
                "IconIdWaypoint" -> {
                    // Waypoint features carry the waypoint id as their feature id (see
                    // renderWayPointSymbols), so toLong recovers it.
                    clickListener.onWayPointSymbolClicked(this.id()!!.toLong())
                    return true
                }
                "IconIdGroupMember" -> {
                    // A tap on a selected member hides its bubble. A tap on an unselected one
                    // marks it selected and notifies the listener.
                    when (isMemberSelected(currentFeature)) {
                        true -> {
                            removeSelectedGroupInfoBubble()
                        }
                        false -> {
                            setGroupSelected(currentFeature)
                            clickListener.onGroupMemberSymbolClicked(currentFeature)
                        }
                    }
                    return true
                }
                "IconIdMemberLocator" -> {
                    // A tap on a selected user's marker passes that user's id to
                    // onBubbleClickedListener, but only if they are a friend, then hides the
                    // bubble. A first tap selects the marker and reports it.
                    when (isMemberSelected(currentFeature)) {
                        true -> {
                            // A feature without a user id property falls back to 0.
                            var uid: Long = 0
                            val userId = currentFeature.getStringProperty(PROPERTY_USER_ID)
                            if (userId != null) {
                                uid = userId.toLong()
                            }
                            if (UserManager.isFriend(uid))
                                clickListener.onBubbleClickedListener(uid)
                            removeSelectedUserInfoBubble()
                        }
                        false -> {
                            setSelected(currentFeature)
                            clickListener.onUserSymbolClicked(currentFeature)
                        }
                    }
                    return true
                }
                "IconIdOfflineRegion" -> {
                    // The region is loaded from its id, which renderOfflineRegionSymbols stored as
                    // the feature id.
                    val item = OfflineMapListItem()
                    val mapBoxOfflineSupportManager = MapBoxOfflineSupportManager(
                        context,
                        "mapbox://styles/mapbox/outdoors-v11"
                    )
                    val toOfflineRegion =
                        mapBoxOfflineSupportManager.getOfflineRegionById(currentFeature.id()!!.toLong())
                    // The item is filled and delivered only when the subscription emits. The
                    // method returns true at once, before that happens.
                    toOfflineRegion.subscribe { offlineRegion ->
                        item.offlineRegion = offlineRegion
                        item.size = OfflineMapsActivity.bytesToMBString(getRegionSize(offlineRegion))
                        item.name = decodeRegionNameFromMetadata(offlineRegion.metadata)
                        item.mapId = offlineRegion.id
                        clickListener.onOfflineSymbolClicked(item)
                    }
                    return true
                }
            }
        }
        // Also reached for unknown symbol types. A false return leaves the tap unhandled by this
        // listener.
        return false
    }

    /**
     * Check if the region is the Base World Map which we dont' draw
     * @param offlineRegion the region to check
     * @return true if the region is the base world, false otherwise
     */
    private fun isBaseWorld(offlineRegion: OfflineRegion): Boolean {
        // Reads the region name from the metadata bytes parsed as a JSON object and compares it
        // case-insensitively with the base_world_map string. Metadata that is not JSON or lacks
        // FIELD_REGION_NAME makes JSONObject throw.
        val context = this.context
        val jsonObject: JSONObject
        val regionName: String
        val metadataBytes = offlineRegion.metadata
        jsonObject = JSONObject(String(metadataBytes))
        regionName = jsonObject.getString("FIELD_REGION_NAME")
        return regionName.equals(context.resources.getString(R.string.base_world_map), true)
    }

    private fun isMemberSelected(feature: Feature): Boolean {
        // True only when the feature has the selected property and it is true; a missing property,
        // or no properties at all, counts as not selected.
        return feature.properties()?.let {
            if (it.has(PROPERTY_SELECTED)) {
                feature.getBooleanProperty(PROPERTY_SELECTED)
            } else {
                false
            }
        } ?: false
    }

    /**
     * Returns true if the user is a friend or friend of a friend, false otherwise (private)
     *
     * @param friends  A list of friends and friends of friends at this point
     * @param friendMarker A user to check if they are in the list of friends and friends of friends
     * @return true if the friend is a friend or friend of friends
     *     false otherwise (private)
     */
    private fun isUserFriend(friends: List<Long>, friendMarker: UserMarker): Boolean {
        // Compares the marker's userId with each id in the list. Any match makes the result true;
        // an empty list gives false.
        var friend = false
        for (i in friends.indices) {
            if (friends[i] == friendMarker.userId) {
                friend = true
            }
        }
        return friend
    }

    /**
     * A location at (or very near) 0,0 is treated as invalid
     *
     * @param friendMarker A location to check
     * @return true if the user marker has a valid location
     */
    private fun isUserLocationValid(friendMarker: UserMarker): Boolean =
        friendMarker.latitude > .01 ||
            friendMarker.latitude < -.01 ||
            friendMarker.longitude > .01 ||
            friendMarker.longitude < -.01


    /**
     * Given a waypoint, check to see if it's valid
     * @param wayPoint The waypoint to check validity on
     * @return true if the waypoint should be shown
     */
    private fun isWayPointValid(wayPoint: Waypoint): Boolean =
        wayPoint.valid && (currentTrailAdventureId == wayPoint.ownerId || wayPoint.ownerType != 1)


    /**
     * Clears the bubble from every group member first, so only one member is selected at a time.
     */
    private fun setGroupSelected(feature: Feature) {
        // if we'e committed in this function, there was already a click on the member
        removeSelectedGroupInfoBubble() // a double check (no pun intended)
        // Marks the matching feature in place. The map shows the change only when the collection
        // is next pushed to the source, as refreshGroupSource does.
        mlock.lock()
        groupFeatureCollection?.run {
            this.features()?.let { features ->
                for (f in features) {
                    // Group feature ids are member user ids as strings, set in renderGroupSymbols.
                    if (f.id() == feature.id()) {
                        f.properties()!!.addProperty(PROPERTY_SELECTED, true)
                        f.properties()!!.addProperty(
                            PROPERTY_ICON_BUBBLE_INFO,
                            ICON_BUBBLE_INFO
                        )
                    }
                }
            }
        }
        mlock.unlock()
    }

    /**
     * Same as setGroupSelected, but for the user collection; features are matched by the ids that
     * getUserMarkerFeature gave them.
     */
    private fun setSelected(feature: Feature) {
        removeSelectedUserInfoBubble() // a double check (no pun intended)

        mlock.lock()
        userFeatureCollection?.run {
            this.features()?.let { features ->
                for (f in features) {
                    if (f.id() == feature.id()) {
                        f.properties()!!.addProperty(PROPERTY_SELECTED, true)
                        f.properties()!!.addProperty(
                            PROPERTY_ICON_BUBBLE_INFO,
                            ICON_BUBBLE_INFO
                        )
                    }
                }
            }
        }
        mlock.unlock()
    }

    // Redraw where the user has moved
    fun buildTrackPoints() {
        // Rebuilds the track from scratch: clearTrackedPolyLine empties polylinePoints and deletes
        // the drawn line, then every movement record is added in order.
        Log.d(TAG, "redrawTrack")
        val tracker = UserTrack.getInstance()
        // fill the list with new points
        clearTrackedPolyLine()
        val records = tracker.movementRecords
        // With zero or one record the list stays empty, and renderTrack then draws nothing.
        if (records.size > 1) {
            for (record in records) {
                val location = record.location
                val latLng = LatLng(location.latitude, location.longitude)
                polylinePoints.add(latLng)
            }
            breadCrumbPolyOptions.withLatLngs(polylinePoints)
        }
    }
    private fun renderTrack() {
        // An empty list leaves any existing line untouched. trackLineManager!! requires the
        // managers created in init.
        if (polylinePoints.size > 0) {
            // After clearTrackedPolyLine the old annotation is deleted but still referenced, so
            // this check fails and a new line is created from breadCrumbPolyOptions.
            if (trackLineManager!!.annotations.containsValue(trackPolyline)) {
                Log.v(TAG, "updated")
                trackPolyline!!.latLngs = polylinePoints
                trackLineManager!!.update(trackPolyline!!)
            } else {
                // draw the polyline
                trackPolyline = trackLineManager!!.create(breadCrumbPolyOptions)
                Log.v(TAG, "added")
            }
        }
    }

    /**
     *
     * @param lat the latitude we might want to use
     * @param lng the longitude we might want to use

     * @return true if the lat lng is valid
     */
    private fun isLocationValid(lat: Float, lng: Float) =
        (lat > .01) ||
            (lat < -.01) ||
            (lng > .01) ||
            (lng < -.01)

    /**
     * Some garbage collection - clear the polyline points list
     */
    override fun clearPolyPoints() {
        // Empties only the point list. Any line already drawn stays on the map.
        polylinePoints.clear()
    }

    override fun clearTrackedPolyLine() {
        // The shared list is emptied first, then the line is given it before deletion, so the line
        // object no longer holds old points.
        Log.d(TAG, "clearTrackedPolyLine")
        polylinePoints.clear()
        if (trackPolyline != null) {
            trackPolyline!!.latLngs = polylinePoints
            trackLineManager?.delete(trackPolyline)
        }
    }
    override fun clearTrailPolyLine() {
        // Deletes the trail line and nulls it; currentTrailAdventureId is left unchanged.
        Log.d(TAG, "clearTrailPolyLine")
        if (lineManager != null && trailPolyline != null) {
            lineManager!!.delete(trailPolyline!!)
            trailPolyline = null
        }
    }

    /**
     * Given an ArrayList of Adventures, fit the map to all of them so that we don't have to guess at the
     * map center or zoom level.
     */
    override fun fitMapToAdventures(adventures: List<Adventure>) {
        // Collects every adventure position into one bounding box and animates the camera to it
        // over 300 ms.
        val boundsBuilder = LatLngBounds.Builder()
        for (adventure in adventures) {
            boundsBuilder.include(
                LatLng(
                    adventure.latLngPosition.latitude,
                    adventure.latLngPosition.longitude
                )
            )
        }
        val bounds = boundsBuilder.build()
        // Padding in pixels: 25 left, 25 top, 5 right, 0 bottom.
        val current_position = CameraUpdateFactory.newLatLngBounds(bounds, 25, 25, 5, 0)
        mapboxMap!!.animateCamera(current_position, 300, null)
    }

    /**
     * Lets callers hold mlock across several calls. Because it is reentrant, render methods called
     * by the same thread can still take it; each lock() needs a matching unlock() on that thread.
     */
    override fun lock() {
        mlock.lock()
    }

    /**
     * Rebuilds and redraws the track without moving the camera.
     */
    override fun redrawTrack() {
        buildTrackPoints()
        renderTrack()
    }

    /**
     * Same as redrawTrack, then moves the camera if the track is not fully visible.
     */
    override fun redrawTrackAndAdjustCamera() {
        buildTrackPoints()
        renderTrack()
        adjustCameraToTrack()
    }

    /**
     * Registers the bitmap under ICON_BUBBLE_INFO, the name the bubble layers read from the
     * feature property, then pushes the group collection with its selection to the source.
     */
    override fun refreshGroupSource(symbolData: Bitmap) {
        mlock.lock()
        Log.d(TAG, "refreshGroupSource")
        // If the style is not loaded yet, getStyle runs the callback later, after the lock has
        // been released.
        mapboxMap?.getStyle { style: Style ->
            style.addImage(
                    ICON_BUBBLE_INFO,
                    symbolData
                )
            groupGeoSource?.setGeoJson(
                    groupFeatureCollection
                )
        }
        mlock.unlock()
    }

    /**
     * User counterpart of refreshGroupSource. Both use the same image name, so user and group
     * bubbles show whichever bitmap was added last.
     */
    override fun refreshUserSource(symbolData: Bitmap) {
        mlock.lock()
        Log.d(TAG, "refreshUserSource")
        mapboxMap?.getStyle { style ->
            style.addImage(
                    ICON_BUBBLE_INFO,
                    symbolData
                )
            userGeoSource?.setGeoJson(
                    userFeatureCollection
                )
        }
        mlock.unlock()
    }

    /**
     * Delete all the users from both the map and the userFeatureCollection.
     */
    override fun removeMapUsers() {
        // Layers go before their source because they reference it. The next renderUserSymbols or
        // renderFriendSymbols finds no source and builds source and layers again.
        Log.d(TAG, "Removing user icons from map")
        mapboxMap?.getStyle { style ->
            style.removeLayer(USER_LAYER_ID)
            style.removeLayer(USER_BUBBLE_INFO_LAYER_ID)
            style.removeSource(USER_SOURCE_ID)
            userFeatureCollection = null
        }
    }

    override fun removeSelectedGroupInfoBubble() {
        // Removes the selected and bubble properties from every group feature, then pushes the
        // collection, so the filtered bubble layer hides all bubbles.
        mlock.lock()
        Log.d(TAG, "removeSelectedGroupInfoBubble")
        if (groupFeatureCollection != null) {
            groupFeatureCollection!!.features()?.let { features ->
                for (f in features) {
                    if (f.hasProperty(PROPERTY_SELECTED)) {
                        f.removeProperty(PROPERTY_SELECTED)
                    }
                    if (f.hasProperty(PROPERTY_ICON_BUBBLE_INFO)) {
                        f.removeProperty(PROPERTY_ICON_BUBBLE_INFO)
                    }
                }
            }
        }

        // Runs even when no group collection exists.
        groupGeoSource?.setGeoJson(groupFeatureCollection)
        Log.d(TAG, "removeSelectedGroupInfoBubble - END")
        mlock.unlock()
    }

    override fun removeSelectedUserInfoBubble() {
        // User counterpart of removeSelectedGroupInfoBubble, with the same steps.
        mlock.lock()
        Log.d(TAG, "removeSelectedUserInfoBubble")
        if (userFeatureCollection != null) {
            userFeatureCollection!!.features()?.let { features ->
                for (f in features) {
                    if (f.hasProperty(PROPERTY_SELECTED)) {
                        f.removeProperty(PROPERTY_SELECTED)
                    }
                    if (f.hasProperty(PROPERTY_ICON_BUBBLE_INFO)) {
                        f.removeProperty(PROPERTY_ICON_BUBBLE_INFO)
                    }
                }
            }
        }

        userGeoSource?.setGeoJson(userFeatureCollection)
        Log.d(TAG, "removeSelectedUserInfoBubble - END")
        mlock.unlock()
    }

    // Renders a single user marker on the map
    override fun renderFriendSymbols(userMarker: UserMarker) {
        // Fetches friends and friends of friends on each call to choose the icon type.
        mlock.lock()
        val allUsers = UserManager.getFriendsAndFriendsOf(UserManager.getCurrentUser())
        val symbolLayerIconFeatureList: MutableList<Feature> = ArrayList()
        if (isUserLocationValid(userMarker)) {
            // A marker with no user name gets the generic member icon and label. A named one gets
            // the friend icon if its id is in the friends list, or the public icon otherwise.
            var iconType = "IconIdMemberLocator"
            var title = context.resources
                .getString(R.string.bivy_member)
            if (userMarker.userName != null) {
                iconType = if (isUserFriend(
                        allUsers,
                        userMarker
                    )
                ) "IconIdFriendLocator" else "IconIdPublicLocator"
                title = userMarker.userName
            }
            // Gives getUserMarkerFeature a collection to search, so it does not return null the
            // first time.
            if (userFeatureCollection == null) {
                userFeatureCollection = FeatureCollection.fromFeatures(symbolLayerIconFeatureList)
            }

            val f = getUserMarkerFeature(userMarker, iconType, title)
            if (f != null) {
                symbolLayerIconFeatureList.add(f)
            }
        }
        // Replaces the whole user collection with one holding only this marker, or an empty one if
        // the location is invalid.
        userFeatureCollection = FeatureCollection.fromFeatures(symbolLayerIconFeatureList)
        mapboxMap?.getStyle { style ->
            val source = style.getSource(USER_SOURCE_ID)
            // The first call creates the source, the icon layer and the bubble layer. Later calls
            // only swap the GeoJSON.
            if (source == null) {
                Log.d(TAG, "GeoSource is null, creating a new one.")
                userGeoSource = GeoJsonSource(USER_SOURCE_ID, userFeatureCollection)
                Log.d(TAG,"rendered 1 friend marker")
                style.addSource(userGeoSource!!)
                // When a layer with this id exists, user icons are placed above it so they draw on
                // top of it.
                if (style.getLayer("layer-id-cluster-icon") == null) {
                    style.addLayer(
                        SymbolLayer(
                            USER_LAYER_ID,
                            USER_SOURCE_ID
                        )
                            .withProperties(
                                iconImage("{$PROPERTY_ICON}"),
                                iconAllowOverlap(true)
                            )
                    )
                } else {
                    style.addLayerAbove(
                        SymbolLayer(
                            USER_LAYER_ID,
                            USER_SOURCE_ID
                        )
                            .withProperties(
                                iconImage("{$PROPERTY_ICON}"),
                                iconAllowOverlap(true)
                            ),
                        "layer-id-cluster-icon"
                    )
                }

                // Add the layer to display user info
                style.addLayer(
                    SymbolLayer(
                        USER_BUBBLE_INFO_LAYER_ID,
                        USER_SOURCE_ID
                    )
                        .withProperties(
                            iconImage("{$PROPERTY_ICON_BUBBLE_INFO}"),
                            iconAllowOverlap(true),
                            textAllowOverlap(true),
                            iconOffset(arrayOf(0f, -8f)),
                            iconAnchor(Property.ICON_ANCHOR_BOTTOM)
                        )
                        .withFilter(
                            eq(
                                get(PROPERTY_SELECTED),
                                literal(true)
                            )
                        )
                )
            } else {
                (source as GeoJsonSource).setGeoJson(userFeatureCollection)
                Log.d(TAG,"GeoSource set. Rendered 1 friend marker")
            }
        }
        mlock.unlock()
    }

    override fun renderGroupSymbols() {
        // Update GroupSource - add the new symbol
        mlock.lock()
        // Group members are rebuilt on every call into new features, so any selected property set
        // earlier is dropped.
        val group = GroupManager.getGroup(GroupManager.sCurrentGroupId)
        val featuresArray: MutableList<Feature> = ArrayList()
        if (group != null) {
            // Skips members at or within 0.01 degrees of 0,0 on both axes, the same rule as
            // isUserLocationValid.
            for (m in group.membersWithoutCurrentUser) {
                if (isLocationValid(
                        m.mLat, m.mLng
                    )
                ) {
                    val contact = BivyContactRepository
                        .getInstance()
                        .getUserById(m.mUserId)
                    // The feature id is the member's user id, which setGroupSelected matches on.
                    val s = Feature.fromGeometry(
                        Point.fromLngLat(m.mLng.toDouble(), m.mLat.toDouble()),
                        null, "" + m.mUserId
                    )
                    s.addStringProperty(SYMBOL_TYPE, "IconIdGroupMember")
                    s.addStringProperty(PROPERTY_TEXT, m.mUserName)
                    s.addStringProperty(
                        PROPERTY_USER_ID,
                        m.mUserId.toString()
                    )
                    s.addStringProperty(
                        PROPERTY_USER_LAST_SEEN_TIME,
                        m.mLatLngTime.toString()
                    )
                    s.addStringProperty(
                        PROPERTY_LATLNG,
                        String.format("%.5f", m.mLat) + ", " + String.format(
                            "%.5f",
                            m.mLng
                        )
                    )
                    // A later addStringProperty for the same key overwrites the earlier one. So
                    // the final text is the contact's display name if the repository knows the
                    // user, else the member's name, else "Unknown", and the initials follow the
                    // same choice.
                    if (contact != null) {
                        s.addStringProperty(
                            PROPERTY_TEXT,
                            contact.displayName
                        )
                        s.addStringProperty(
                            PROPERTY_INITIALS,
                            getInitials(contact.displayName)
                        )
                    } else {
                        if (m.mUserName == null) {
                            s.addStringProperty(PROPERTY_TEXT, "Unknown")
                            s.addStringProperty(PROPERTY_INITIALS, getInitials("Unknown"))
                        } else {
                            s.addStringProperty(
                                PROPERTY_TEXT,
                                m.mUserName
                            )
                            s.addStringProperty(PROPERTY_INITIALS, getInitials(m.mUserName))
                        }
                    }
                    featuresArray.add(s)
                }
            }
        }

        //Add the features to the source and render them
        groupFeatureCollection = FeatureCollection.fromFeatures(featuresArray)
        // Group source and layers are created once. The group icon is fixed, the initials are
        // drawn on it as text, and a second layer shows the bubble only for features whose
        // selected property is true.
        mapboxMap?.getStyle { style ->
            val groupSource = style.getSource(GROUP_SOURCE_ID)
            if (groupSource == null) {
                groupGeoSource = GeoJsonSource(
                    GROUP_SOURCE_ID, groupFeatureCollection
                )
                // Text size scales with screen density and is truncated, e.g. density 2.75 gives
                // 11.0, then 11.
                val iconSize = 4 * context.resources.displayMetrics.density
                style.addSource(groupGeoSource!!)
                // Because textOptional is true, the icon still shows when its initials would
                // collide with other text and are hidden.
                style.addLayer(
                    SymbolLayer(
                        GROUP_LAYER_ID,
                        GROUP_SOURCE_ID
                    ).withProperties(
                        iconImage("IconIdGroupMember"),
                        textField("{$PROPERTY_INITIALS}"),
                        textSize(iconSize.toInt().toFloat()),
                        textColor("#FFFFFF"),
                        textAllowOverlap(false),
                        textOptional(true),
                        iconAllowOverlap(true)
                    )
                )

                // Add the layer to display user info
                style.addLayer(
                    SymbolLayer(
                        GROUP_BUBBLE_INFO_LAYER_ID,
                        GROUP_SOURCE_ID
                    )
                        .withProperties(
                            iconImage("{$PROPERTY_ICON_BUBBLE_INFO}"),
                            iconAllowOverlap(true),
                            textAllowOverlap(true),
                            iconOffset(arrayOf(0f, -16f)),
                            iconAnchor(Property.ICON_ANCHOR_BOTTOM)
                        )
                        .withFilter(
                            eq(
                                get(PROPERTY_SELECTED),
                                literal(true)
                            )
                        )
                )
            } else {
                (groupSource as GeoJsonSource).setGeoJson(groupFeatureCollection)
            }
        }
        mlock.unlock()
    }

    override fun renderOfflineRegionSymbols() {
        // Region listing is asynchronous, so features are built and shown inside onList. This path
        // does not take mlock.
        Log.d(TAG, "renderOfflineRegionSymbols")
        val offlineManager = OfflineManager.getInstance(context)
        offlineManager.listOfflineRegions(object : OfflineManager.ListOfflineRegionsCallback {
            override fun onList(offlineRegions: Array<OfflineRegion>) {
                val symbolLayerIconFeatureList: MutableList<Feature> = ArrayList()
                for (region in offlineRegions) {
                    // The base world map gets no marker.
                    if (!isBaseWorld(region)) {
                        // Each region appears as one point at the center of its bounds, with the
                        // region id as the feature id for the click handler.
                        val feature = Feature.fromGeometry(
                            Point.fromLngLat(
                                region.definition
                                    .bounds.center.longitude,
                                region.definition
                                    .bounds.center.latitude
                            ), null, region.id.toString()
                        )
                        feature.addStringProperty(
                            SYMBOL_TYPE,
                            "IconIdOfflineRegion"
                        )
                        symbolLayerIconFeatureList.add(feature)
                    }
                }
                val featureCollection = FeatureCollection.fromFeatures(symbolLayerIconFeatureList)
                // The source and its single layer are created on first use; later calls replace
                // the GeoJSON.
                mapboxMap?.getStyle { style ->
                    val geoSource = style.getSource(OFFLINE_REGION_SOURCE_ID)
                    if (geoSource == null) {
                        style.addSource(
                            GeoJsonSource(
                                OFFLINE_REGION_SOURCE_ID,
                                featureCollection
                            )
                        )

                        // Add the offline region layers
                        style.addLayer(
                            SymbolLayer(
                                OFFLINE_REGION_LAYER_ID,
                                OFFLINE_REGION_SOURCE_ID
                            )
                                .withProperties(
                                    iconImage("IconIdOfflineRegion"),
                                    iconAllowOverlap(true)
                                )
                        )
                    } else {
                        (geoSource as GeoJsonSource).setGeoJson(featureCollection)
                    }
                }
            }

            override fun onError(error: String?) {
                Log.e(TAG, "renderOfflineRegionSymbols#error: $error")
            }
        })
    }

    /**
     * Renders the outline of Sevier County.
     */
    @Throws(IOException::class)
    override fun renderSevierCountyOutline() {
        // Draws the SevierCountyBorder coordinates as a 1 dp line in the outline color. The line
        // is not kept in a field, so no method here removes it.
        val sevierCountyLatLngs = SevierCountyBorder.getSevierCountyBorderCoordinates()
        val boundsBuilder = LatLngBounds.Builder()
        val polylineOptions = LineOptions()
        val latLngList: MutableList<LatLng> = ArrayList()
        for (latLng in sevierCountyLatLngs) {
            val ll = LatLng(latLng.latitude, latLng.longitude)
            latLngList.add(ll)
            boundsBuilder.include(ll)
        }
        polylineOptions.withLatLngs(latLngList)
            .withLineWidth(DeviceHelper.dp2px(context, 1F))
            .withLineColor(
                    ColorUtils.colorToRgbaString(
                        ContextCompat.getColor(
                            context,
                            R.color.sevier_county_outline
                        )
                    )
                )
        // Nothing is drawn when the line managers were not created in init.
        if (lineManager != null) {
            val line = lineManager!!.create(polylineOptions)
        }
    }

    /**
     * Occasionally we want to turn on the area of a trail. Regardless of whether or not we add the polyline,
     * we want to center, zoom, and fit the map to the trail area
     *
     * @param trail The trail we're focused on right now
     */
    override fun renderTrailAndFitToMap(
        trail: Trail,
        isTrack: Boolean
    ) {
        // Fewer than two locations clears the previous trail but draws nothing, does not move the
        // camera and does not record the adventure id.
        Log.d(TAG, "setAdventureTrailAndFitToMap")
        // The same adventure is not redrawn, and the camera is not moved again.
        if (trail.adventureId == currentTrailAdventureId)  return
        // clearTrailPolyLine nulls trailPolyline, so the delete inside the next block finds
        // nothing to remove.
        clearTrailPolyLine()
        val locations = trail.trailLocations
        // Tracks are drawn in the climbing red color, other trails in the trails green color, both
        // 1 dp wide.
        if (locations != null && locations.size > 1) { // Sometmes we don't ahve a trail
            // Remove the polyline. Just blow it away
            if (lineManager != null) trailPolyline?.let { lineManager!!.delete(it) }
            // Now add the new line
            val boundsBuilder = LatLngBounds.Builder()
            val polylineOptions = LineOptions()
            val latLngList: MutableList<LatLng> = ArrayList()
            for (location in locations) {
                val ll = LatLng(location.latitude, location.longitude)
                latLngList.add(ll)
                boundsBuilder.include(ll)
            }
            polylineOptions.withLatLngs(latLngList)
                .withLineWidth(DeviceHelper.dp2px(context, 1F))
                .withLineColor(
                        if (isTrack)
                            ColorUtils.colorToRgbaString(
                                ContextCompat.getColor(
                                    context,
                                    R.color.climbing_red
                                )
                            )
                        else
                            ColorUtils.colorToRgbaString(
                                ContextCompat.getColor(
                                    context,
                                    R.color.trails_green
                                )
                            )
                    )
            // Stays null when no line manager exists, but the camera still moves below.
            trailPolyline =
                    if (lineManager != null) lineManager!!.create(polylineOptions) else null
            // Saves the camera position before the jump so the controller has the earlier view.
            val controller = MapController.controllerInstance
            controller?.setPreviousCameraPosition(mapboxMap?.cameraPosition)
            currentTrailAdventureId = trail.adventureId
            // Same padding as adjustCameraToTrack: one margin left and right, three on top, 300 dp
            // at the bottom. The camera jumps instead of easing.
            val bottomPadding = Utils.dpToPx(300, context)
            val margin = Utils.dpToPx(10, context)

            // Display breadcrumb trail or phone path
            val new_camera = CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(), margin, margin + margin + margin,
                margin, bottomPadding
            )
            // Unlike adjustCameraToTrack, this moves the camera even when the trail is already in
            // view.
            mapboxMap?.moveCamera(new_camera)
        }
    }

    override fun renderUserSymbols(markers: ArrayList<UserMarker>) {
        // When the "markersOn" setting is false, nothing changes: the existing user collection and
        // source stay as they were.
        mlock.lock()
        val allUsers = UserManager.getFriendsAndFriendsOf(UserManager.getCurrentUser())
        val symbolLayerIconFeatureList: MutableList<Feature> = ArrayList()
        if (AppSettings.getBoolean(context, "markersOn", true)) {
            for (user in markers) {
                if (isUserLocationValid(user)) {
                    var iconType =
                        "IconIdMemberLocator"
                    var title = context.resources
                        .getString(R.string.bivy_member)
                    if (user.userName != null) {
                        iconType = if (isUserFriend(
                                allUsers,
                                user
                            )
                        ) "IconIdFriendLocator" else "IconIdPublicLocator"
                        title = user.userName
                    }

                    // Reuses the previous feature for a marker that has not moved, so an open
                    // bubble survives the refresh.
                    val f = getUserMarkerFeature(user, iconType, title)
                    if (f != null) {
                        symbolLayerIconFeatureList.add(f)
                    }
                }
            }
            // Invalid and unmatched markers are left out, so the new collection can hold fewer
            // features than markers.size.
            userFeatureCollection = FeatureCollection.fromFeatures(symbolLayerIconFeatureList)

            //Add the features to the source and render them
            mapboxMap?.getStyle { style ->
                val geoSource = style.getSource(USER_SOURCE_ID)
                if (geoSource == null) {
                    Log.d(TAG,"GeoSource is null, creating a new one.")
                    userGeoSource =
                        GeoJsonSource(USER_SOURCE_ID, userFeatureCollection)
                    Log.d(TAG, "rendered " + markers.size + " user markers")
                    style.addSource(userGeoSource!!)
                    // Layer setup matches renderFriendSymbols: the icon layer goes above the other
                    // layer if it exists, then comes the bubble layer filtered on selected.
                    if (style.getLayer("layer-id-cluster-icon") == null) {
                        style.addLayer(
                            SymbolLayer(
                                USER_LAYER_ID,
                                USER_SOURCE_ID
                            )
                                .withProperties(
                                    iconImage("{$PROPERTY_ICON}"),
                                    iconAllowOverlap(true)
                                )
                        )
                    } else {
                        style.addLayerAbove(
                            SymbolLayer(
                                USER_LAYER_ID,
                                USER_SOURCE_ID
                            )
                                .withProperties(
                                    iconImage("{$PROPERTY_ICON}"),
                                    iconAllowOverlap(true)
                                ),
                            "layer-id-cluster-icon"
                        )
                    }

                    // Add the layer to display user info
                    style.addLayer(
                        SymbolLayer(
                            USER_BUBBLE_INFO_LAYER_ID,
                            USER_SOURCE_ID
                        )
                            .withProperties(
                                iconImage("{$PROPERTY_ICON_BUBBLE_INFO}"),
                                iconAllowOverlap(true),
                                textAllowOverlap(true),
                                iconOffset(arrayOf(0f, -8f)),
                                iconAnchor(Property.ICON_ANCHOR_BOTTOM)
                            )
                            .withFilter(
                                eq(
                                    get(PROPERTY_SELECTED),
                                    literal(true)
                                )
                            )
                    )
                } else {
                    (geoSource as GeoJsonSource).setGeoJson(userFeatureCollection)
                    Log.d(TAG,"GeoSource set. Rendered " + markers.size + " user markers")

                }
            }
        }
        mlock.unlock()
    }

    override fun renderWayPointSymbols() {
        Log.d(TAG,"renderWayPointSymbols")
        // Only waypoints with ownerType 0 are loaded. For these the ownerType != 1 part of
        // isWayPointValid always holds, so only their valid flag decides.
        val results = AppRealm.getRealm().where(
                Waypoint::class.java
            ).equalTo(
                "ownerType",
                0
            ).findAll()
        // The lock is taken after the query, around building and publishing the collection.
        mlock.lock()
        val symbolLayerIconFeatureList: MutableList<Feature> = ArrayList()
        for (waypoint in results) {
            if (isWayPointValid(waypoint)) {
                // The waypoint id becomes the feature id, which handleClickIcon turns back into a
                // Long.
                val feature = Feature.fromGeometry(
                    Point.fromLngLat(
                        waypoint.lng.toDouble(),
                        waypoint.lat.toDouble()
                    ), null, waypoint.id.toString() // Some unique identifier for our click call
                )
                feature.addStringProperty(
                    SYMBOL_TYPE,
                    "IconIdWaypoint"
                )
                symbolLayerIconFeatureList.add(feature)
            }
        }
        val featureCollection = FeatureCollection.fromFeatures(symbolLayerIconFeatureList)
        mapboxMap?.getStyle { style ->
            val geoSource = style.getSource(WAYPOINT_SOURCE_ID)
            if (geoSource == null) {
                style.addSource(
                    GeoJsonSource(
                        WAYPOINT_SOURCE_ID,
                        featureCollection
                    )
                )

                // Add the waypoint layers
                style.addLayer(
                    SymbolLayer(WAYPOINT_LAYER_ID, WAYPOINT_SOURCE_ID)
                        .withProperties(
                            iconImage("IconIdWaypoint"),
                            iconAllowOverlap(true)
                        )
                )
            } else {
                (geoSource as GeoJsonSource).setGeoJson(featureCollection)
            }
        }
        mlock.unlock()
    }

    /**
     * Releases the lock taken by lock(); it must be called on the same thread.
     */
    override fun unlock() {
        mlock.unlock()
    }

    // Extends the breadcrumb track with the new location, or rebuilds it when points were missed
    override fun updateTrackForLocation(location: Location) {
        // Does nothing while the app mode is Backgrounded, so the track falls behind and is
        // rebuilt by the else-if branch later.
        val controller = MapController.controllerInstance
        if (controller?.getAppMode() === LocationServiceManager.AppState.Backgrounded) {
            Log.d(TAG, "")
        } else {
            val tracker = UserTrack.getInstance()
            // With 10 records and 9 points, the new location is appended and drawn. With 6 points,
            // the track is rebuilt from all records. With 10 or more points, nothing changes.
            // After a rebuild from one record, 0 points against 1 record appends the next
            // location.
            val records =
                tracker.movementRecords

            // Update the track, or redraw the track
            if (polylinePoints.size == records.size - 1) {    // As expected, if the last were one less than the full count of points, then...
                val latLng = LatLng(location.latitude, location.longitude)
                polylinePoints.add(latLng)
                breadCrumbPolyOptions.withLatLngs(polylinePoints)
                renderTrack()
            } else if (polylinePoints.size < records.size) { // There has been a lot of movement, redraw
                // A full rebuild replaces the point list from the records, so points that were
                // appended earlier are not duplicated.
                buildTrackPoints()
                renderTrack()
            }
        }
    }

    companion object {
        /**
         * The layer and source ids are shared with handleClickIcon's query and removeMapUsers, so
         * a rename must reach every use.
         */
        private val TAG = MapRenderer::class.java.simpleName

        // Layers / Sources
        const val WAYPOINT_LAYER_ID = "WAYPOINT_LAYER"
        const val WAYPOINT_SOURCE_ID = "WAYPOINT_SOURCE"
        const val OFFLINE_REGION_LAYER_ID = "OFFLINE_REGION_LAYER"
        const val OFFLINE_REGION_SOURCE_ID = "OFFLINE_REGION_SOURCE"
        const val USER_LAYER_ID = "USER_LAYER_ID"
        const val USER_SOURCE_ID = "USER_SOURCE_ID"
        const val USER_BUBBLE_INFO_LAYER_ID = "USER_BUBBLE_INFO_LAYER_ID"
        /**
         * Both bubble layers filter on this property being true; the selection methods set it and
         * the remove-bubble methods delete it.
         */
        const val PROPERTY_SELECTED = "selected"
        const val GROUP_SOURCE_ID = "GROUP_SOURCE"
        const val GROUP_LAYER_ID = "GROUP_LAYER"
        const val GROUP_BUBBLE_INFO_LAYER_ID = "GROUP_BUBBLE_INFO_LAYER_ID"

        // Properties
        const val SYMBOL_TYPE = "SYMBOL_TYPE"
        /**
         * Feature property keys. The icon layers read PROPERTY_ICON and PROPERTY_ICON_BUBBLE_INFO
         * by "{key}" substitution, and the group layer reads PROPERTY_INITIALS as its text.
         */
        const val PROPERTY_USER_ID = "userId"
        const val PROPERTY_ICON = "iconImage"
        const val PROPERTY_INITIALS = "initials"
        const val PROPERTY_ICON_BUBBLE_INFO = "iconImageBubbleInfo"
        const val PROPERTY_LATLNG = "latlng"
        const val PROPERTY_TEXT = "text"
        const val PROPERTY_USER_LAST_SEEN_TIME = "userLastSeenTime"

        // Statics
        private const val MAVERIK_USER = 5256623406710784L
        /**
         * Image name for the bubble bitmap, written into features by setSelected and
         * setGroupSelected and registered by the refresh methods.
         */
        const val ICON_BUBBLE_INFO = "iconBubbleInfo"
    }
}
