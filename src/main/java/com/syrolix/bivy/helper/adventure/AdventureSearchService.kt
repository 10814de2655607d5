/*
 * Keeps the app-wide adventure search filter in memory: adventure types loaded from Realm and
 * keyed by name, colour-grouped display lists of those same instances, and a map of features keyed
 * by id. Each type and feature carries two flags, isSelected for edits in progress and isActive
 * for the filter in force, and convertActiveToSelected and convertSelectedToActive copy one flag
 * into the other. initData must run before the many members that dereference sAllAdventureTypes
 * with !!, while several group getters call it lazily. updateQuery hands the active types, active
 * features, difficulty range and quality rating to the AdventureQuery singleton. The deprecated
 * private phase methods form a keyword fallback chain: geocode the keyword, then look up a POI,
 * then fit the map to all adventures.
 */
package com.syrolix.bivy.helper.adventure

import android.location.Address
import android.util.Log
import com.syrolix.bivy.R
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.SearchApi
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.BivyApplication
import com.syrolix.bivy.fragment.map.MapController
import com.syrolix.bivy.helper.GeoCodeHelper
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.AdventureQuery
import com.syrolix.bivy.model.AdventureType
import com.syrolix.bivy.model.Feature
import com.syrolix.bivy.model.KeywordSearchEntity
import com.syrolix.bivy.model.Poi
import io.realm.Case
import io.realm.RealmList
import io.realm.RealmResults
import java.io.IOException

object AdventureSearchService {

    /**
     * Written only through setDifficultyRange. updateQuery reads this pair and applies it only
     * when exactly one adventure type is active.
     */
    var difficultyLow: Int = 0
        private set
    var difficultyHigh: Int = 0
        private set
    /**
     * Search keyword read by the deprecated phase methods below.
     */
    val keyword: String? = null
    /**
     * Publicly writable minimum quality rating, passed to queryQuality on every updateQuery call.
     */
    var qualityRating: Int = 0

    /**
     * The colour groups are filled by initAdventureTypeForDisplay with the same instances stored
     * in sAllAdventureTypes, so a flag changed through a group is also seen through the map.
     */
    private var sGreenAdventureTypes: ArrayList<AdventureType>? = null
    private var sBlueAdventureTypes: ArrayList<AdventureType>? = null
    private var sRedAdventureTypes: ArrayList<AdventureType>? = null
    private var sBrownAdventureTypes: ArrayList<AdventureType>? = null
    /**
     * Holds Rock Climbing, Bouldering and Aid Climbing, each when present. isRouteType and
     * handleRouteTypeClick match against it by id.
     */
    private var sRouteTypes: ArrayList<AdventureType>? = null
    /**
     * The green, blue, red and brown groups joined in that order. Types that appear in no group
     * are left out of this list.
     */
    private var sAllAdventureTypesArrayList: ArrayList<AdventureType>? = null
    /**
     * Keyed by AdventureType.name and looked up with literal names such as "Hiking". Every loaded
     * type is included, grouped or not, so the active and selected getters count all of them.
     */
    private var sAllAdventureTypes: HashMap<String, AdventureType>? = null

    /**
     * Built from copyFromRealm, so its values are unmanaged in-memory copies, and setting isActive
     * or isSelected on them does not write back to Realm.
     */
    private var allFeatures: HashMap<Long, Feature> = HashMap<Long, Feature>()
    /**
     * The managed query result from which allFeatures was copied. Kept after initFeatures returns.
     */
    private var allFeaturesRealm: RealmResults<Feature>? = null

    /**
     * getAdventureCategory falls back to climb when a type has no category.
     */
    enum class AdventureCategory {
        trail, waterways, climb, offroad
    }

    /**
     * Rebuilt on each read by scanning every feature through activeFeatures. The ids come out in
     * HashMap iteration order.
     */
    private val activeFeatureIds: ArrayList<Long>
        get() {
            val featureIds = ArrayList<Long>()
            for (feature in activeFeatures) {
                featureIds.add(feature.id)
            }
            return featureIds
        }

    /**
     * A new list on each read. Its order follows the HashMap, not the order of ids.
     */
    val activeFeatures: ArrayList<Feature>
        get() {
            val activeFeatures = ArrayList<Feature>()
            for (feature in allFeatures.values) {
                if (feature.isActive) {
                    activeFeatures.add(feature)
                }
            }
            return activeFeatures
        }

    /**
     * Joins non-null feature names with ", ". For example, [A, null, B] gives "A, B". A null or
     * empty list gives an empty string.
     */
    fun getFeaturesText(features: List<Feature?>?): String {
        var featuresText = ""

        if (features != null) {
            for (feature in features) {
                if (feature != null) {
                    if (featuresText.isNotEmpty()) {
                        featuresText = "$featuresText, ${feature.name}"
                    } else {
                        featuresText = "$featuresText${feature.name}"
                    }
                }
            }
        }

        return featuresText
    }

