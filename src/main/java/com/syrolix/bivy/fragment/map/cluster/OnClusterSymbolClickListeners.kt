/*
 * Callbacks for cluster symbol taps, one adventure or a cluster's items with position; each
 * defaults to doing nothing.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.google.maps.android.clustering.ClusterItem
import com.syrolix.bivy.model.Adventure
import com.mapbox.mapboxsdk.geometry.LatLng

interface OnClusterSymbolClickListeners {
    fun showClusterList(clusterItems: Collection<ClusterItem>, latlng: LatLng) {}
    fun showAdventureDetails(adventure: Adventure) {}
}
