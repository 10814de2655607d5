/*
 * Maps numeric adventure-type ids to category checks, drawable icons and the search category enum.
 * Four predicates (isWaterways, isClimbing, isOffroad, isTrails) each test membership in a fixed
 * set of type ids, and no id appears in more than one set. getCategoryIcon picks a profile
 * drawable by running those predicates in a fixed order, while getAdvTypeIcon matches a single id
 * to an icon resource. The category ids (ADVTYPECAT_*) belong to no predicate; only
 * getAdventureCategoryEnumFromAdvCategory reads them.
 */
package com.syrolix.bivy.helper.adventure;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;

public class AdventureTypeManager {

    /**
     * Route-type ids belong to no category predicate, so getCategoryIcon gives them the trail
     * profile drawable, while getAdvTypeIcon gives each one its own climbing icon.
     */
    public final static long ROUTETYPE_ROCKCLIMBING = 5290063470526464L;
    public final static long ROUTETYPE_AIDCLIMBING = 6415963377369088L;
    public final static long ROUTETYPE_BOULDERING = 5008588493815808L;

    /**
     * Category ids are compared only in getAdventureCategoryEnumFromAdvCategory; passing one to a
     * predicate or getAdvTypeIcon hits no match.
     */
    public final static long ADVTYPECAT_TRAILS = 5784835918397440L;
    public final static long ADVTYPE_HIKING = 9001L;
    public final static long ADVTYPE_SNOWSHOEING = 9002L;
    public final static long ADVTYPE_MOUNTAINBIKING = 13002L;
    public final static long ADVTYPE_TRAILRUNNING = 18003L;
    public final static long ADVTYPE_CROSSCOUNTRYSKIING = 48028L;
    public final static long ADVTYPE_ROADBIKING = 63038L;

    public final static long ADVTYPECAT_WATERWAYS = 5221885964976128L;
    public final static long ADVTYPE_CANOEING = 109002L;
    public final static long ADVTYPE_KAYAKING = 109001L;
    public final static long ADVTYPE_SEAKAYAKING = 103031L;
    public final static long ADVTYPE_RAFTING = 103030L;

    public final static long ADVTYPECAT_OFFROAD = 5229353149399040L;
    public final static long ADVTYPE_SNOWMOBILE = 5236921527697408L;
    public final static long ADVTYPE_ATV = 5238324396556288L;
    public final static long ADVTYPE_UTV = 5236697543475200L;
    public final static long ADVTYPE_MOTOCYLE = 6373719578509312L;
    public final static long ADVTYPE_SUV = 5228727401185280L;

    public final static long ADVTYPECAT_CLIMBING = 6347785871818752L;
    public final static long ADVTYPE_CANYONEERING = 43050L;
    public final static long ADVTYPE_MOUNTAINEERING = 53001L;
    public final static long ADVTYPE_BACKCOUNTRYSKIING = 316003L;

    /**
     * Counted as climbing by isClimbing, and getAdvTypeIcon gives it the same rock climbing icon
     * as ROUTETYPE_ROCKCLIMBING.
     */
    public final static long ADVTYPE_CLIMBINGROUTES = 5853013423947776L;

    /**
     * Though declared apart from the trail types, camping is one of the ids isTrails accepts.
     */
    public final static long ADVTYPE_CAMPING = 5308279475404800L;


    /**
     * The predicates are tried in order: waterways, then climbing, then offroad, and anything
     * left, including trail types and unknown ids, gets profile_trail; for example
     * ADVTYPE_KAYAKING (109001) matches isWaterways and yields profile_water.
     */
    public static Drawable getCategoryIcon(Context context, long advType) {

        if (isWaterways(advType))
            return ContextCompat.getDrawable(context, R.drawable.profile_water);
        else if (isClimbing(advType))
            return ContextCompat.getDrawable(context, R.drawable.profile_climb);
        else if (isOffroad(advType))
            return ContextCompat.getDrawable(context, R.drawable.profile_trail);
        else
            return ContextCompat.getDrawable(context, R.drawable.profile_trail);
    }