    /**
     * Changes only the active flags of features. Adventure types are left alone.
     */
    fun setAllFeaturesActive(active: Boolean) {
        for (feature in allFeatures.values) {
            feature.isActive = active
        }
    }

    /**
     * Loads the cache first if needed. It then copies the applied filter into the editing flags,
     * so selection edits start from what is currently in force.
     */
    fun convertActiveToSelected() {
        if (sAllAdventureTypes == null) {
            initData()
        }
        for (type in sAllAdventureTypes!!.values) {
            type.isSelected = type.isActive
        }
        for (feature in allFeatures.values) {
            feature.isSelected = feature.isActive
        }
    }

    /**
     * Commits the editing flags as the applied filter. The !! requires initData to have run
     * already. Before that, allFeatures is empty and its loop does nothing.
     */
    fun convertSelectedToActive() {
        for (type in sAllAdventureTypes!!.values) {
            type.isActive = type.isSelected
        }
        for (feature in allFeatures.values) {
            feature.isActive = feature.isSelected
        }
    }

    /**
     * Throws if initData has not run. Iteration order follows the name-keyed HashMap.
     */
    val activeAdventureTypes: ArrayList<AdventureType>
        get() {
            val result = ArrayList<AdventureType>()

            for (type in sAllAdventureTypes!!.values) {
                if (type.isActive) {
                    result.add(type)
                }
            }

            return result
        }

    /**
     * Unlike activeAdventureTypes, this returns an empty list when the cache is not loaded,
     * instead of throwing.
     */
    val selectedAdventureTypes: ArrayList<AdventureType>
        get() {
            val result = ArrayList<AdventureType>()

            if (sAllAdventureTypes != null) {
                for (type in sAllAdventureTypes!!.values) {
                    if (type.isSelected) {
                        result.add(type)
                    }
                }
            }

            return result
        }

    /**
     * Keeps the input order and keeps duplicates.
     */
    fun getAdventureTypeIds(adventureTypes: ArrayList<AdventureType>): ArrayList<Long> {
        val ids = ArrayList<Long>()
        for (adv in adventureTypes) {
            ids.add(adv.id)
        }
        return ids
    }

    /**
     * A linear scan by id. It returns null when no cached type has that id.
     */
    fun getAdventureTypesFromId(adventureTypeId: Long): AdventureType? {
        var result: AdventureType? = null
        for (adv in sAllAdventureTypes!!.values) {
            if (adventureTypeId == adv.id) {
                result = adv
                break
            }
        }
        return result
    }

    /**
     * The outer loop runs over the cache, so the result follows HashMap order, not the order of
     * the ids given. An id listed twice in the input adds its type twice, and unknown ids are
     * skipped.
     */
    fun getAdventureTypesFromIds(adventureTypeIds: List<Long>): RealmList<AdventureType> {
        val advs = RealmList<AdventureType>()
        for (adv in sAllAdventureTypes!!.values) {
            for (id in adventureTypeIds) {
                if (id == adv.id) {
                    advs.add(adv)
                }
            }
        }
        return advs
    }

    /**
     * Loads lazily. It is still empty, not null, when Realm held no types.
     */
    val allAdventureTypes: ArrayList<AdventureType>?
        get() {
            if (sAllAdventureTypesArrayList == null) {
                initData()
            }
            return sAllAdventureTypesArrayList
        }

    /**
     * Builds the green, blue and brown groups whole, then adds six climbing-type entries one by
     * one by name. "Climbing Routes" and any type outside these names are left out. This getter
     * does not call initData, so before loading the result is empty.
     */
    val allAdventureTypesForTrack: List<AdventureType>
        get() {
            val adventures = ArrayList<AdventureType>()
            if (sGreenAdventureTypes != null) {
                adventures.addAll(sGreenAdventureTypes!!)
            }
            if (sBlueAdventureTypes != null) {
                adventures.addAll(sBlueAdventureTypes!!)
            }
            if (sBrownAdventureTypes != null) {
                adventures.addAll(sBrownAdventureTypes!!)
            }

            if (sAllAdventureTypes != null) {
                val rockClimbing = sAllAdventureTypes!!["Rock Climbing"]
                if (rockClimbing != null) {
                    adventures.add(rockClimbing)
                }
                val bouldering = sAllAdventureTypes!!["Bouldering"]
                if (bouldering != null) {
                    adventures.add(bouldering)
                }
                val aidClimbing = sAllAdventureTypes!!["Aid Climbing"]
                if (aidClimbing != null) {
                    adventures.add(aidClimbing)
                }
                val mountaineering = sAllAdventureTypes!!["Mountaineering"]
                if (mountaineering != null) {
                    adventures.add(mountaineering)
                }
                val backcountrySkiing = sAllAdventureTypes!!["Backcountry Skiing"]
                if (backcountrySkiing != null) {
                    adventures.add(backcountrySkiing)
                }
                val canyoneering = sAllAdventureTypes!!["Canyoneering"]
                if (canyoneering != null) {
                    adventures.add(canyoneering)
                }
            }

            return adventures
        }

