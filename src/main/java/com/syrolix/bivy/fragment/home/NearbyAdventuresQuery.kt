/*
 * Loads up to 25 adventures from the default Realm around a map's visible bounds, widening the box
 * until at least five match or the box spans the world. queryBoundingBox pads the bounds, runs the
 * query and, when too few match, grows boundaryInKm and emits an error so retry() resubscribes and
 * reruns the create block with the larger box. query passes the resulting list on through an
 * RxJava 1 Observable. boundaryInKm and loopCount live on the object, so every call shares them
 * and a widened box carries over to later queries.
 */
package com.syrolix.bivy.fragment.home

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.syrolix.bivy.model.Adventure
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmQuery
import rx.Observable
import kotlin.math.PI
import kotlin.math.cos

object NearbyAdventuresQuery {

    private val TAG = NearbyAdventuresQuery::class.java.simpleName

    private var loopCount = 0
    private var boundaryInKm = 100

    /**
     * Adds a between condition on the named field to the query in place. Later calls narrow the
     * same query rather than starting a new one.
     */
    private fun buildQueryBetween(query: RealmQuery<Adventure>, minLatitude: Double, maxLatitude: Double, coordinates: String) {
        query.between(coordinates, minLatitude, maxLatitude)
    }

    private fun queryBoundingBox(bounds: LatLngBounds?) : Flowable<List<Adventure>> {
        return Flowable.create<List<Adventure>>({
            emitter ->

            if (bounds == null) {
                Log.d(TAG, "queryBoundingBox: null bounds from map controller")
                // Completes with no list, so query's subscriber never gets an onNext.
                emitter.onComplete()
                return@create

            }
            // degrees of latitude per km
            val kmInDegree = 1 / 111.32
            Log.d(TAG, "location km in degree $kmInDegree")
            val top_left =  LatLng (bounds.northWest.latitude, bounds.northWest.longitude)
            val top_right =  LatLng (bounds.northEast.latitude, bounds.northEast.longitude)
            val bottom_right =  LatLng (bounds.southEast.latitude, bounds.southEast.longitude)
            val bottom_left =  LatLng (bounds.southWest.latitude, bounds.southWest.longitude)
            // boundaryInKm / 2 is integer division, with half the width added on each side. For
            // 100 km this gives 50 * (1 / 111.32), about 0.449 degrees.
            val latOrVerticalAmount: Double = (boundaryInKm / 2) * kmInDegree

            // get new coordinates for a larger bounding box; longitude offsets are scaled by each corner's latitude:

            val new_top_left = LatLng (top_left.latitude + latOrVerticalAmount, top_left.longitude - latOrVerticalAmount / cos(top_left.latitude * (PI / 180)))
            // At latitude 60 the cosine is 0.5, so the 0.449 degree offset becomes about 0.898
            // degrees of longitude.
            val new_top_right = LatLng (top_right.latitude + latOrVerticalAmount, top_right.longitude + latOrVerticalAmount / cos(top_right.latitude * (PI / 180)))
            val new_bottom_left = LatLng (bottom_left.latitude - latOrVerticalAmount, bottom_left.longitude - latOrVerticalAmount / cos(bottom_left.latitude * (PI / 180)))
            val new_bottom_right = LatLng (bottom_right.latitude - latOrVerticalAmount, bottom_right.longitude + latOrVerticalAmount / cos(bottom_right.latitude * (PI / 180)))


            Log.d(TAG, "location top Left $top_left ; top Right $top_right ; bottom Left $bottom_left ; bottom Right $bottom_right")
            Log.d(TAG, "location NEW top Left $new_top_left ; top Right $new_top_right ; bottom Left $new_bottom_left ; bottom Right $new_bottom_right")

            // use closes the Realm when the block ends, which is why results are copied out with
            // copyFromRealm before they are emitted.
            Realm.getDefaultInstance().use { realm ->
                val query = realm.where(Adventure::class.java)
                    .equalTo("uploaded", false)
                    .equalTo("trackUserId", 0L)
                    .notEqualTo("description", "Track created from Bivy Stick tracking")
                    .notEqualTo("description", "Active Track")
                    .limit(25)

                // The latitude range comes from the left corners, and the longitude range from the
                // top corners.
                buildQueryBetween(query, new_bottom_left.latitude, new_top_left.latitude, "latitude")
                // Once the box reaches past both poles (LatLng clamps latitudes to them), every
                // latitude is in and the longitudes, which LatLng wraps, are no longer limited.
                if (latOrVerticalAmount < 180) buildQueryBetween(query, new_top_left.longitude, new_top_right.longitude, "longitude")

                val results = query.findAll()

                // Too few results: widen the box and fail so retry() runs the query again, until the
                // box takes in the whole world
                if (results.size < 5 && latOrVerticalAmount < 180) {
                    // latOrVerticalAmount reaches 180 once boundaryInKm / 2 is about 20038 or
                    // more. Starting from 100, that takes 400 widenings (boundaryInKm 40100),
                    // after which the list is emitted whatever its size.
                    Log.d(TAG, "Loop nr: ${loopCount++}; bounding box: $boundaryInKm")
                    boundaryInKm = boundaryInKm + 100
                    emitter.onError(Throwable("List under length"))
                } else
                   emitter.onNext(realm.copyFromRealm(results))

            }

        }, BackpressureStrategy.BUFFER).retry()
    }

    fun query(bounds: LatLngBounds?): Observable<List<Adventure>> {
        return Observable.create<List<Adventure>> {
            source ->
            queryBoundingBox(bounds).subscribe{
                source.onNext(it)
            }
        }

    }

}
