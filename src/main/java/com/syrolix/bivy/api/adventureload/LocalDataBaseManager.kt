/*
 * Makes sure the local Realm database holds places and a keyword search index built from them. If
 * places are already stored, loadLocalDatabase completes at once, building the keywords first if
 * there are none. Otherwise it logs the empty state to FirebaseLog, downloads places through
 * PlacesApi, saves them in one transaction, builds the keywords, and then completes.
 * scheduleDatabaseUpdate separately registers a daily background update worker. The keyword
 * builder has two forms: one manages its own Realm transaction, and the other writes into a Realm
 * that the caller supplies.
 */
package com.syrolix.bivy.api.adventureload

import android.os.Bundle
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.PlacesApi
import com.syrolix.bivy.app.AppRealm.getRealm
import com.syrolix.bivy.helper.FirebaseLog
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.KeywordSearchEntity
import com.syrolix.bivy.model.Place
import com.syrolix.bivy.model.PlacesResponse
import com.syrolix.bivy.model.Route
import io.realm.Realm
import rx.Completable
import rx.CompletableSubscriber
import splitties.init.appCtx
import java.util.concurrent.TimeUnit

object LocalDataBaseManager {
    private val TAG = LocalDataBaseManager::class.java.simpleName

    /**
     * Completes without any network call when at least one Place is stored. Checking the keywords
     * here means an index missing from an earlier run still gets built.
     */
    fun loadLocalDatabase(): Completable{
        return Completable.create { subscriber ->
            if (getRealm().where(Place::class.java).isValid
                    && getRealm().where(Place::class.java).findAll().size > 0) {
                Log.d(TAG, "loadPlaces. Message: Load places from local data source.")

                if (!areKeywordSet()) {
                    Log.d(TAG, "Keywords not set!")
                    setKeywordDataInRealm()
                } else {
                    Log.d(TAG, "Keywords already set!")
                }

                subscriber.onCompleted()
            } else {

                // Records the Place query's validity and count so the log shows why the download
                // path was taken.
                val bundle = Bundle()
                bundle.putString("method", "loadLocalDatabase")
                bundle.putString("message", "Is Place valid: ${getRealm().where(Place::class.java).isValid}. " +
                        "Place size: ${getRealm().where(Place::class.java).findAll().size}")
                FirebaseLog.log(LocalDataBaseManager::class.java.simpleName,
                        bundle)


                // Hands over the subscriber, so this Completable ends with the download's success
                // or error.
                loadPlacesIfEmpty(subscriber)
            }
        }
    }

    /**
     * Runs UpdateDataBaseWorker every 24 hours, first after a 30-second delay. It only runs while
     * the network is connected and neither battery nor storage is low. The unique name with KEEP
     * means repeat calls leave an existing schedule untouched instead of restarting it.
     */
    fun scheduleDatabaseUpdate() {

        val workManager = WorkManager.getInstance(appCtx)
        val workConstraints = Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresStorageNotLow(true)
                .build()

        val periodicWorkRequest = PeriodicWorkRequest.Builder(UpdateDataBaseWorker::class.java, 24, TimeUnit.HOURS)
                .setConstraints(workConstraints).setInitialDelay(30, TimeUnit.SECONDS).build()

        workManager.enqueueUniquePeriodicWork(
                "updateDatabase",
                ExistingPeriodicWorkPolicy.KEEP,
                periodicWorkRequest
        )
    }

    /**
     * True only when at least one KeywordSearchEntity is stored.
     */
    private fun areKeywordSet(): Boolean {
        return getRealm().where(KeywordSearchEntity::class.java).isValid && getRealm().where(KeywordSearchEntity::class.java).findAll().size > 0
    }

