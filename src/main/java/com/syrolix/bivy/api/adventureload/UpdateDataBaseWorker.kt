package com.syrolix.bivy.api.adventureload

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.syrolix.bivy.api.AdventureApi
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.model.AdventureMinDataResponse
import com.syrolix.bivy.api.model.AdventurePopularitiesResponse
import com.syrolix.bivy.api.model.AdventureTypesAndFeaturesResponse
import com.syrolix.bivy.api.model.RoutePopularitiesResponse
import com.syrolix.bivy.api.model.RoutesResponse
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.AdventureType
import com.syrolix.bivy.model.AdventureTypeCategory
import com.syrolix.bivy.model.Route
import io.realm.Realm
import io.realm.RealmList
import rx.Subscription
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The daily refresh that LocalDataBaseManager schedules. It asks the adventure service for what
 * changed since the last run, in the order types and features, adventures, adventure
 * popularities, routes, route popularities, and stores each answer in Realm. Each part keeps its
 * own server time, saved only after that part is stored, so a failed run starts again from the
 * last part that succeeded.
 */
class UpdateDataBaseWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    private val TAG = UpdateDataBaseWorker::class.java.simpleName

    override fun doWork(): Result {
        try {
            updateTypesAndFeatures()
            updateAdventures()
            updateAdventurePopularities()
            updateRoutes()
            updateRoutePopularities()
        } catch (e: Exception) {
            Log.d(TAG, "doWork#retry. Message: name - " + e::class.java.simpleName + " message - " + e.message)
            return Result.retry()
        }
        LocalDataBaseManager.setKeywordDataInRealm()
        return Result.success()
    }

    private fun updateTypesAndFeatures() {
        val since = AppSettings.getLong(context, TYPES_UPDATED, 0L)
        val response = await<AdventureTypesAndFeaturesResponse> { AdventureApi.getAdventureTypesAndFeatures(since, it) } ?: return
        write { realm ->
            response.adv_type_cats?.forEach { realm.copyToRealmOrUpdate(it) }
            // An adventure type links its category; route types have none.
            response.adv_types?.forEach {
                it.adventureTypeCategory = realm.where(AdventureTypeCategory::class.java).equalTo("id", it.advTypeCat).findFirst()
                realm.copyToRealmOrUpdate(it)
            }
            response.route_types?.forEach { realm.copyToRealmOrUpdate(it) }
            response.features?.forEach { realm.copyToRealmOrUpdate(it) }
            // The stored types take the difficulty levels, colours and feature ids, which Realm
            // keeps only in their lists.
            AdventureType.loadRealmLists(realm, response.adv_types.orEmpty() + response.route_types.orEmpty())
        }
        AppSettings.setLongValue(context, TYPES_UPDATED, response.server_time)
    }

    private fun updateAdventures() {
        val since = AppSettings.getLong(context, ADVENTURES_UPDATED, 0L)
        var cursor: String? = null
        var serverTime = since
        do {
            val page = await<AdventureMinDataResponse> { AdventureApi.getAdventureMinData(since, cursor, it) } ?: break
            write { realm ->
                page.adventures?.forEach { storeAdventure(it, realm) }
                page.deleted?.forEach { id ->
                    // Only server copies go; the user's own local adventures stay.
                    realm.where(Adventure::class.java).equalTo("id", id).equalTo("local", false)
                        .findAll().deleteAllFromRealm()
                }
            }
            serverTime = page.server_time
            cursor = nextCursor(cursor, page.cursor, page.adventures?.size ?: 0)
        } while (cursor != null)
        AppSettings.setLongValue(context, ADVENTURES_UPDATED, serverTime)
    }

    /**
     * An adventure already stored keeps its primary key and what only the app holds (details,
     * routes, comments, local and uploaded flags); the rest is the server's.
     */
    private fun storeAdventure(adventure: Adventure, realm: Realm) {
        val stored = realm.where(Adventure::class.java).equalTo("id", adventure.id).findFirst()
        if (stored != null) {
            if (stored.isLocal) {
                return
            }
            adventure.primaryKeyId = stored.primaryKeyId
            adventure.adventureDetails = stored.adventureDetails
            adventure.comments = stored.comments
            adventure.isUploaded = stored.isUploaded
            adventure.popularity = stored.popularity
        }
        val types = RealmList<AdventureType>()
        adventure.adventureTypeIds?.forEach { id ->
            realm.where(AdventureType::class.java).equalTo("id", id).findFirst()?.let { types.add(it) }
        }
        adventure.adventureTypes = types
        adventure.primaryAdventureType = realm.where(AdventureType::class.java)
            .equalTo("id", adventure.primaryTypeId).findFirst()
        adventure.cleanUpAdventureTypeList()
        try {
            Adventure.initRealmLists(adventure, realm)
        } catch (e: NullPointerException) {
            // Sent without feature ids: the adventure keeps no features.
        }
        // initSearchKeys resets the search name, so the stored routes are added back after it.
        adventure.initSearchKeys()
        adventure.routes = RealmList()
        stored?.routes?.forEach { adventure.addRoute(it) }
        realm.copyToRealmOrUpdate(adventure)
    }

    private fun updateAdventurePopularities() {
        val since = AppSettings.getLong(context, ADVENTURE_POPULARITIES_UPDATED, 0L)
        var cursor: String? = null
        var serverTime = since
        do {
            val page = await<AdventurePopularitiesResponse> { AdventureApi.getAdventurePopularities(since, cursor, it) } ?: break
            write { realm ->
                page.popularities?.forEach { (id, popularity) ->
                    realm.where(Adventure::class.java).equalTo("id", id).findFirst()?.popularity = popularity
                }
            }
            serverTime = page.server_time
            cursor = nextCursor(cursor, page.cursor, page.popularities?.size ?: 0)
        } while (cursor != null)
        AppSettings.setLongValue(context, ADVENTURE_POPULARITIES_UPDATED, serverTime)
    }

    private fun updateRoutes() {
        val since = AppSettings.getLong(context, ROUTES_UPDATED, 0L)
        var cursor: String? = null
        var serverTime = since
        do {
            val page = await<RoutesResponse> { AdventureApi.getAdventureRoutes(since, cursor, it) } ?: break
            write { realm ->
                page.routes?.forEach { storeRoute(it, realm) }
                page.deleted?.forEach { id ->
                    realm.where(Route::class.java).equalTo("id", id).equalTo("local", false)
                        .findAll().deleteAllFromRealm()
                }
            }
            serverTime = page.server_time
            cursor = nextCursor(cursor, page.cursor, page.routes?.size ?: 0)
        } while (cursor != null)
        AppSettings.setLongValue(context, ROUTES_UPDATED, serverTime)
    }

    /**
     * Same rule as storeAdventure; a new route is also added to its adventure's route list.
     */
    private fun storeRoute(route: Route, realm: Realm) {
        val stored = realm.where(Route::class.java).equalTo("id", route.id).findFirst()
        if (stored != null) {
            if (stored.isLocal) {
                return
            }
            route.primaryKeyId = stored.primaryKeyId
            route.routeDetails = stored.routeDetails
            route.setComments(stored.comments)
            route.isUploaded = stored.isUploaded
            route.popularity = stored.popularity
        }
        route.initRealmListsWithinTrasaction()
        route.primaryRouteType = realm.where(AdventureType::class.java).equalTo("id", route.routeType).findFirst()
        val managed = realm.copyToRealmOrUpdate(route)
        if (stored == null) {
            realm.where(Adventure::class.java).equalTo("id", route.adventureId).findFirst()?.addRoute(managed)
        }
    }

    private fun updateRoutePopularities() {
        val since = AppSettings.getLong(context, ROUTE_POPULARITIES_UPDATED, 0L)
        var cursor: String? = null
        var serverTime = since
        do {
            val page = await<RoutePopularitiesResponse> { AdventureApi.getRoutePopularities(since, cursor, it) } ?: break
            write { realm ->
                page.popularities?.forEach { (id, popularity) ->
                    realm.where(Route::class.java).equalTo("id", id).findFirst()?.popularity = popularity
                }
            }
            serverTime = page.server_time
            cursor = nextCursor(cursor, page.cursor, page.popularities?.size ?: 0)
        } while (cursor != null)
        AppSettings.setLongValue(context, ROUTE_POPULARITIES_UPDATED, serverTime)
    }

    /**
     * The next page is asked for only while the server hands out a new, non-empty cursor with a
     * non-empty page, so a server that repeats its cursor cannot keep the worker looping.
     */
    private fun nextCursor(previous: String?, next: String?, pageSize: Int): String? =
        if (next.isNullOrEmpty() || next == previous || pageSize == 0) null else next

    /** Runs block in one transaction on this thread's own Realm instance, then closes it. */
    private fun write(block: (Realm) -> Unit) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.executeTransaction { block(it) }
        } finally {
            realm.close()
        }
    }

    /**
     * The API calls answer on the main thread; the worker's own thread waits here for the answer.
     * A failure or no answer in time throws, so doWork asks for a retry.
     */
    private fun <T> await(call: (ApiCallback<T>) -> Subscription): T? {
        val latch = CountDownLatch(1)
        var result: T? = null
        var failure: Throwable? = null
        val subscription = call(object : ApiCallback<T> {
            override fun onSuccess(responseObject: T) {
                result = responseObject
                latch.countDown()
            }

            override fun onFailure(throwable: Throwable?) {
                failure = throwable ?: Exception("API call failed")
                latch.countDown()
            }
        })
        if (!latch.await(CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            subscription.unsubscribe()
            throw TimeoutException("No answer in $CALL_TIMEOUT_SECONDS seconds")
        }
        failure?.let { throw it }
        return result
    }

    companion object {
        private const val CALL_TIMEOUT_SECONDS = 180L
        private const val TYPES_UPDATED = "DB_UPDATE_TYPES_SERVER_TIME"
        private const val ADVENTURES_UPDATED = "DB_UPDATE_ADVENTURES_SERVER_TIME"
        private const val ADVENTURE_POPULARITIES_UPDATED = "DB_UPDATE_ADVENTURE_POPULARITIES_SERVER_TIME"
        private const val ROUTES_UPDATED = "DB_UPDATE_ROUTES_SERVER_TIME"
        private const val ROUTE_POPULARITIES_UPDATED = "DB_UPDATE_ROUTE_POPULARITIES_SERVER_TIME"
    }
}
