/*
 * Turns MapItems into adventure rows for the cluster list and handles row taps itself, passing
 * valid adventures to the listener. Items are added through ArrayAdapter's own methods. getView
 * inflates each row itself instead of using the resource id given to ArrayAdapter.
 */
package com.syrolix.bivy.fragment.map.cluster

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.syrolix.bivy.R
import com.syrolix.bivy.helper.AdventureHelper
import com.syrolix.bivy.helper.adventure.AdventureTypeManager
import com.syrolix.bivy.map.data.MapItem
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.view.StarRatingView

class ClusterAdventureListAdapter(
  val parentContext: Context,
  val listener: ClusterAdventureListAdapterI
) : ArrayAdapter<MapItem>(parentContext, -1), AdapterView.OnItemClickListener {

  /**
   * Inflates a fresh row on every call and ignores convertView; a null item yields an unfilled
   * row.
   */
  override fun getView(
    position: Int,
    convertView: View?,
    parent: ViewGroup
  ): View {
    val rootView = LayoutInflater.from(parentContext)
      .inflate(R.layout.map_list_item_adventure, parent, false)
    val item = getItem(position)
    if (item != null) {
      val adventure = item.adventure

      val iconView = rootView.findViewById<ImageView>(R.id.icon)
      val nameView = rootView.findViewById<TextView>(R.id.name)
      val ratingView = rootView.findViewById<StarRatingView>(R.id.star_rating_view)
      val difficultyView = rootView.findViewById<TextView>(R.id.difficulty)
      // An adventure with no primary type falls back to the hiking icon.
      if (adventure.primaryAdventureType == null) {
        iconView.setImageResource(AdventureTypeManager.getAdvTypeIcon(AdventureTypeManager.ADVTYPE_HIKING))
      } else {
        iconView.setImageResource(AdventureTypeManager.getAdvTypeIcon(adventure.primaryAdventureType!!.id))
      }

      nameView.text = adventure.name
      // Quality is shifted by one for display, so a quality of 2 shows a rating of 3.
      ratingView.rating = adventure.quality + 1
      ratingView.disableEditing()

      difficultyView.text = AdventureHelper.getDifficultyDesc(adventure)
    }
    return rootView
  }

  override fun onItemClick(
    parent: AdapterView<*>,
    view: View,
    position: Int,
    id: Long
  ) {
    // Taps are ignored when the item is missing or its adventure fails isValid.
    val item = getItem(position) ?: return
    val adventure = item.adventure
    if (adventure.isValid()) {
      listener.onItemClicked(adventure)
    }
  }

}