    /**
     * Returns a drawable resource id, not a loaded Drawable; an id matching no branch, such as a
     * category id, falls back to icon_hiking, e.g. ROUTETYPE_BOULDERING returns icon_bouldering
     * and ADVTYPECAT_TRAILS returns icon_hiking.
     */
    public static int getAdvTypeIcon(long advType) {

        if (advType == ADVTYPE_CROSSCOUNTRYSKIING) {
            return R.drawable.icon_crosscountryskiing;

        } else if (advType == ADVTYPE_ROADBIKING) {
            return R.drawable.icon_roadbiking;

        } else if (advType == ADVTYPE_HIKING) {
            return R.drawable.icon_hiking;

        } else if (advType == ADVTYPE_TRAILRUNNING) {
            return R.drawable.icon_trailrunning;

        } else if (advType == ADVTYPE_CANYONEERING) {
            return R.drawable.icon_canyoneering;

        } else if (advType == ADVTYPE_MOUNTAINBIKING) {
            return R.drawable.icon_mountainbiking;

        } else if (advType == ADVTYPE_MOUNTAINEERING) {
            return R.drawable.icon_mountaineering;

        } else if (advType == ADVTYPE_RAFTING) {
            return R.drawable.icon_rafting;

        } else if (advType == ADVTYPE_BACKCOUNTRYSKIING) {
            return R.drawable.icon_backcountryskiing;

        } else if (advType == ADVTYPE_SNOWSHOEING) {
            return R.drawable.icon_snowshoeing;

        } else if (advType == ADVTYPE_CANOEING) {
            return R.drawable.icon_canoeing;

        } else if (advType == ADVTYPE_SEAKAYAKING) {
            return R.drawable.icon_seakayaking;

        } else if (advType == ADVTYPE_KAYAKING) {
            return R.drawable.icon_kayaking;

        } else if (advType == ADVTYPE_SNOWMOBILE) {
            return R.drawable.icon_snowmobile_sm;

        } else if (advType == ADVTYPE_ATV) {
            return R.drawable.icon_atv_sm;

        } else if (advType == ADVTYPE_UTV) {
            return R.drawable.icon_utv_sm;

        } else if (advType == ADVTYPE_SUV) {
            return R.drawable.icon_suv_sm;

        } else if (advType == ADVTYPE_MOTOCYLE) {
            return R.drawable.icon_motorcycle_sm;

        } else if (advType == ADVTYPE_CAMPING) {
            return R.drawable.icon_camping;

        } else if (advType == ADVTYPE_CLIMBINGROUTES) {
            return R.drawable.icon_rockclimbing;

        } else if (advType == ROUTETYPE_BOULDERING) {
            return R.drawable.icon_bouldering;

        } else if (advType == ROUTETYPE_ROCKCLIMBING) {
            return R.drawable.icon_rockclimbing;

        } else if (advType == ROUTETYPE_AIDCLIMBING) {
            return R.drawable.icon_aidclimbing;

        } else {
            return R.drawable.icon_hiking;
        }


    }

    public static boolean isWaterways(long advType) {
        if (advType == ADVTYPE_CANOEING
                || advType == ADVTYPE_KAYAKING
                || advType == ADVTYPE_SEAKAYAKING
                || advType == ADVTYPE_RAFTING)
            return true;

        return false;
    }

    public static boolean isOffroad(long advType) {
        if (advType == ADVTYPE_SNOWMOBILE
                || advType == ADVTYPE_ATV
                || advType == ADVTYPE_UTV
                || advType == ADVTYPE_SUV
                || advType == ADVTYPE_MOTOCYLE)
            return true;

        return false;
    }

    /**
     * Backcountry skiing is grouped with climbing here, so getCategoryIcon shows the climb
     * drawable for it.
     */
    public static boolean isClimbing(long advType) {
        if (advType == ADVTYPE_BACKCOUNTRYSKIING
                || advType == ADVTYPE_MOUNTAINEERING
                || advType == ADVTYPE_CANYONEERING
                || advType == ADVTYPE_CLIMBINGROUTES)
            return true;

        return false;
    }

    /**
     * getCategoryIcon does not call this; trail ids reach the trail drawable there only as its
     * fallback.
     */
    public static boolean isTrails(long advType) {
        if (advType == ADVTYPE_ROADBIKING
                || advType == ADVTYPE_SNOWSHOEING
                || advType == ADVTYPE_HIKING
                || advType == ADVTYPE_MOUNTAINBIKING
                || advType == ADVTYPE_TRAILRUNNING
                || advType == ADVTYPE_CROSSCOUNTRYSKIING
                || advType == ADVTYPE_CAMPING
        )
            return true;

        return false;
    }

    /**
     * Expects a category id (ADVTYPECAT_*), not a type id: ADVTYPE_KAYAKING passed here matches
     * nothing and returns trail.
     */
    public static AdventureSearchService.AdventureCategory getAdventureCategoryEnumFromAdvCategory(long advCategory) {
        if (advCategory == ADVTYPECAT_WATERWAYS) {
            return AdventureSearchService.AdventureCategory.waterways;
        } else if (advCategory == ADVTYPECAT_CLIMBING) {
            return AdventureSearchService.AdventureCategory.climb;
        } else if (advCategory == ADVTYPECAT_OFFROAD) {
            return AdventureSearchService.AdventureCategory.offroad;
        } else {
            // default to trail
            return AdventureSearchService.AdventureCategory.trail;
        }
    }
}
