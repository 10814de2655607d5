/*
 * Builds and resets Realm lists for the app's models. It turns id arrays into lists of stored
 * adventures or routes by looking each id up through AdventureQuery. It wraps plain longs and
 * strings in RealmLong and RealmString holders, and copies server achievement values into a stored
 * Achievements object. Most helpers are static; the id-to-object converters are instance methods
 * reached through the lazily created singleton. Helpers that create managed objects or change a
 * managed list need the caller to hold an open Realm write transaction, as Realm requires for any
 * write.
 */
package com.syrolix.bivy.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.model.Achievements;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.Levels;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.RealmLong;
import com.syrolix.bivy.model.RealmString;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.Scores;
import com.syrolix.bivy.model.UserMin;
import com.syrolix.bivy.model.Waypoint;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;

public class RealmManager {

    /**
     * Created on the first getInstance call and kept for the process; the class holds no other
     * state.
     */
    private static RealmManager sInstance;

    private RealmManager() {}

    public static RealmManager getInstance(){
        if (sInstance==null) sInstance = new RealmManager();
        return sInstance;
    }

    /**
     * Keeps list order and repeats, so two entries for the same adventure give the same id twice.
     */
    public static ArrayList<Long> getNewAdvIdsFromRealmList(RealmList<Adventure> adventures){
        ArrayList<Long> advIds = new ArrayList<>();
        for(Adventure adventure : adventures){
            advIds.add(adventure.getId());
        }
        return advIds;
    }

    /**
     * A null list counts as holding no photos. Matching uses equals on the stored id, so each
     * photo in the list must have a non-null id.
     */
    public static boolean hasPhoto(RealmList<Photo> photosRealmList, String fileId) {
        if (photosRealmList == null) return false;
        for(Photo photo : photosRealmList){
            if (photo.getId().equals(fileId)) return true;
        }
        return false;
    }

    /**
     * Returns the passed list emptied, or a new empty list when null was passed. Callers must keep
     * the returned list, since a list created here is not attached to anything they hold.
     */
    public static RealmList<Adventure> initAndClearAdvRealmArr(RealmList<Adventure> advArr){
        if (advArr == null) {
            advArr = new RealmList<>();
        }
        advArr.clear();
        return advArr;
    }

    /**
     * Same contract as initAndClearAdvRealmArr, for string holders.
     */
    public static RealmList<RealmString> initAndClearRealmArr(RealmList<RealmString> arr){
        if (arr == null) arr = new RealmList<>();
        arr.clear();
        return arr;
    }

    public static RealmList<Route> initAndClearRouteRealmArr(RealmList<Route> routesList) {
        if (routesList==null) routesList = new RealmList<>();
        routesList.clear();
        return routesList;
    }

