package com.syrolix.bivy.fragment.map

import android.graphics.Bitmap
import android.location.Location
import com.syrolix.bivy.api.model.UserMarker
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.Trail
import java.io.IOException

/**
 * Interface for map rendering utility
 */

interface MapRendererI {
    /**
     * Removes all user markers from the map
     *
     */
    fun removeMapUsers()

    /**
     * Redraws the tracked path with the specified track ID
     *
     */
    fun redrawTrack()

    /**
     * Redraws the tracked path and adjusts the camera to it
     *
     */
    fun redrawTrackAndAdjustCamera()


    /**
     * renders users on the map
     * @param markers the users retrieved from the database to be rendered
     */
    fun renderUserSymbols(markers: ArrayList<UserMarker>)

    /**
     * Renders one friend's marker, unlike renderUserSymbols, which takes a whole list.
     */
    fun renderFriendSymbols(marker: UserMarker)

    /**
     * renders group members on the map
     */
    fun renderGroupSymbols()

    /**
     * Renders offline rectangles
     */
    fun renderOfflineRegionSymbols()

    /**
     * Render the outline of Sevier County in the Smokies
     */
    @Throws(IOException::class)
    fun renderSevierCountyOutline()

    /**
     * Renders the symbols for all points along a route
     *
     */
    fun renderTrailAndFitToMap(trail: Trail, isTrack: Boolean)

    /**
     * Renders the symbols for all waypoints
     */
    fun renderWayPointSymbols()

    /**
     * Updates the currently tracked path with a new trackpoint from the adventure
     *
     * @param location the location to be added
     */
    fun updateTrackForLocation(location: Location)

    /**
     * Clears any line strings describing trails
     */
    fun clearTrailPolyLine()

    /**
     * Clears any line strings describing a track
     */
    fun clearTrackedPolyLine()

    /**
     * Clears any points currently on screen
     */
    fun clearPolyPoints()

    /**
     * Refresh the user icon source
     */
    fun refreshUserSource(symbolData: Bitmap)

    /**
     * Refresh the group icon source
     */
    fun refreshGroupSource(symbolData: Bitmap)

    /**
     * Removes the information bubble for the most recently clicked user history marker
     */
    fun removeSelectedUserInfoBubble()

    /**
     * Removes the information bubble for the most recently clicked group marker
     */
    fun removeSelectedGroupInfoBubble()

    /*
     * Sets the Adventure field for deciding which track to generate.
     */
    fun setCurrentAdventureId(newId: Long)

    /**
     * Locks the mapView renderer during screen changes so markers won't be added until the screen is returned
     */
    fun lock()

    /**
     * Unlocks the mapView renderer during screen changes so markers will be added again until the screen is left
     */
    fun unlock()

    /**
     * Adjusts the map camera to the given adventures.
     */
    fun fitMapToAdventures(adventures: List<Adventure>)
}
