/*
 * Callbacks for taps on map symbols: user and group-member taps pass the Feature, while waypoint
 * and bubble taps pass only an id.
 */
package com.syrolix.bivy.fragment.map

import com.syrolix.bivy.activity.offlinemap.OfflineMapListItem
import com.mapbox.geojson.Feature

interface SymbolsClickListener {
  fun onUserSymbolClicked(clickedItem: Feature)
  fun onWayPointSymbolClicked(wayPointId: Long)
  fun onBubbleClickedListener(userId: Long)
  fun onGroupMemberSymbolClicked(clickedItem: Feature)
  fun onOfflineSymbolClicked(item: OfflineMapListItem)
}
