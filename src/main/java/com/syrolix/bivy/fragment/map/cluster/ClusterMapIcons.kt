/*
 * Picks the pin icon for a cluster of map items. Each item's primary adventure type sets one of
 * four category flags, and the flags become a letter code in the fixed order T, C, W, P. The code
 * gets a prefix and is matched against the `id` of each ClusterIcon object. A one-item cluster
 * that passes the track test gets the track icon instead. Any code that matches nothing falls back
 * to IconC.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.map.data.MapItem

fun composeClusterIcon(mapItem: Collection<MapItem>): ClusterIcon {
    /* ic_pin_c, ic_pin_cp, ic_pin_cw, ic_pin_cwp, ic_pin_p, ic_pin_t,
    * ic_pin_tc, ic_pin_tcp, ic_pin_tcw, ic_pin_tcwp, ic_pin_tp, ic_pin_tw,
    * ic_pin_twp, ic_pin_w, ic_pin_wp, ic_pin_track*/
    var isTrails = false
    var isClimbing = false
    var isWaterways = false
    var isCampingOrOffroad = false

    mapItem.forEach {
        // Items with no primary type add nothing. Because of the else-if chain, a type that passes
        // several checks sets only the first matching flag.
        it.adventure.primaryAdventureType?.let { adventureType ->
            if (adventureType.isTrails()) {
                isTrails = true
            } else if (adventureType.isClimbing()) {
                isClimbing = true
            } else if (adventureType.isWaterways()) {
                isWaterways = true
            } else if (adventureType.isCamping() || adventureType.isOffroad()) {
                isCampingOrOffroad = true
            }
        }
    }

    val iconIdPrefix = "ICON_ID_"
    var iconId = ""

    // Letters are appended in a fixed order so the result matches the object ids. For example,
    // trails, waterways and camping give "TWP", then "ICON_ID_TWP", which resolves to IconTWP.
    if (isTrails) {
        iconId += "T"
    }

    if (isClimbing) {
        iconId += "C"
    }

    if (isWaterways) {
        iconId += "W"
    }

    if (isCampingOrOffroad) {
        iconId += "P"
    }

    // A single track item gets the track pin instead of the category pin
    if (mapItem.size == 1 && (mapItem.elementAt(0).adventure.trackUserId != 0L || mapItem.elementAt(
            0
        ).adventure.description == "Active Track" || mapItem.elementAt(0).adventure.description == "" || mapItem.elementAt(
            0
        ).adventure.description == "Track created from Bivy Stick tracking"
            )
    ) {
        iconId = "ICON_Track"
    } else {
        iconId = iconIdPrefix + iconId
    }

    // An empty collection, or one with no flags set, leaves only the prefix. That matches no id,
    // so the result is IconC.
    return when (iconId) {
        IconC.id -> IconC
        IconCP.id -> IconCP
        IconCW.id -> IconCW
        IconCWP.id -> IconCWP
        IconP.id -> IconP
        IconT.id -> IconT
        IconTC.id -> IconTC
        IconTCP.id -> IconTCP
        IconTCW.id -> IconTCW
        IconTCWP.id -> IconTCWP
        IconTP.id -> IconTP
        IconTW.id -> IconTW
        IconTWP.id -> IconTWP
        IconW.id -> IconW
        IconWP.id -> IconWP
        IconTrack.id -> IconTrack
        else -> IconC
    }
}