    /**
     * Loads lazily, like the other group getters.
     */
    val blueAdventureTypes: ArrayList<AdventureType>?
        get() {
            if (sBlueAdventureTypes == null) {
                initData()
            }
            return sBlueAdventureTypes
        }

    /**
     * Throws if the cache is not loaded. It returns null when no type is named "Camping".
     */
    fun getCampingAdventureTypes(): AdventureType? {
        return sAllAdventureTypes!!["Camping"]
    }

    /**
     * Swaps each given type for the cached instance with the same name, so the result carries the
     * cache's flags and icon ids. Names with no cached match are dropped, and so is everything
     * when the cache is not loaded.
     */
    fun getCopyAdvTypes(adventureTypes: RealmList<AdventureType>): ArrayList<AdventureType> {
        val retTypes = ArrayList<AdventureType>()
        for (adv in adventureTypes) {
            if (sAllAdventureTypes != null) {
                val t = sAllAdventureTypes!![adv.name]
                if (t != null) {
                    retTypes.add(t)
                }
            }
        }

        return retTypes
    }

    /**
     * A null list gives an empty result. Unknown ids are skipped, and the rest keep the input
     * order.
     */
    fun getFeaturesFromIds(featureIds: List<Long>?): ArrayList<Feature> {
        val result = ArrayList<Feature>()
        if (featureIds == null) {
            return result
        }

        for (id in featureIds) {
            val feature = allFeatures[id]
            if (feature != null) {
                result.add(feature)
            }
        }

        return result
    }

    /**
     * Loads lazily, like the other group getters.
     */
    fun getGreenAdventureTypes(): ArrayList<AdventureType>? {
        if (sGreenAdventureTypes == null) {
            initData()
        }
        return sGreenAdventureTypes
    }

    /**
     * Loads lazily, like the other group getters.
     */
    val redAdventureTypes: ArrayList<AdventureType>?
        get() {
            if (sRedAdventureTypes == null) {
                initData()
            }
            return sRedAdventureTypes
        }

    /**
     * Loads lazily, like the other group getters.
     */
    val brownAdventureTypes: ArrayList<AdventureType>?
        get() {
            if (sBrownAdventureTypes == null) {
                initData()
            }
            return sBrownAdventureTypes
        }

    /**
     * Ids of features whose isSelected flag is set, in HashMap order.
     */
    val selectedFeatureIds: ArrayList<Long>
        get() {
            val features = ArrayList<Long>()
            for (f in selectedFeatures) {
                features.add(f.id)
            }
            return features
        }

    /**
     * Clears every selection, then selects the given ids. Each string must parse as a Long and
     * name a loaded feature; otherwise toLong or the !! throws after the clear has already
     * happened.
     */
    fun setFeaturesSelected(selectedIds: ArrayList<String>) {
        setAllFeaturesSelected(false)
        for (f in selectedIds) {
            val feature = allFeatures[f.toLong()]
            feature!!.isSelected = true
        }
    }

    /**
     * A new list on each read, taken from the editing flag rather than the active one.
     */
    val selectedFeatures: ArrayList<Feature>
        get() {
            val selectedFeatures = ArrayList<Feature>()
            for (feature in allFeatures.values) {
                if (feature.isSelected) {
                    selectedFeatures.add(feature)
                }
            }
            return selectedFeatures
        }

    /**
     * Same ids as selectedFeatureIds, but as strings. This matches the input format of
     * setFeaturesSelected, so the two round-trip.
     */
    val selectedFeaturesString: ArrayList<String>
        get() {
            val list = ArrayList<String>()
            for (feature in selectedFeatures) {
                list.add("" + feature.id)
            }
            return list
        }

    /**
     * Intersects the feature ids of all selected types and clears isSelected on every feature that
     * falls outside the intersection. Example: type A has features {1,2,3} and type B has {2,3,4}.
     * A seeds [1,2,3]. B keeps 2 and 3, deselects 4 because it is not in the running set, and then
     * deselects 1 because B lacks it. The result is [2,3]. With no type selected, the result is
     * empty.
     */
    fun getAllFeaturesForSelectedAdventureTypesAndUpdateState(): ArrayList<Feature> {
        val advTypes = selectedAdventureTypes

        var retFeatures = ArrayList<Feature>()
        for (i in advTypes.indices) {
            val adv = advTypes[i]
            val advFeatureIds = adv.featureIds
            val featuresForAdvType = ArrayList<Feature>()
            for (id in advFeatureIds) {
                val f = allFeatures[id]
                // The first type seeds the running set. Each later type keeps only features
                // already in that set, and features whose id is not loaded are ignored.
                if (i == 0 || retFeatures.contains(f)) {
                    if (f != null) {
                        featuresForAdvType.add(f)
                    }
                } else {
                    // A later type's feature that is not shared by the earlier types is
                    // deselected.
                    f?.isSelected = false
                }
            }
            // A feature in the running set that this type does not have drops out of the
            // intersection, so it is deselected too.
            for (f in retFeatures) {
                if (!featuresForAdvType.contains(f)) {
                    f.isSelected = false
                }
            }

            // Replaces the running set, so the final order follows the last type's featureIds.
            retFeatures = ArrayList<Feature>(featuresForAdvType)
        }

        return retFeatures
    }

