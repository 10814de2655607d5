/*
 * Builds and runs Realm queries for adventures, routes and adventure types. A single shared
 * instance holds the search filters: each setter such as queryCoords, queryAdventureTypes or
 * queryDifficulty stores its values, raises its flag and marks the state changed. query() then
 * rebuilds one Realm query from every active filter, caches the results capped at 300 and pushes
 * them to registered listeners. queryAsync builds the same filter chain as an asynchronous Realm
 * query. The id and user lookups read none of the filter state.
 */
package com.syrolix.bivy.model;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.track.LocationManager;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdventureQuery {
    private final static String TAG = "AdventureQuery";
    private Context mContext;

    private int mQualityRating;
    /**
     * Once raised, the ...Set flags stay true; the shown methods only lower mCoordsSet, and only
     * for the span of queryIgnoreBounds.
     */
    private boolean mCoordsSet;
    private boolean mAdventureTypeSet;
    /**
     * Stored by reference as passed in, so later edits to the caller's list change the next
     * rebuild.
     */
    private ArrayList<Long> mAdventureTypeIds;
    private boolean mDifficultySet;
    private boolean mFeaturesSet;
    private boolean mKeywordSet;
    private ArrayList<String> mKeywords;
    private long mDeltaTimeMillis;
    private double mMinLongitude;
    private double mMaxLongitude;
    private double mMinLatitude;
    private double mMaxLatitude;
    private int mDifficultyLow;
    private int mDifficultyHigh;
    private ArrayList<Long> mFeatureIds;
    private boolean mDateQuerySet;
    /**
     * Last results handed to listeners; after query() it holds at most 300 items.
     */
    private List<Adventure> mResults;
    /**
     * Starts true so the first query() always builds; while false, query() returns mResults
     * without touching Realm.
     */
    private boolean mChanged = true;
    /**
     * Count from the last successful findAll in query(), taken before the 300-item cap, so it can
     * exceed mResults.size().
     */
    private int mFullResultSize;
    private static AdventureQuery sInstance;
    private ArrayList<AdventureQueryListener> mListeners = new ArrayList<>();

    private AdventureQuery() {
    }

    public interface AdventureQueryListener {
        public void adventureQueryResultsUpdated(List<Adventure> adventures);
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates one shared instance; every caller sees the same filters, results and
     * listeners.
     */
    public static AdventureQuery getInstance() {
        if (sInstance == null) {
            sInstance = new AdventureQuery();
        }
        return sInstance;
    }

    public void addListener(AdventureQueryListener listener) {
        // Duplicates are ignored, so each listener is called at most once per update.
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void removeListener(AdventureQueryListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Passes the current mResults, which can still be null if no query has produced results yet.
     */
    public void notifyResultsUpdated() {
        Iterator<AdventureQueryListener> itr = mListeners.iterator();
        while (itr.hasNext()) {
            AdventureQueryListener l = itr.next();
            l.adventureQueryResultsUpdated(mResults);
        }

    }

    public void performanceCacheQuery() {
        Log.d("Perfmance", "Perf cache query");

        // Box from latitude -31.1 to 83.0 and longitude -172.4 to -54.7; queryCoords keeps the
        // order since each min is already below its max.
        queryCoords(-31.096929446707776,-172.4455700442195,82.98465764861412,-54.72201760858298);
        ArrayList<Long> aTypes = new ArrayList<>();
        HashMap<String, AdventureType> map = AdventureSearchService.INSTANCE.getsAllAdventureTypes();

        // If the type map or its "Hiking" entry is missing, the list stays empty; the type flag
        // still goes on, but query() skips type filtering for an empty list.
        if (map != null) {
            AdventureType type = map.get("Hiking");
            if (type != null) {
                aTypes.add(type.getId());
            }
        }
                queryAdventureTypes(aTypes);
        query();

    }

    public void performanceCacheStatsQuery(User user) {
        // Uses the same user split as queryTracksForUser; the asynchronous results are not kept or
        // returned.
        RealmQuery<Adventure> q = AppRealm.freshRealm().where(Adventure.class);

        if (UserManager.isThisMe(user)) {
            q.equalTo("local", true);
        } else {
            q.equalTo("trackUserId",user.getUserId());
        }
        q.findAllAsync();

    }


    public static RealmResults<Adventure> queryAllLocal() {
        return AppRealm.freshRealm().where(Adventure.class)
                .equalTo("local", true)
                .findAllAsync();
    }

    public static List<Adventure> queryMyTracks() {
        return AppRealm.freshRealm().where(Adventure.class)
                .equalTo("local", true)
                .equalTo("uploaded", false)
                .findAll();
    }

    public static List<Adventure> queryTracksForUser(User user) {
        // A null user yields null rather than an empty list; the current user gets only local,
        // not-uploaded tracks.
        if (user == null) {
            return null;
        }
        if (UserManager.isThisMe(user)) {
            return queryMyTracks();
        }
        RealmQuery<Adventure> q = AppRealm.freshRealm().where(Adventure.class);
        q.equalTo("trackUserId", user.getUserId());

        return q.findAll();
    }

    /**
     * A uid of 0 selects local tracks instead of a user's; either way the newest dateCreated comes
     * first and results load asynchronously.
     */
    public static RealmResults<Adventure> queryTracksSorted(long uid) {
        RealmQuery<Adventure> q = AppRealm.freshRealm().where(Adventure.class);
        if (uid != 0) {
            q.equalTo("trackUserId", uid);
        } else {
            q.equalTo("local",true);
        }
        return q.sort("dateCreated", Sort.DESCENDING).findAllAsync();
    }

    public Adventure queryAdventureById(long id) {
        RealmQuery<Adventure> q = AppRealm.getRealm().where(Adventure.class);
        q.equalTo("id", id);
        return q.findFirst();
    }

    public Route queryRouteById(long id) {
        RealmQuery<Route> q = AppRealm.getRealm().where(Route.class);
        q.equalTo("id", id);
        return q.findFirst();
    }

    /**
     * Same lookups as the overloads above, but run against the Realm the caller supplies.
     */
    public Adventure queryAdventureById(long id, Realm realm) {
        RealmQuery<Adventure> q = realm.where(Adventure.class);
        q.equalTo("id", id);
        return q.findFirst();
    }

    public Route queryRouteById(long id, Realm realm) {
        RealmQuery<Route> q = realm.where(Route.class);
        q.equalTo("id", id);
        return q.findFirst();
    }

    public void queryFeatures(ArrayList<Long> ids) {
        mFeatureIds = ids;
        mFeaturesSet = true;
        mChanged = true;
    }

    public void queryDifficulty(int low, int high) {
        mDifficultyLow = low;
        mDifficultyHigh = high;
        mChanged = true;
        mDifficultySet = true;
    }

    /**
     * Swaps each reversed pair so Realm's between() gets min before max, e.g. queryCoords(10, 8,
     * 2, 5) stores latitude 2..10 and longitude 5..8.
     */
    public void queryCoords(double minLat, double minLng, double maxLat, double maxLng) {
        if (minLat > maxLat) {
            double tmp = minLat;
            minLat = maxLat;
            maxLat = tmp;
        }
        if (minLng > maxLng) {
            double tmp = minLng;
            minLng = maxLng;
            maxLng = tmp;
        }

        mMinLongitude = minLng;
        mMinLatitude = minLat;
        mMaxLongitude = maxLng;
        mMaxLatitude = maxLat;
        mCoordsSet = true;
        mChanged = true;
    }

    /**
     * No flag here; a rating of 0 or below turns the quality filter off in query().
     */
    public void queryQuality (int rating) {
        mQualityRating = rating;
        mChanged = true;
    }

    public void queryAdventureTypes(ArrayList<Long> ids) {
        mAdventureTypeIds = ids;
        mAdventureTypeSet = true;
        mChanged = true;
    }

    /**
     * A null word is ignored and keeps any earlier keyword; otherwise the single word replaces the
     * previous list.
     */
    public void queryKeyword(String word) {
        if (word == null) {
            return;
        }
        mKeywords = new ArrayList();
        mKeywords.add(word);
        mKeywordSet = true;
        mChanged = true;
    }

    public static RealmQuery<Adventure> buildDateCreatedQueryLessThanMillis(
            long millis, RealmQuery<Adventure> q) {

        // Keeps adventures whose details were created after now minus millis, e.g. 86,400,000
        // keeps those from the last 24 hours.
        long now = new Date().getTime();
        long dateDiffMillis = now - millis;

        Date dateDiff = new Date(dateDiffMillis);
        q.greaterThan("adventureDetails.dateCreated", dateDiff);

        return q;
    }

    public List<Adventure> query() {
        if (!mChanged) {
            return mResults;
        }
        RealmQuery<Adventure> q = AppRealm.freshRealm().where(Adventure.class);
        q.equalTo("trackUserId",0); //qualify that we want public adventures only.

        if (mCoordsSet) {
            buildQueryBetween(q, mMinLatitude, mMaxLatitude, "latitude");
            buildQueryBetween(q, mMinLongitude, mMaxLongitude, "longitude");
        }

        if (mQualityRating > 0){
            buildQueryQuality(q, mQualityRating);
        }

        ArrayList<Long> ids = mAdventureTypeIds;
        // The type filter applies only for 1 to 16 ids; an empty list or 17 or more ids leaves
        // types unfiltered. Checking the flag first keeps a null list from being read.
        if (mAdventureTypeSet && ids.size() > 0 && ids.size() < 17) {
            buildQueryAdventureTypes(q, ids);
        }

        // Difficulty is filtered only when the range differs from the full default range; see
        // checkDifficultyQueryValid.
        if (checkDifficultyQueryValid()) {
            buildQueryDifficulty(q, mDifficultyLow, mDifficultyHigh);
        }
        if (mFeaturesSet) {
            buildQueryFeatures(q, mFeatureIds);
        }

        if (mKeywordSet) {
            buildQueryKeywords(q, mKeywords);
        }

        if (mDateQuerySet) {
            buildDateCreatedQueryLessThanMillis(mDeltaTimeMillis, q);
        }

        // Cleared before findAll, so a query that throws is not retried until a setter marks the
        // state changed again.
        mChanged = false;
        if (q.isValid()) {
            try {
                mResults = q.findAll();
                mFullResultSize = mResults.size();
            } catch (Exception e) {
                // The query could not run; keep the previous results.
            }
        }
        // Caps the list to a 300-item view; getFullResultSize still reports the uncapped count.
        if (mResults != null && mResults.size() > 300) {
            mResults = mResults.subList(0,300);
        }
        // Listeners are notified only on a rebuild; the early return above does not notify.
        notifyResultsUpdated();
        return mResults;
    }

    public List<Adventure> queryIgnoreBounds() {
        // This runs one query with the bounds filter off and a forced rebuild. Afterwards the
        // bounds flag is restored and the query stays marked changed, so the next query()
        // rebuilds with the bounds.
        boolean coords = mCoordsSet;

        mCoordsSet = false;
        mChanged = true;

        // Listeners receive the unbounded results through query()'s notification.
        List<Adventure> response = query();

        mCoordsSet = coords;
        mChanged = true;
        return response;
    }

    public RealmResults<Adventure> queryAsync() {
        RealmQuery<Adventure> q = AppRealm.freshRealm().where(Adventure.class);
        q.equalTo("trackUserId",0); //qualify that we want public adventures only.

        if (mCoordsSet) {
            buildQueryBetween(q, mMinLatitude, mMaxLatitude, "latitude");
            buildQueryBetween(q, mMinLongitude, mMaxLongitude, "longitude");
        }

        if (mQualityRating > 0){
            buildQueryQuality(q, mQualityRating);
        }

        ArrayList<Long> ids = mAdventureTypeIds;
        // Same type-count rule as in query().
        if (mAdventureTypeSet && ids.size() > 0 && ids.size() < 17) {
            buildQueryAdventureTypes(q, ids);
        }

        if (checkDifficultyQueryValid()) {
            buildQueryDifficulty(q, mDifficultyLow, mDifficultyHigh);
        }
        if (mFeaturesSet) {
            buildQueryFeatures(q, mFeatureIds);
        }

        if (mKeywordSet) {
            buildQueryKeywords(q, mKeywords);
        }

        if (mDateQuerySet) {
            buildDateCreatedQueryLessThanMillis(mDeltaTimeMillis, q);
        }

        // Clears the changed flag without storing these results in mResults or notifying
        // listeners.
        mChanged = false;

        // The 300 cap is applied in the Realm query itself rather than by slicing a list
        // afterwards.
        return q.limit(300).findAllAsync();
    }


    public void expandSearchByFiveMiles() {
        if (mCoordsSet) {
            // Widens the box by a fixed latitude margin on each side before the longitude margin
            // is derived from the new minimum latitude.
            mMinLatitude -= 0.03623188405797;
            mMaxLatitude += 0.03623188405797;
            // The longitude margin divides 5 by 69.172 times the cosine of the minimum latitude,
            // e.g. at 60 degrees the cosine is 0.5 and the margin is about 0.1446 degrees; abs()
            // keeps it positive for southern latitudes.
            double lngDelta = Math.abs(5 / (69.172 * Math.cos(Math.toRadians(mMinLatitude))));
            mMinLongitude -= lngDelta;
            mMaxLongitude += lngDelta;
        }
        queryAsync();
        // Set after queryAsync, which clears it, so the next query() rebuilds with the widened
        // box.
        mChanged = true;
    }


    public void buildQueryBetween(RealmQuery<Adventure> q, double start, double end, String col) {
        q.between(col, start, end);
    }


    public void buildQueryQuality(RealmQuery<Adventure> q, int start) {
        q.greaterThanOrEqualTo("quality", start);
    }

    public void buildQueryKeywords(RealmQuery<Adventure> q, ArrayList<String> words) {
        // Wrapping the ORs in a group keeps them from mixing with the filters ANDed around them;
        // each word matches if any one of its fields contains it.
        q.beginGroup();
        if (words.size() > 0) {
            queryWordHelper(q, words.get(0));
        }
        for (int i = 1; i < words.size(); i++ ) {
            String word = words.get(i);
            queryWordHelper(q.or(), word);
        }
        q.endGroup();
    }

    private void queryWordHelper(RealmQuery<Adventure> q, String word) {
        // Empty words add no condition.
        if (word.length() == 0) {
            return;
        }
        // Matches the word anywhere inside searchName, description or season, ignoring case.
        q.contains("searchName", word, Case.INSENSITIVE)
            .or().contains("description", word, Case.INSENSITIVE)
            .or().contains("season", word, Case.INSENSITIVE);
    }

    public void buildQueryAdventureTypes(RealmQuery<Adventure> q, ArrayList<Long> ids) {
        // An adventure matches an id through either its adventureTypes or one of its routes'
        // routeType, e.g. ids [3, 7] match type 3, route type 3, type 7 or route type 7. The list
        // must not be empty, since ids.get(0) is read first.
        q.beginGroup();

        q.equalTo("adventureTypes.id", ids.get(0));

        q.or().equalTo("routes.routeType", ids.get(0));

        for (int i = 1; i < ids.size(); i++) {
            Long id = ids.get(i);
            q.or().equalTo("adventureTypes.id", id);

            q.or().equalTo("routes.routeType", ids.get(i));
        }

        q.endGroup();
    }

    public void buildQueryDifficulty(RealmQuery<Adventure> q, int low, int high) {


        // Both bounds are inclusive, e.g. low 1 and high 3 keep difficultyIndex 1, 2 and 3.
        q.greaterThanOrEqualTo("difficultyIndex", low);
        q.lessThanOrEqualTo("difficultyIndex", high);
    }


    public void buildQueryFeatures(RealmQuery<Adventure> q, ArrayList<Long> ids) {
        // Every selected feature must be present.
        for (Long id : ids) {
            q.equalTo("features.id", id);
        }
    }


    /**
     * Returns true only when difficulty was set, no more than one type id is selected, and the
     * range differs from the first active type's full range. With five levels the default is 0..4,
     * so 0..4 gives false and 1..4 gives true.
     */
    public boolean checkDifficultyQueryValid() {
        final boolean defaultDifficulty = false;

        if (!mDifficultySet) {
            return defaultDifficulty;
        }
        // With several types selected their difficulty scales are not compared, so difficulty is
        // dropped.
        if (mAdventureTypeIds != null && mAdventureTypeIds.size() > 1) {
            return defaultDifficulty;
        }
        AdventureType type = AdventureSearchService.INSTANCE.getActiveAdventureTypes().get(0);
        ArrayList<String> defaultValues = type.getDiffLevels();

        if (mDifficultyLow != 0 || mDifficultyHigh != defaultValues.size() - 1) {
            return true;
        } else {
            return defaultDifficulty;
        }
    }

    public void queryNearbyAdventures() {
        // Without a current location nothing changes; otherwise the box is only stored, and a
        // query still has to be run.
        Location location = LocationManager.getInstance().getCurrentLocation(null);
        if (location == null) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        double oneRad = Math.PI / 180;
        double earthRad = 6378000.0;

        // Turns 100000 over the cosine-scaled radius into an angle in degrees, e.g. at latitude 60
        // this gives about 1.797 degrees of longitude.
        double longDelta = 100000.0 / (earthRad * Math.cos(latitude * oneRad));
        longDelta = Math.asin(longDelta) * 180 / Math.PI;

        // Latitude needs no cosine factor: asin(100000 / 6378000) in degrees is about 0.898 on
        // each side.
        double latDelta = 100000.0 / earthRad;

        latDelta = Math.asin(latDelta) * 180 / Math.PI;

        double minLatitude = latitude - latDelta;
        double minLongitude = longitude - longDelta;
        double maxLatitude = latitude + latDelta;
        double maxLongitude = longitude + longDelta;

        queryCoords(minLatitude,minLongitude,maxLatitude,maxLongitude);



    }

    /**
     * Reads types, difficulty and features from the search service instead of this object's
     * filters, and adds no public-only condition. The selected type list must be non-empty for
     * buildQueryAdventureTypes.
     */
    public List<Adventure> queryKeywordsAndFilters(String query) {
        RealmQuery<Adventure> q = AppRealm.freshRealm().where(Adventure.class);

        AdventureSearchService helper = AdventureSearchService.INSTANCE;
        ArrayList<AdventureType> selTypes = helper.getSelectedAdventureTypes();
        ArrayList<Long> ids = helper.getAdventureTypeIds(selTypes);
        buildQueryAdventureTypes(q, ids);

        buildQueryDifficulty(q, helper.getDifficultyLow(), helper.getDifficultyHigh());

        ids = helper.getSelectedFeatureIds();
        buildQueryFeatures(q, ids);

        ArrayList<String> words = new ArrayList<>();
        words.add(query);

        // Only searchName is matched here, not description or season as in the keyword filter.
        q.contains("searchName", query, Case.INSENSITIVE);


        RealmResults<Adventure> r = q.findAll();
        // Returns at most the first 10 matches, as a view of the results.
        if (r.size() > 10) {
            return r.subList(0,10);
        }
        return r;
    }

    /**
     * Runs one lookup per id; ids with no stored type are skipped, and the rest keep the input
     * order in a new unmanaged RealmList.
     */
    public RealmList<AdventureType> queryAdventureTypesFromIds(ArrayList<Long> ids) {
        RealmList<AdventureType> result = new RealmList<>();

        for (Long id : ids) {
            RealmQuery<AdventureType> q = AppRealm.getRealm().where(AdventureType.class);
            q.equalTo("id",id);
            AdventureType type = q.findFirst();
            if (type != null) {
                result.add(type);
            }
        }
        return result;
    }

    /**
     * Returns an empty list rather than null when the id is unknown.
     */
    public RealmList<AdventureType> queryAdventureTypeFromId(long id) {
        RealmList<AdventureType> result = new RealmList<>();
        RealmQuery<AdventureType> q = AppRealm.getRealm().where(AdventureType.class);
        q.equalTo("id", id);
        AdventureType type = q.findFirst();
        if (type != null) {
            result.add(type);
        }
        return result;
    }

    /**
     * The list must be non-empty because ids.get(0) is read first; the results load
     * asynchronously.
     */
    public List<Adventure> queryAdventureByIds(List<Long> ids) {
        RealmQuery<Adventure> q = AppRealm.freshRealm().where(Adventure.class);
        q.beginGroup();

        q.equalTo("id", ids.get(0));
        for (int i = 1; i < ids.size(); i++) {
            Long id = ids.get(i);
            q.or().equalTo("id", id);
        }
        q.endGroup();

        return q.findAllAsync();

    }

    public List<Adventure> queryAdventureByIds(long[] ids) {

        // Unlike the List overload, an empty array returns null instead of building a query.
        if (ids.length == 0) {
            return null;
        }
        RealmQuery<Adventure> q = AppRealm.freshRealm().where(Adventure.class);
        q.beginGroup();

        q.equalTo("id", ids[0]);
        for (int i = 1; i < ids.length; i++) {
            long id = ids[i];
            q.or().equalTo("id", id);
        }
        q.endGroup();
        return q.findAllAsync();
    }

    public List<Long> getQueryAdventureTypes() {
        return mAdventureTypeIds;
    }

    public int getFullResultSize() {
        return mFullResultSize;
    }

    /**
     * Replaces the results and notifies listeners, but leaves the changed flag and the full result
     * size as they were.
     */
    public void setmResults(List<Adventure> mResults) {
        this.mResults = mResults;
        notifyResultsUpdated();
    }

}
