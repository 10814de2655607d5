/*
 * Groups MapItem markers with a distance-based clustering algorithm and draws each cluster as one
 * symbol in a Mapbox GeoJSON layer. Callers add or clear items, then call renderCluster, which
 * reclusters for the current zoom, gives each cluster a fresh random feature id and rebuilds
 * activeClusterSymbols from those ids. A map tap queries the rendered layer, looks the feature id
 * up in that map, and reports either one adventure or a cluster's items with its position.
 */
package com.syrolix.bivy.fragment.map.cluster

import android.content.Context
import android.graphics.PointF
import android.util.Log
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator
import com.syrolix.bivy.map.data.MapItem
import com.syrolix.bivy.model.Adventure
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.layers.TransitionOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.Source
import java.util.UUID

class MapClusterRenderer(
    private val context: Context,
    private val mapboxMap: MapboxMap,
    private val clusterClickListener: OnClusterSymbolClickListeners?
) {

    companion object {
        private val TAG: String = MapClusterRenderer::class.java.simpleName
        private const val SOURCE_ID_CLUSTER: String = "source-id-cluster"
        const val LAYER_ID_CLUSTER_ICON: String = "layer-id-cluster-icon"
        private const val PROPERTY_ICON = "iconImage"
        private const val PROPERTY_TEXT = "text"
    }

    private lateinit var mapboxClusterAlgorithm: PreCachingAlgorithmDecorator<MapItem>
    /**
     * Maps feature ids from the latest render to their clusters; it is emptied at the start of
     * each render, so ids from an earlier render no longer resolve.
     */
    private val activeClusterSymbols = HashMap<String, Cluster<MapItem>>()

    /**
     * Setup runs only if the style is available at construction; addItem, clearItems and
     * renderCluster read the lateinit algorithm and depend on this branch having run.
     */
    init {
        val style = mapboxMap.style
        if (style != null) {
            initClusterAlgorithm()
            // Zero-length transitions make each new set of cluster symbols appear without fading.
            style.setTransition(TransitionOptions(0, 0, false))
            // Returning handleClickIcon's result consumes taps on cluster symbols and lets other
            // taps reach other map click listeners.
            mapboxMap.addOnMapClickListener { point ->
                val screenPoint = mapboxMap.projection.toScreenLocation(point)
                handleClickIcon(screenPoint)
            }
        }
    }

    /**
     * Returns the cluster only when it holds two or more items; one-item clusters go through
     * getClusterItem instead.
     */
    private fun getCluster(id: String): Cluster<*>? {
        val c = activeClusterSymbols[id]
        if (c != null && c.size < 2) return null
        return c
    }

    /**
     * Returns the sole item of a one-item cluster, or null for unknown ids and larger clusters.
     */
    private fun getClusterItem(id: String): MapItem? {
        val c = activeClusterSymbols[id]
        if (c != null && c.size == 1) {
            return c.items.iterator().next()
        }
        return null
    }

    /**
     * Returns true only when a cluster symbol lies under the tap; any exception is logged and
     * reported as unhandled.
     */
    private fun handleClickIcon(screenPoint: PointF): Boolean {
        try {
            Log.d(TAG, "handleClickIcon")
            val features: List<Feature> =
                mapboxMap.queryRenderedFeatures(screenPoint, LAYER_ID_CLUSTER_ICON)
            if (!features.isEmpty()) {
                // A feature without an id cannot be matched to a cluster, so the tap counts as
                // unhandled.
                val id: String = features[0].id() ?: return false

                val cluster: Cluster<*>? = getCluster(id)
                val singleItem: MapItem? = getClusterItem(id)

                if (singleItem != null) {
                    val adventure: Adventure = singleItem.adventure
                    clusterClickListener?.showAdventureDetails(adventure)
                }

                if (cluster != null) {
                    if (cluster.size == 1) {
                        // only 1 item on cluster
                        val clusterItem: MapItem = cluster.items.toTypedArray()[0] as MapItem
                        val adventure: Adventure = clusterItem.adventure
                        clusterClickListener?.showAdventureDetails(adventure)
                    } else {
                        val items = cluster.items
                        // The tapped feature's point is the cluster position written by
                        // renderCluster.
                        val point: Point = features[0].geometry() as Point

                        clusterClickListener?.showClusterList(
                            items,
                            LatLng(point.latitude(), point.longitude())
                        )
                    }
                }

                return true
            }
        } catch (e: Exception) {
            // failed to handle icon click
            Log.e(TAG, "handleClickIcon failed", e)
        }
        return false
    }

    private fun initClusterAlgorithm() {
        mapboxClusterAlgorithm =
            PreCachingAlgorithmDecorator(NonHierarchicalDistanceBasedAlgorithm<MapItem>())
        // Initial value only; renderCluster resets it for the current zoom on every call.
        mapboxClusterAlgorithm.setMaxDistanceBetweenClusteredItems(10)
    }

    fun addItem(mapItem: MapItem) {
        mapboxClusterAlgorithm.addItem(mapItem)
    }

    fun clearItems() {
        mapboxClusterAlgorithm.clearItems()
    }

    /**
     * Render new cluster icon
     */
    fun renderCluster(mapboxMap: MapboxMap) {
        Log.d(TAG, "renderCluster")
        activeClusterSymbols.clear()
        val allClusters: MutableSet<Cluster<MapItem>> =
            LinkedHashSet()
        val zoom: Double = mapboxMap.cameraPosition.zoom
        // Distance shrinks as the map zooms in: zoom 12 gives (20 - 12) * 3.5 + 5 = 33, zoom 0
        // gives 75, and zoom 20 or more floors at 5.
        mapboxClusterAlgorithm.setMaxDistanceBetweenClusteredItems((((20 - zoom) * 3.5).coerceAtLeast(0.0) + 5).toInt())
        allClusters.addAll(mapboxClusterAlgorithm.getClusters(mapboxMap.cameraPosition.zoom.toFloat()))

        val features: MutableList<Feature> =
            ArrayList()
        for (cluster in allClusters) {
            val clusterIcon: ClusterIcon =
                composeClusterIcon(cluster.items)
            // The random id keys this cluster in activeClusterSymbols so a tap can map the symbol
            // back to it.
            val feature: Feature = Feature.fromGeometry(
                Point.fromLngLat(cluster.position.longitude, cluster.position.latitude),
                null,
                UUID.randomUUID().toString()
            )
            feature.addStringProperty(PROPERTY_ICON, clusterIcon.id)
            // Above zoom 8.5 multi-item clusters show their count, below it a plus sign; single
            // items show no text.
            if (zoom > 8.5) {
                feature.addStringProperty(
                    PROPERTY_TEXT,
                    if (cluster.size > 1) cluster.size.toString() else ""
                )
            } else {
                feature.addStringProperty(
                    PROPERTY_TEXT,
                    if (cluster.size > 1) "+" else ""
                )
            }

            features.add(feature)

            activeClusterSymbols[feature.id()!!] = cluster
        }
        val collection: FeatureCollection = FeatureCollection.fromFeatures(features)
        // The first call creates the source and layer; later calls only replace the source's
        // GeoJSON.
        mapboxMap.getStyle { style: Style ->
            val source: Source? = style.getSource(SOURCE_ID_CLUSTER)
            if (source == null) {
                // Three times screen density, truncated: density 2.75 gives 8.
                val textSize: Float =
                    (3 * context.resources.displayMetrics.density).toInt().toFloat()
                style.addSource(GeoJsonSource(SOURCE_ID_CLUSTER, collection))
                val symbolLayer: SymbolLayer =
                    SymbolLayer(LAYER_ID_CLUSTER_ICON, SOURCE_ID_CLUSTER)
                        .withProperties(
                            iconImage("{$PROPERTY_ICON}"),
                            textAllowOverlap(true),
                            iconAllowOverlap(true),
                            iconAnchor(Property.ICON_ANCHOR_CENTER),
                            textField("{$PROPERTY_TEXT}"),
                            textSize(textSize),
                            textOffset(arrayOf(0f, -0.5f)),
                            textColor("#FFFFFF")
                        )
                style.addLayerBelow(symbolLayer, "USER_BUBBLE_INFO_LAYER_ID")
            } else {
                (source as GeoJsonSource).setGeoJson(collection)
            }
        }
    }



    fun onDestroy() {

    }

}