    /**
     * Returns the single selected type. It returns as soon as a second selected type is found, so
     * zero or two or more selections both give null. It throws if the cache is not loaded.
     */
    val singleTypeSelected: AdventureType?
        get() {
            var type: AdventureType? = null

            for (t in sAllAdventureTypes!!.values) {
                if (t.isSelected) {
                    if (type == null) {
                        type = t
                    } else {
                        return null
                    }
                }
            }

            return type
        }

    /**
     * Direct access to the name-keyed cache. This is null until initData runs.
     */
    fun getsAllAdventureTypes(): HashMap<String, AdventureType>? {
        return sAllAdventureTypes
    }

    /**
     * Makes "Climbing Routes" active when the clicked type's id matches a route type, and inactive
     * otherwise. It needs the cache loaded and a "Climbing Routes" entry present, or a !! throws.
     */
    fun handleRouteTypeClick(routeAdventureType: AdventureType) {
        for (type in sRouteTypes!!) {
            if (type.id == routeAdventureType.id) {
                sAllAdventureTypes!!["Climbing Routes"]!!.isActive = true
                return
            }
        }

        sAllAdventureTypes!!["Climbing Routes"]!!.isActive = false
    }

    /**
     * Order matters here: the cache must be loaded before updateQuery reads the active types and
     * features.
     */
    fun initAndQueryPerformanceCache() {

        initData()

        // Runs before the keyword warm-up query, and both run before updateQuery.
        AdventureQuery.getInstance().performanceCacheQuery()

        // Runs a keyword query once so later keyword searches are faster
        AppRealm.getRealm()
                .where(KeywordSearchEntity::class.java)
                .contains("name", "a", Case.INSENSITIVE)
                .findAll()

        // Right after initData every type is active, so this sends every loaded type id to the
        // query.
        updateQuery()

    }

    /**
     * Rebuilds everything from Realm on each call. Earlier selections and active flags on types
     * are lost, every type becomes active, and features are re-copied with the flags stored in
     * Realm.
     */
    fun initData() {
        sAllAdventureTypes = HashMap()
        // copyFromRealm returns unmanaged copies, so the flags set on them below stay in memory.
        var realmAdventureTypes: List<AdventureType>? = AppRealm.getRealm().copyFromRealm(AppRealm.getRealm().where(AdventureType::class.java).findAll())
        // An empty type table triggers a reset from the zipped database and a re-init, followed by
        // one more read. If that read is also empty, the map stays empty and the groups come out
        // empty.
        if (realmAdventureTypes == null || realmAdventureTypes.isEmpty()) {
            Log.d("Error", "Adventure types missing")
            AppRealm.resetRealmWithZippedDb(AppRealm.config, BivyApplication.getBivyApplicationContext())
            AppRealm.init(BivyApplication.getBivyApplicationContext())

            realmAdventureTypes = AppRealm.getRealm().copyFromRealm(AppRealm.getRealm().where(AdventureType::class.java).findAll())
        }
        if (realmAdventureTypes != null) {
            for (realmAdv in realmAdventureTypes) {
                // Keyed by name. If two types share a name, the later one replaces the earlier.
                sAllAdventureTypes?.put(realmAdv.name, realmAdv)
                // Starting with every type active means a fresh load applies no type restriction.
                realmAdv.isActive = true
            }
        }

        // The groups depend on the map filled above, and features load last.
        initAdventureTypeForDisplay()
        initFeatures()
    }

