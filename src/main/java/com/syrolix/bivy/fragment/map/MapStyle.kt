/*
 * Builds the Mapbox style the map renders with. buildMapStyle starts a Style.Builder from a style
 * URI and then registers every marker drawable as a bitmap under a string key, so map layers can
 * refer to an icon by that key alone. The constants below are the keys for the fixed pins and
 * locators, while the cluster icon objects each carry their own id and drawable resource.
 * getBitmapFromId does the drawable-to-bitmap conversion for every image and stops the build with
 * an exception if a conversion yields no bitmap.
 */
package com.syrolix.bivy.fragment.map

import android.content.res.Resources
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.syrolix.bivy.R
import com.syrolix.bivy.fragment.map.cluster.IconC
import com.syrolix.bivy.fragment.map.cluster.IconCP
import com.syrolix.bivy.fragment.map.cluster.IconCW
import com.syrolix.bivy.fragment.map.cluster.IconCWP
import com.syrolix.bivy.fragment.map.cluster.IconP
import com.syrolix.bivy.fragment.map.cluster.IconT
import com.syrolix.bivy.fragment.map.cluster.IconTC
import com.syrolix.bivy.fragment.map.cluster.IconTCP
import com.syrolix.bivy.fragment.map.cluster.IconTCW
import com.syrolix.bivy.fragment.map.cluster.IconTCWP
import com.syrolix.bivy.fragment.map.cluster.IconTP
import com.syrolix.bivy.fragment.map.cluster.IconTW
import com.syrolix.bivy.fragment.map.cluster.IconTWP
import com.syrolix.bivy.fragment.map.cluster.IconTrack
import com.syrolix.bivy.fragment.map.cluster.IconW
import com.syrolix.bivy.fragment.map.cluster.IconWP
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.utils.BitmapUtils

/**
 * Keys passed to withImage in buildMapStyle; a layer names one of these strings to show the
 * matching icon, so changing a value here changes which image any layer using the old string
 * finds.
 */
const val ICON_ID_WAYPOINT = "IconIdWaypoint"
const val ICON_ID_MAVERIK = "IconIdMaverik"
const val ICON_ID_MEMBER_LOCATOR = "IconIdMemberLocator"
const val ICON_ID_FRIEND_LOCATOR = "IconIdFriendLocator"
const val ICON_ID_PUBLIC_LOCATOR = "IconIdPublicLocator"
/**
 * Its value differs in form from the IconId-prefixed keys above; it is used as given, and the
 * layer side must match it exactly.
 */
const val ICON_ID_Track = "IconTrack"
/**
 * Each activity pin comes as a plain key and a _DARK key, and both are bound to separate
 * drawables, so every style built here contains both variants.
 */
const val ICON_ID_CLIMB = "IconClimb"
const val ICON_ID_CLIMB_DARK = "IconClimbDark"
const val ICON_ID_CAMP = "IconCamping"
const val ICON_ID_CAMP_DARK = "IconCampingDark"
const val ICON_ID_TRAIL = "IconTrail"
const val ICON_ID_TRAIL_DARK = "IconTrailDark"
const val ICON_ID_WATER = "IconWater"
const val ICON_ID_WATER_DARK = "IconWaterDark"
/**
 * Bound to the group member marker drawable, kept apart from the member locator key above.
 */
const val ICON_ID_GROUP_MEMBER = "IconIdGroupMember"
/**
 * Bound to the generic map pin drawable and registered first in buildMapStyle.
 */
const val ICON_ID_OFFLINE_REGION = "IconIdOfflineRegion"

/**
 * Uses a URI to get a Style builder object and return to the mapstyle for rendering
 *
 * @param style style URI
 * @param resources resources used to load the symbol images for the full map
 * @return result mapbox rendering style
 *
 */

