/*
 * Keeps one shared map controller: initialize builds a MapViewController from the given views, map
 * and listeners, stores it in controllerInstance, then runs initLocateSettings on it before
 * returning it.
 */
package com.syrolix.bivy.fragment.map

import android.content.Context
import android.view.View
import android.widget.ListView
import com.syrolix.bivy.fragment.map.cluster.OnClusterSymbolClickListeners
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap

object MapController {

    /**
     * Null until initialize runs; each call to initialize replaces the previous instance.
     */
    var controllerInstance: MapViewControllerI? = null

    fun initialize(mapView: MapView?, clusterList: ListView, mapBoxMap: MapboxMap?, context: Context, parentView: View?, onClusterSymbolClickListeners: OnClusterSymbolClickListeners, onSymbolItemClickListener: SymbolsClickListener): MapViewControllerI {
        controllerInstance = MapViewController(mapView, clusterList, mapBoxMap, context, parentView, onClusterSymbolClickListeners, onSymbolItemClickListener)
        (controllerInstance as MapViewControllerI).initLocateSettings()
        return controllerInstance as MapViewControllerI
    }
}