    /**
     * Builds the four colour groups from fixed names, skipping any name that is not loaded, then
     * sets three icon resource ids on each known type and builds the route list and the combined
     * list.
     */
    private fun initAdventureTypeForDisplay() {
        sGreenAdventureTypes = ArrayList()
        val hiking = sAllAdventureTypes?.get("Hiking")
        if (hiking != null) {
            sGreenAdventureTypes?.add(hiking)
        }
        val roadBiking = sAllAdventureTypes?.get("Road Biking")
        if (roadBiking != null) {
            sGreenAdventureTypes?.add(roadBiking)
        }
        val mountainBiking = sAllAdventureTypes?.get("Mountain Biking")
        if (mountainBiking != null) {
            sGreenAdventureTypes?.add(mountainBiking)
        }
        val trailRunning = sAllAdventureTypes?.get("Trail Running")
        if (trailRunning != null) {
            sGreenAdventureTypes?.add(trailRunning)
        }
        val xcSkiing = sAllAdventureTypes?.get("Cross-Country Skiing")
        if (xcSkiing != null) {
            sGreenAdventureTypes?.add(xcSkiing)
        }
        val snowshoeing = sAllAdventureTypes?.get("Snowshoeing")
        if (snowshoeing != null) {
            sGreenAdventureTypes?.add(snowshoeing)
        }
        val camping = sAllAdventureTypes?.get("Camping")
        if (camping != null) {
            sGreenAdventureTypes?.add(camping)
        }

        sBlueAdventureTypes = ArrayList()
        val canoeing = sAllAdventureTypes?.get("Canoeing")
        if (canoeing != null) {
            sBlueAdventureTypes?.add(canoeing)
        }
        val kayaking = sAllAdventureTypes?.get("Kayaking")
        if (kayaking != null) {
            sBlueAdventureTypes?.add(kayaking)
        }
        val seaKayaking = sAllAdventureTypes?.get("Sea Kayaking")
        if (seaKayaking != null) {
            sBlueAdventureTypes?.add(seaKayaking)
        }
        val rafting = sAllAdventureTypes?.get("Rafting")
        if (rafting != null) {
            sBlueAdventureTypes?.add(rafting)
        }

        sRedAdventureTypes = ArrayList()
        val rockClimbing = sAllAdventureTypes?.get("Rock Climbing")
        if (rockClimbing != null) {
            sRedAdventureTypes?.add(rockClimbing)
        }
        val mountaineering = sAllAdventureTypes?.get("Mountaineering")
        if (mountaineering != null) {
            sRedAdventureTypes?.add(mountaineering)
        }
        val backcountrySkiing = sAllAdventureTypes?.get("Backcountry Skiing")
        if (backcountrySkiing != null) {
            sRedAdventureTypes?.add(backcountrySkiing)
        }
        val canyoneering = sAllAdventureTypes?.get("Canyoneering")
        if (canyoneering != null) {
            sRedAdventureTypes?.add(canyoneering)
        }
        val aidClimbing = sAllAdventureTypes?.get("Aid Climbing")
        if (aidClimbing != null) {
            sRedAdventureTypes?.add(aidClimbing)
        }
        val bouldering = sAllAdventureTypes?.get("Bouldering")
        if (bouldering != null) {
            sRedAdventureTypes?.add(bouldering)
        }
        // Looked up only so it can be given icons. It is put in no group, so it stays out of
        // allAdventureTypes and the other group lists but remains in the map.
        val climbingRoutes = sAllAdventureTypes?.get("Climbing Routes")

        sBrownAdventureTypes = ArrayList()
        val suv = sAllAdventureTypes?.get("SUV")
        if (suv != null) {
            sBrownAdventureTypes?.add(suv)
        }
        val utv = sAllAdventureTypes?.get("UTV")
        if (utv != null) {
            sBrownAdventureTypes?.add(utv)
        }
        val atv = sAllAdventureTypes?.get("ATV")
        if (atv != null) {
            sBrownAdventureTypes?.add(atv)
        }
        val motorcycle = sAllAdventureTypes?.get("Motorcycle")
        if (motorcycle != null) {
            sBrownAdventureTypes?.add(motorcycle)
        }
        val snowmobile = sAllAdventureTypes?.get("Snowmobile")
        if (snowmobile != null) {
            sBrownAdventureTypes?.add(snowmobile)
        }

        // The large, large-dark and grey icon assignments all happen between this beginTransaction
        // and the commitTransaction below.
        AppRealm.getRealm().beginTransaction()

        if (trailRunning != null) {
            trailRunning.iconId = R.drawable.icon_trailrunning_lg
        }
        if (roadBiking != null) {
            roadBiking.iconId = R.drawable.icon_roadbike_lg
        }
        if (hiking != null) {
            hiking.iconId = R.drawable.icon_hiking_lg
        }
        if (mountainBiking != null) {
            mountainBiking.iconId = R.drawable.icon_mtnbike_lg
        }
        if (camping != null) {
            camping.iconId = R.drawable.icon_camping_lg
        }
        if (snowshoeing != null) {
            snowshoeing.iconId = R.drawable.icon_snowshoeing_lg
        }
        if (xcSkiing != null) {
            xcSkiing.iconId = R.drawable.icon_skiing_lg
        }

        if (rafting != null) {
            rafting.iconId = R.drawable.icon_rafting_lg
        }
        if (seaKayaking != null) {
            seaKayaking.iconId = R.drawable.icon_2kayaking_lg
        }
        if (kayaking != null) {
            kayaking.iconId = R.drawable.icon_kayaking_lg
        }
        if (canoeing != null) {
            canoeing.iconId = R.drawable.icon_canoeing_lg
        }

        if (canyoneering != null) {
            canyoneering.iconId = R.drawable.icon_canyoneering_lg
        }
        if (backcountrySkiing != null) {
            backcountrySkiing.iconId = R.drawable.icon_backcountry_lg
        }
        if (mountaineering != null) {
            mountaineering.iconId = R.drawable.icon_mountaineering_lg
        }
        if (bouldering != null) {
            bouldering.iconId = R.drawable.icon_bouldering_lg
        }
        if (rockClimbing != null) {
            rockClimbing.iconId = R.drawable.icon_climbing_lg
        }
        if (aidClimbing != null) {
            aidClimbing.iconId = R.drawable.icon_aid_lg
        }
        if (climbingRoutes != null) {
            climbingRoutes.iconId = R.drawable.icon_climbing_lg
        }

        // The UTV, ATV, Motorcycle and Snowmobile icons are set only inside this SUV branch. If
        // "SUV" is not loaded, those four get no large icon here. The dark and grey blocks below
        // follow the same pattern.
        if (suv != null) {
            suv.iconId = R.drawable.icon_suv_lg

            if (utv != null) {
                utv.iconId = R.drawable.icon_utv_lg
            }
            if (atv != null) {
                atv.iconId = R.drawable.icon_atv_lg
            }
            if (motorcycle != null) {
                motorcycle.iconId = R.drawable.icon_motorcycle_lg
            }
            if (snowmobile != null) {
                snowmobile.iconId = R.drawable.icon_snowmobile_lg
            }
        }

        // Dark grey icon versions
        if (trailRunning != null) {
            trailRunning.iconDarkGreyId = R.drawable.icon_trailrunning_lg_dark
        }
        if (roadBiking != null) {
            roadBiking.iconDarkGreyId = R.drawable.icon_roadbike_lg_dark
        }
        if (hiking != null) {
            hiking.iconDarkGreyId = R.drawable.icon_hiking_lg_dark
        }
        if (mountainBiking != null) {
            mountainBiking.iconDarkGreyId = R.drawable.icon_mtnbike_lg_dark
        }
        if (camping != null) {
            camping.iconDarkGreyId = R.drawable.icon_camping_lg_dark
        }
        if (snowshoeing != null) {
            snowshoeing.iconDarkGreyId = R.drawable.icon_snowshoeing_lg_dark
        }
        if (xcSkiing != null) {
            xcSkiing.iconDarkGreyId = R.drawable.icon_skiing_lg_dark
        }

        if (rafting != null) {
            rafting.iconDarkGreyId = R.drawable.icon_rafting_lg_dark
        }
        if (seaKayaking != null) {
            seaKayaking.iconDarkGreyId = R.drawable.icon_2kayaking_lg_dark
        }
        if (kayaking != null) {
            kayaking.iconDarkGreyId = R.drawable.icon_kayaking_lg_dark
        }
        if (canoeing != null) {
            canoeing.iconDarkGreyId = R.drawable.icon_canoeing_lg_dark
        }

        if (canyoneering != null) {
            canyoneering.iconDarkGreyId = R.drawable.icon_canyoneering_lg_dark
        }
        if (backcountrySkiing != null) {
            backcountrySkiing.iconDarkGreyId = R.drawable.icon_backcountry_lg_dark
        }
        if (mountaineering != null) {
            mountaineering.iconDarkGreyId = R.drawable.icon_mountaineering_lg_dark
        }
        if (bouldering != null) {
            bouldering.iconDarkGreyId = R.drawable.icon_bouldering_lg_dark
        }
        if (rockClimbing != null) {
            rockClimbing.iconDarkGreyId = R.drawable.icon_climbing_lg_dark
        }
        if (aidClimbing != null) {
            aidClimbing.iconDarkGreyId = R.drawable.icon_aid_lg_dark
        }
        if (climbingRoutes != null) {
            climbingRoutes.iconDarkGreyId = R.drawable.icon_climbing_lg_dark
        }

        if (suv != null) {
            suv.iconDarkGreyId = R.drawable.icon_suv_lg_dark

            if (utv != null) {
                utv.iconDarkGreyId = R.drawable.icon_utv_lg_dark
            }
            if (atv != null) {
                atv.iconDarkGreyId = R.drawable.icon_atv_lg_dark
            }
            if (motorcycle != null) {
                motorcycle.iconDarkGreyId = R.drawable.icon_motorcycle_lg_dark
            }
            if (snowmobile != null) {
                snowmobile.iconDarkGreyId = R.drawable.icon_snowmobile_lg_dark
            }
        }

        // Grey icon versions
        if (trailRunning != null) {
            trailRunning.iconGreyId = R.drawable.icon_trailrunning_grey
        }
        if (roadBiking != null) {
            roadBiking.iconGreyId = R.drawable.icon_roadbike_grey
        }
        if (hiking != null) {
            hiking.iconGreyId = R.drawable.icon_hiking_grey
        }
        if (mountainBiking != null) {
            mountainBiking.iconGreyId = R.drawable.icon_mtnbike_grey
        }
        if (camping != null) {
            camping.iconGreyId = R.drawable.icon_camping_grey
        }
        if (snowshoeing != null) {
            snowshoeing.iconGreyId = R.drawable.icon_snowshoeing_grey
        }
        if (xcSkiing != null) {
            xcSkiing.iconGreyId = R.drawable.icon_skiing_grey
        }

        if (rafting != null) {
            rafting.iconGreyId = R.drawable.icon_rafting_grey
        }
        if (seaKayaking != null) {
            seaKayaking.iconGreyId = R.drawable.icon_2kayaking_grey
        }
        if (kayaking != null) {
            kayaking.iconGreyId = R.drawable.icon_kayaking_grey
        }
        if (canoeing != null) {
            canoeing.iconGreyId = R.drawable.icon_canoeing_grey
        }

        if (canyoneering != null) {
            canyoneering.iconGreyId = R.drawable.icon_canyoneering_grey
        }
        if (backcountrySkiing != null) {
            backcountrySkiing.iconGreyId = R.drawable.icon_backcountry_grey
        }
        if (mountaineering != null) {
            mountaineering.iconGreyId = R.drawable.icon_mountaineering_grey
        }
        if (bouldering != null) {
            bouldering.iconGreyId = R.drawable.icon_bouldering_grey
        }
        if (rockClimbing != null) {
            rockClimbing.iconGreyId = R.drawable.icon_climbing_grey
        }
        if (aidClimbing != null) {
            aidClimbing.iconGreyId = R.drawable.icon_aid_grey
        }
        if (climbingRoutes != null) {
            climbingRoutes.iconGreyId = R.drawable.icon_climbing_grey
        }

        if (suv != null) {
            suv.iconGreyId = R.drawable.icon_suv_grey

            if (utv != null) {
                utv.iconGreyId = R.drawable.icon_utv_grey
            }
            if (atv != null) {
                atv.iconGreyId = R.drawable.icon_atv_grey
            }
            if (motorcycle != null) {
                motorcycle.iconGreyId = R.drawable.icon_motorcycle_grey
            }
            if (snowmobile != null) {
                snowmobile.iconGreyId = R.drawable.icon_snowmobile_grey
            }
        }

        AppRealm.getRealm().commitTransaction()

        // Route types are matched by id in isRouteType and handleRouteTypeClick.
        sRouteTypes = ArrayList()

        if (rockClimbing != null) {
            sRouteTypes?.add(rockClimbing)
        }
        if (bouldering != null) {
            sRouteTypes?.add(bouldering)
        }
        if (aidClimbing != null) {
            sRouteTypes?.add(aidClimbing)
        }

        // Joined in green, blue, red, brown order. This is the list returned by allAdventureTypes.
        sAllAdventureTypesArrayList = ArrayList()
        if (sGreenAdventureTypes != null) {
            sAllAdventureTypesArrayList?.addAll(sGreenAdventureTypes!!)
        }
        if (sBlueAdventureTypes != null) {
            sAllAdventureTypesArrayList?.addAll(sBlueAdventureTypes!!)
        }
        if (sRedAdventureTypes != null) {
            sAllAdventureTypesArrayList?.addAll(sRedAdventureTypes!!)
        }
        if (sBrownAdventureTypes != null) {
            sAllAdventureTypesArrayList?.addAll(sBrownAdventureTypes!!)
        }
    }