fun buildMapStyle(style: String, resources: Resources): Style.Builder {
    //first put the style from the URL with the default Bivy MapStyle
    var builder = Style.Builder()
            .fromUri(style)
            .withImage(ICON_ID_OFFLINE_REGION,
                    getBitmapFromId(R.drawable.pin_map,
                            resources))
            .withImage(ICON_ID_WAYPOINT,
                    getBitmapFromId(R.drawable.pin_waypoint, resources))
            .withImage(ICON_ID_MAVERIK,
                    getBitmapFromId(R.drawable.pin_maverik, resources))
            .withImage(ICON_ID_MEMBER_LOCATOR,
                    getBitmapFromId(R.drawable.memberlocator, resources))
            .withImage(ICON_ID_FRIEND_LOCATOR,
                    getBitmapFromId(R.drawable.friendlocator, resources))
            .withImage(ICON_ID_PUBLIC_LOCATOR,
                    getBitmapFromId(R.drawable.publiclocator, resources))
            .withImage(ICON_ID_Track,
                    getBitmapFromId(R.drawable.pin_track, resources)) //these are the Bivy icons
            .withImage(ICON_ID_CLIMB,
                    getBitmapFromId(R.drawable.pin_climb, resources))
            .withImage(ICON_ID_CLIMB_DARK,
                    getBitmapFromId(R.drawable.pin_climb_dark, resources))
            .withImage(ICON_ID_CAMP,
                    getBitmapFromId(R.drawable.pin_camp, resources))
            .withImage(ICON_ID_CAMP_DARK,
                    getBitmapFromId(R.drawable.pin_camp_dark, resources))
            .withImage(ICON_ID_TRAIL,
                    getBitmapFromId(R.drawable.pin_trail, resources))
            .withImage(ICON_ID_TRAIL_DARK,
                    getBitmapFromId(R.drawable.pin_trail_dark, resources))
            .withImage(ICON_ID_WATER,
                    getBitmapFromId(R.drawable.pin_water, resources))
            .withImage(ICON_ID_WATER_DARK,
                    getBitmapFromId(R.drawable.pin_water_dark, resources))
            .withImage(ICON_ID_GROUP_MEMBER,
                    getBitmapFromId(R.drawable.group_member_map_marker,
                            resources))

    //add all of the composite icons from icon generation
    builder = builder.withImage(IconC.id, getBitmapFromId(IconC.resource, resources))
    // Each cluster icon object supplies both its id and its drawable, so the key and the image
    // cannot drift apart; withImage returns the builder, which is why each call's result is
    // reassigned.
    builder = builder.withImage(IconCP.id, getBitmapFromId(IconCP.resource, resources))
    builder = builder.withImage(IconCW.id, getBitmapFromId(IconCW.resource, resources))
    builder = builder.withImage(IconCWP.id, getBitmapFromId(IconCWP.resource, resources))
    builder = builder.withImage(IconP.id, getBitmapFromId(IconP.resource, resources))
    builder = builder.withImage(IconT.id, getBitmapFromId(IconT.resource, resources))
    builder = builder.withImage(IconTC.id, getBitmapFromId(IconTC.resource, resources))
    builder = builder.withImage(IconTCP.id, getBitmapFromId(IconTCP.resource, resources))
    builder = builder.withImage(IconTCW.id, getBitmapFromId(IconTCW.resource, resources))
    builder = builder.withImage(IconTCWP.id, getBitmapFromId(IconTCWP.resource, resources))
    builder = builder.withImage(IconTP.id, getBitmapFromId(IconTP.resource, resources))
    builder = builder.withImage(IconTW.id, getBitmapFromId(IconTW.resource, resources))
    builder = builder.withImage(IconTWP.id, getBitmapFromId(IconTWP.resource, resources))
    builder = builder.withImage(IconW.id, getBitmapFromId(IconW.resource, resources))
    builder = builder.withImage(IconWP.id, getBitmapFromId(IconWP.resource, resources))
    // IconTrack is registered under its own id, separate from the ICON_ID_Track key added earlier.
    builder = builder.withImage(IconTrack.id, getBitmapFromId(IconTrack.resource, resources))

    // The builder is returned without loading anything; the style URI and images take effect only
    // once a caller hands it to the map.
    return builder
}

/**
 * Gets bitmap from drawable resource to add to map style
 *
 * @param resourceId the resource to be turned into a bitmap
 * @return result bitmap used to create a new map style
 *
 */

private fun getBitmapFromId(@DrawableRes resourceId: Int,
        resources: Resources): Bitmap {
    // ResourcesCompat.getDrawable may return null and BitmapUtils.getBitmapFromDrawable may then
    // give null too, so the non-null assertion throws and aborts the style build instead of
    // registering a missing image.
    return BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(resources,
            resourceId,
            null))!! //must bitmap it in the correct format to be used in mapbox sdk
}
