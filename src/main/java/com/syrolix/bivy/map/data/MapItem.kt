/*
 * Adapts an Adventure into a cluster item whose position is computed once, on first access, with
 * an empty title and snippet.
 */
package com.syrolix.bivy.map.data

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.syrolix.bivy.model.Adventure

data class MapItem(
		val iconId: String,
		val adventure: Adventure): ClusterItem {

	val latLng: LatLng by lazy { adventure.getLatLngPosition() }

	override fun getPosition(): LatLng {
		return latLng
	}

	override fun getTitle(): String {
		return ""
	}

	override fun getSnippet(): String {
		return ""
	}
}