    /**
     * Replaces the feature map with fresh copies, so any earlier feature flags are dropped. The
     * managed results stay in allFeaturesRealm.
     */
    private fun initFeatures() {
        allFeaturesRealm = AppRealm.getRealm().where(Feature::class.java).findAll()
        val allFeaturesFromRealm = AppRealm.getRealm().copyFromRealm(allFeaturesRealm!!)
        allFeatures = HashMap<Long, Feature>()
        for (f in allFeaturesFromRealm) {
            allFeatures[f.id] = f
        }
    }

    /**
     * True when any feature is active or any type is inactive. For example, with every type
     * active, as initData leaves them, and no feature active, the result is false.
     */
    val isApplyingSearchParameters: Boolean
        get() {
            val activeFeatureIds = activeFeatureIds
            if (activeFeatureIds.isNotEmpty()) {
                return true
            }

            var activeField = false
            if (sAllAdventureTypes != null) {
                for (type in sAllAdventureTypes!!.values) {
                    if (!type.isActive) {
                        activeField = true
                        break
                    }
                }
            }

            return activeField
        }

    /**
     * A null type or a type without a category gives climb. Otherwise the category id is mapped by
     * AdventureTypeManager.
     */
    fun getAdventureCategory(primaryAdventureType: AdventureType?): AdventureCategory {
        val category = primaryAdventureType?.adventureTypeCategory
        return if (category != null) {
            AdventureTypeManager.getAdventureCategoryEnumFromAdvCategory(category.id)
        } else {
            AdventureCategory.climb
        }
    }