    private fun loadPlacesIfEmpty(completableSubscriber: CompletableSubscriber) {
        // Subscribes to a Completable, which emits no items, so onNext below only exists to
        // satisfy the Subscriber type.
        loadPlaces().subscribe(object : rx.Subscriber<Any>() {
            override fun onCompleted() {
                Log.d(TAG, "loadComplete")
                // Builds the keywords after the places are saved, so the new places are included
                // in the index.
                if (!areKeywordSet()) {
                    Log.d(TAG, "Keywords not set!")
                    setKeywordDataInRealm()
                } else {
                    Log.d(TAG, "Keywords already set!")
                }
                completableSubscriber.onCompleted()
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, "loadError")
                completableSubscriber.onError(e)
            }

            override fun onNext(t: Any?) {
                Log.d(TAG, "loadNext")
            }
        })
    }

    private fun loadPlaces(): Completable {
        return Completable.create { subscriber ->
            Log.d(TAG, "loadPlaces. Message: Download places.")
            // A failed request is passed on as the Completable's error.
            PlacesApi.getPlaces(object : ApiCallback<PlacesResponse> {
                override fun onFailure(throwable: Throwable?) {
                    Log.d(TAG, "loadPlaces#onFailure")
                    subscriber.onError(throwable)
                }

                override fun onSuccess(responseObject: PlacesResponse?) {
                    if (responseObject == null) {
                        return
                    }

                    // Opens its own default Realm instance and writes every downloaded place in
                    // one transaction. copyToRealmOrUpdate overwrites stored places that have the
                    // same primary key.
                    val realm = Realm.getDefaultInstance()
                    realm.beginTransaction()
                    for (place in responseObject.places) {
                        realm.copyToRealmOrUpdate(place)
                    }
                    Log.d(TAG, "loadPlaces#onSuccess. Message: Places downloaded successfully.")
                    realm.commitTransaction()

                    realm.close()

                    // Signals completion only after commit and close, so later steps read the
                    // saved places.
                    subscriber.onCompleted()
                }
            })
        }
    }

    /**
     * Gives one KeywordSearchEntity per adventure, place and route, each linking to its source and
     * copying its name. Ids restart at 1 and are assigned in that order. For example, 2
     * adventures, 3 places and 1 route get ids 1–2, 3–5 and 6.
     */
    fun setKeywordDataInRealm() {
        Log.d(TAG, "setKeywordDataInRealm")

        val realm = Realm.getDefaultInstance()

        // executeTransaction commits all keywords together and cancels the whole write if an
        // exception is thrown.
        realm.executeTransaction {
            var idCounter = 0L
            val allAdventures = it.where(Adventure::class.java).findAll()

            if (allAdventures.size > 0) {
                for (adventure in allAdventures) {
                    val keyword = KeywordSearchEntity()
                    keyword.adventure = adventure
                    keyword.id = ++idCounter
                    keyword.name = adventure.name

                    it.copyToRealmOrUpdate(keyword)
                }
            }

            val allPlaces = it.where(Place::class.java).findAll()

            if (allPlaces.size > 0) {
                for (place in allPlaces) {
                    val keyword = KeywordSearchEntity()
                    keyword.place = place
                    keyword.id = ++idCounter
                    keyword.name = place.name

                    it.copyToRealmOrUpdate(keyword)
                }
            }

            val allRoutes = it.where(Route::class.java).findAll()

            if (allRoutes.size > 0) {
                for (route in allRoutes) {
                    val keyword = KeywordSearchEntity()
                    keyword.route = route
                    keyword.id = ++idCounter
                    keyword.name = route.name

                    it.copyToRealmOrUpdate(keyword)
                }
            }
        }

        // Releases the instance opened at the start of this method.
        realm.close()
    }

    /**
     * Uses the same numbering as the other form but does not open, close or begin a transaction.
     * The caller's Realm must already be in a write transaction, because copyToRealmOrUpdate
     * requires one.
     */
    fun setKeywordDataInRealm(realmInstance: Realm) {
        Log.d(TAG, "setKeywordDataInRealm")

        var idCounter = 0L
        val allAdventures = realmInstance.where(Adventure::class.java).findAll()

        if (allAdventures.size > 0) {
            for (adventure in allAdventures) {
                val keyword = KeywordSearchEntity()
                keyword.adventure = adventure
                keyword.id = ++idCounter
                keyword.name = adventure.name

                realmInstance.copyToRealmOrUpdate(keyword)
            }
        }

        val allPlaces = realmInstance.where(Place::class.java).findAll()

        if (allPlaces.size > 0) {
            for (place in allPlaces) {
                val keyword = KeywordSearchEntity()
                keyword.place = place
                keyword.id = ++idCounter
                keyword.name = place.name

                realmInstance.copyToRealmOrUpdate(keyword)
            }
        }

        val allRoutes = realmInstance.where(Route::class.java).findAll()

        if (allRoutes.size > 0) {
            for (route in allRoutes) {
                val keyword = KeywordSearchEntity()
                keyword.route = route
                keyword.id = ++idCounter
                keyword.name = route.name

                realmInstance.copyToRealmOrUpdate(keyword)
            }
        }
    }
}