    /**
     * The own-contact entry is added on every call. The device contact list is copied into Realm
     * only when READ_CONTACTS is already granted, and no permission request is made here.
     */
    public static void initContactsIfNeeded(Activity activity) {
        Utils.addMyContactIfNeeded();
        int hasReadContactPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS);
        if (hasReadContactPermission == PackageManager.PERMISSION_GRANTED) {
            Utils.saveContactListToRealm(activity);
        }
    }

    /**
     * Copies the five level values and the five score values from the server copy into the stored
     * copy, and returns the object to keep. When no stored object exists, it creates one with
     * fresh Levels and Scores. createObject and the setters write to Realm, so the caller must be
     * inside a write transaction, and the server object must have non-null levels and scores.
     */
    public static Achievements setRealmAchievements(Achievements fromAchievements, Achievements fromServerAchievements) {
        if (fromAchievements==null) {
            fromAchievements = AppRealm.getRealm().createObject(Achievements.class);
            fromAchievements.setLevels(AppRealm.getRealm().createObject(Levels.class));
            fromAchievements.setScores(AppRealm.getRealm().createObject(Scores.class));
        }
        fromAchievements.getLevels().setWaterways(fromServerAchievements.getLevels().getWaterways());
        fromAchievements.getLevels().setTrails(fromServerAchievements.getLevels().getTrails());
        fromAchievements.getLevels().setContrib(fromServerAchievements.getLevels().getContrib());
        fromAchievements.getLevels().setClimbing(fromServerAchievements.getLevels().getClimbing());
        fromAchievements.getLevels().setOffroad(fromServerAchievements.getLevels().getOffroad());

        fromAchievements.getScores().setWaterways(fromServerAchievements.getScores().getWaterways());
        fromAchievements.getScores().setTrails(fromServerAchievements.getScores().getTrails());
        fromAchievements.getScores().setContrib(fromServerAchievements.getScores().getContrib());
        fromAchievements.getScores().setClimbing(fromServerAchievements.getScores().getClimbing());
        fromAchievements.getScores().setOffroad(fromServerAchievements.getScores().getOffroad());
        return fromAchievements;
    }

    /**
     * A null replacement leaves the current list untouched; otherwise the list's contents are
     * replaced in the order given.
     */
    public static void updateUserMinRealmList(RealmList<UserMin> victims, RealmList<UserMin> newArray){
        if(newArray == null) return;
        if(victims == null) victims = new RealmList<>();
        victims.clear();
        victims.addAll(newArray);
    }

    public static void updateWaypointsRealmList(RealmList<Waypoint> victims, RealmList<Waypoint> newArray){
        if(newArray == null) return;
        if(victims == null) victims = new RealmList<>();
        victims.clear();
        victims.addAll(newArray);
    }

    /**
     * Ids with no stored adventure are skipped, so three ids with one unknown give a list of two,
     * in input order. Null or empty input gives an empty list.
     */
    public RealmList<Adventure> getNewRealmAdvArrayFromIds(long[] advIds) {
        RealmList<Adventure> list = new RealmList<>();
        if (advIds==null || advIds.length==0) return list;
        for(long advId : advIds){
            Adventure newAdv = AdventureQuery.getInstance().queryAdventureById(advId);
            if (newAdv!=null) list.add(newAdv);
        }
        return list;
    }

    /**
     * Each holder is built with its constructor, so it stays unmanaged until the list is attached
     * to a stored object. A null input gives an empty list.
     */
    public RealmList<RealmLong> getNewRealmLongArray(ArrayList<Long> regionsIds) {
        RealmList<RealmLong> newArray = new RealmList<>();
        if(regionsIds==null) return newArray;
        for(Long id : regionsIds){
            RealmLong longClass = new RealmLong();
            longClass.setVar(id);
            newArray.add(longClass);
        }
        return newArray;
    }

    /**
     * Same skipping and ordering rules as getNewRealmAdvArrayFromIds, for routes.
     */
    public RealmList<Route> getNewRealmRouteArrayFromIds(long[] routes) {
        RealmList<Route> list = new RealmList<>();
        if (routes==null || routes.length==0) return list;
        for(long routeId : routes){
            Route newRoute = AdventureQuery.getInstance().queryRouteById(routeId);
            if (newRoute!=null) list.add(newRoute);
        }
        return list;
    }

    /**
     * Unlike getNewRealmLongArray there is no null check, so the input list must not be null.
     */
    public RealmList<RealmString> getNewRealmStringArray(ArrayList<String> fileIdsArrayList) {
        RealmList<RealmString> newArray = new RealmList<>();
        for(String id : fileIdsArrayList){
            RealmString realmId = new RealmString();
            realmId.setVar(id);
            newArray.add(realmId);
        }
        return newArray;
    }

    /**
     * Same rules as the array overload, but the lookup goes through the given Realm instead of the
     * one-argument query.
     */
    public RealmList<Adventure> getNewRealmAdvArrayFromIds(ArrayList<Long> advIds, Realm realm) {
        RealmList<Adventure> list = new RealmList<>();
        if (advIds==null || advIds.size()==0) return list;
        for(long advId : advIds){
            Adventure newAdv = AdventureQuery.getInstance().queryAdventureById(advId, realm);
            if (newAdv!=null) list.add(newAdv);
        }
        return list;
    }

    public RealmList<Route> getNewRealmRouteArrayFromIds(ArrayList<Long> routes, Realm realm) {
        RealmList<Route> list = new RealmList<>();
        if (routes==null || routes.size()==0) return list;
        for(long routeId : routes){
            Route newRoute = AdventureQuery.getInstance().queryRouteById(routeId, realm);
            if (newRoute!=null) list.add(newRoute);
        }
        return list;
    }
}
