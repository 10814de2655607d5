/*
 * Shows a ListView of the adventures in a tapped cluster, sized to its items and placed over the
 * cluster's screen point. The constructor installs one ClusterAdventureListAdapter as both the
 * adapter and the item-click listener. Row taps come back through onItemClicked, which records the
 * adventure and forwards it to the callback.
 */
package com.syrolix.bivy.fragment.map.cluster

import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout

import com.syrolix.bivy.R
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.model.Adventure
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.Projection

class AdventureClusterListView(
  private val clusterListView: ListView,
  private val context: Context,
  private val parentView: View?,
  private val callback: OnClusterSymbolClickListeners
) : ClusterAdventureListAdapterI, AdventureClusterListViewI {

  var clusterListAdapter: ClusterAdventureListAdapter = ClusterAdventureListAdapter(context, this)

  private var viewingAdventure: Adventure? = null

  init {
    clusterListView.adapter = clusterListAdapter
    clusterListView.onItemClickListener = clusterListAdapter
  }

  override fun onItemClicked(adventure: Adventure) {
    viewingAdventure = adventure
    callback.showAdventureDetails(adventure)
  }


  override fun setVisibility(isVisible: Boolean) {
    if (isVisible) {
      clusterListView.visibility = View.VISIBLE
    } else {
      clusterListView.visibility = View.GONE
    }
  }

  /**
   * A null latLng only hides the list. Otherwise the height is (item height + 1 dp) × item count,
   * capped at 75% of the parent height; 4 items of 60 px plus 1 px each give 244 px.
   */
  fun updateClusterMarkerAdventureList(latLng: LatLng?, projection: Projection) {
    if (latLng == null) {
      clusterListView.visibility = View.GONE
      return
    } else {
      clusterListView.visibility = View.VISIBLE
    }
    // Scrolls back to the first row each time the list is placed for a cluster.
    clusterListView.setSelection(0)
    val params = clusterListView.layoutParams as RelativeLayout.LayoutParams
    val itemCount = clusterListAdapter.count
    params.height = ((context.resources.getDimension(R.dimen.map_adventure_list_item_height) + Utils.dpToPx(1, context)) * itemCount).toInt()
    val marginPixel = context.resources.getDimension(R.dimen.map_adventure_list_margin).toInt()
    val defaultValue = 0
    val maxHeight = parentView?.let {
      (parentView.height * 0.75).toInt()
    } ?: defaultValue
    if (params.height > maxHeight) {
      params.height = maxHeight
    }
    val screenPoint = projection.toScreenLocation(latLng)
    // Centres the list on the cluster point. A negative offset snaps to the margin, and the checks
    // below pull the list back from the right and bottom edges of the parent.
    var left = (screenPoint.x - params.width / 2).toInt()
    var top = (screenPoint.y - params.height / 2).toInt()
    val parentWidth = parentView!!.width
    if (left < 0) {
      left = marginPixel
    }
    if (top < 0) {
      top = marginPixel
    }
    // Keep the list inside the parent view
    if (left + params.width + marginPixel > parentWidth) {
      left = parentWidth - params.width - marginPixel
    }
    if (top + params.height + marginPixel > parentView.height) {
      top = parentView.height - params.height - marginPixel
    }
    params.setMargins(left, top, params.rightMargin, 450)
    clusterListView.layoutParams = params
  }
}