    /**
     * Matches by id against the route list. It returns false when the list has not been built.
     */
    fun isRouteType(type: AdventureType): Boolean {
        val typeId = type.id

        if (sRouteTypes != null) {
            for (idx in sRouteTypes!!.indices) {
                if (sRouteTypes!![idx].id == typeId) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Runs only for a non-empty keyword and an empty adventure list. It geocodes the keyword with
     * ", USA" appended and inspects the first hit. A US result with a non-empty locality whose
     * featureName roughly matches the keyword recentres the map at zoom 10; any other outcome
     * falls through to phase C. An IOException is only printed and starts no further phase.
     */
    @Deprecated("")
    private fun handleSeachPhases(adventures: List<Adventure>) {

        if (keyword != null && keyword.isNotEmpty() && adventures.isEmpty()) {
            var addresses: List<Address>? = null

            try {
                //
                // If the keyword search found no adventures directly (phase A), try to search on the location (phase B)
                //
                addresses = GeoCodeHelper.getInstance().getFromLocationName(keyword + ", USA", 1)
                if (addresses!!.isNotEmpty()) {
                    val address = addresses[0]
                    val country = address.countryName
                    val state = address.locality
                    if (country != null && country == "United States" &&
                        (state != null && state.isNotEmpty())
                    ) {

                        if (Utils.isApproximateMatch(address.featureName, keyword)) {
                            //
                            // Keyword search returned a city or state
                            //
                            MapController.controllerInstance?.setLatLongZoom(address.latitude, address.longitude, 10)

                        } else {

                            //
                            // Not approximately matching...  keywords returned small endpoint
                            //
                            phaseCSearch()

                        }

                    } else {

                        phaseCSearch()
                    }
                } else {
                    phaseCSearch()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

    }

    //
    // Phase C
    //
    // Try to search based on the keyword being a Poi
    //
    @Deprecated("")
    private fun phaseCSearch() {
        // Fetches POIs for the keyword. A failure or an empty result falls through to phase D;
        // otherwise the map moves to the first POI at that POI's zoom.
        SearchApi.fetchPointsOfInterest(keyword, object : ApiCallback<RealmList<Poi>> {
            override fun onFailure(throwable: Throwable?) {
                phaseDSearch()
            }

            override fun onSuccess(returnedPois: RealmList<Poi>?) {
                if (returnedPois == null || returnedPois.isEmpty()) {
                    phaseDSearch()
                } else {
                    val poi = returnedPois[0]

                    MapController.controllerInstance?.setLatLongZoom(poi.latitude, poi.longitude, poi.zoom)
                }
            }
        })
    }

    //
    // Phase D
    //
    // Nothing found for the keyword, fit the map to all adventures ignoring bounds
    //
    @Deprecated("")
    internal fun phaseDSearch() {

        // Queries adventures without map bounds, then fits the map around whatever comes back.
        val adventures = AdventureQuery.getInstance().queryIgnoreBounds()

        MapController.controllerInstance?.renderer?.fitMapToAdventures(adventures)

    }

    /**
     * Sets only the editing flag. Active flags change only through convertSelectedToActive or
     * setAllFeaturesActive.
     */
    fun setAllFeaturesSelected(selected: Boolean) {
        for (feature in allFeatures.values) {
            feature.isSelected = selected
        }
    }

    /**
     * Throws if the cache is not loaded.
     */
    fun setAllTypesSelected(selected: Boolean) {
        for (type in sAllAdventureTypes!!.values) {
            type.isSelected = selected
        }
    }

    /**
     * True when every type's isSelected equals the flag. For example, flag false with nothing
     * selected gives true, and an empty map gives true for either flag. It throws if the cache is
     * not loaded.
     */
    fun isAllSelectedCheck(selectedFlag: Boolean): Boolean {
        var allSelected = true

        for (type in sAllAdventureTypes!!.values) {
            if (type.isSelected != selectedFlag) {
                allSelected = false
                break
            }
        }

        return allSelected
    }

    /**
     * Stores the range without checking that low is at most high. It takes effect at the next
     * updateQuery.
     */
    fun setDifficultyRange(low: Int, high: Int) {
        this.difficultyLow = low
        this.difficultyHigh = high
    }

    /**
     * Pushes the active filter into AdventureQuery. activeAdventureTypes is rebuilt twice here and
     * throws if the cache is not loaded. queryDifficulty is called only when exactly one type is
     * active; with two or more, this method skips it.
     */
    fun updateQuery() {
        AdventureQuery.getInstance().queryAdventureTypes(getAdventureTypeIds(activeAdventureTypes))
        AdventureQuery.getInstance().queryFeatures(activeFeatureIds)
        if (activeAdventureTypes.size == 1) {
            AdventureQuery.getInstance().queryDifficulty(difficultyLow, difficultyHigh)
        }
        AdventureQuery.getInstance().queryQuality(qualityRating)
    }

}
