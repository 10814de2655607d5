/*
 * Fills a LinearLayout inside a NestedScrollView with adventure and route summary rows, adding a
 * page of at most eight at a time. The constructor adds the first page in every mode but
 * Adventures. When the scroll reaches the bottom, onScrollChange finds where the next page starts
 * and calls addToAdventureListAndShouldClear, which adds the rows plus ad rows (Adventures mode)
 * or section headers (AdvRoutes, CompletedTab). The running count in mAdventureSublistStartIndex
 * and the layout's child count carry the position from one page to the next. Scrolling also frees
 * images of rows out of view, and once scrolling stays still for 100 ms it loads images near the
 * viewport.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.api.AdApi;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.model.Ad;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.Route;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    private AdventureListRecyclerAdapter mAventureListAdapter;
    private List<Ad> mAds = null;
    /**
     * Package-visible so that AdClickListener can launch the ad intent from it. getAdView also
     * casts it to MainActivity.
     */
    final Activity mContext;
    /**
     * Running count of child views added so far, headers and ads included. Each page numbers its
     * rows from here and stores its final count back. In every mode but Adventures it equals the
     * layout's child count, and the section offsets in onScrollChange rely on that.
     */
    private int mAdventureSublistStartIndex;
    private LinearLayout mMainAdventureList;
    /**
     * Maps a child index to the row view whose summary image has been loaded. onScrollChange
     * clears the images of entries outside the kept window and then removes those entries.
     */
    private HashMap<Integer, View> currentListViewsInSight = new HashMap<>();
    /**
     * The latest scrollY seen; the delayed image loader compares it with its own value to tell
     * whether scrolling has moved on.
     */
    private int scrollEndScrolly;
    private int advToAddCount = 8;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this listener.
     */
    private final Handler handler = new Handler();
    /**
     * Together with adRepeatRate, this places ad rows where the running count is 2, 8, 14 and so
     * on (see isAdRow).
     */
    private int adStartIndex = 2;
    private int adRepeatRate = 6;
    private final Mode mMode;

    public AdvScrollChangeListener(Activity context, LinearLayout vMainAdventureList, AdventureListRecyclerAdapter aventureListAdapter, Mode mode){
        mMainAdventureList = vMainAdventureList;
        mContext = context;
        mAventureListAdapter = aventureListAdapter;
        mMode = mode;

        // Adventures mode adds nothing here. Every other mode starts from an empty layout with its
        // first page of at most advToAddCount (8) items, preceded by the routes header when a
        // sectioned mode has no adventures.
        if(mode!= Mode.Adventures){
            vMainAdventureList.removeAllViews();
            if((mode == Mode.AdvRoutes || mode == Mode.CompletedTab) && aventureListAdapter.getAdventures().isEmpty()){
                vMainAdventureList.addView(context.getLayoutInflater().inflate(R.layout.routes_title, null));
                // The header counts as position 1. With no adventures, the in-loop check count ==
                // 0 can never fire because count is incremented first, so the header has to be
                // added here. It also lifts the child count to 1, which makes getListItems pick
                // the routes.
                mAdventureSublistStartIndex = 1;
            }
            List<? extends RealmObject> items = getListItems();
            if (items != null){

                // A list of 20 yields items 0 to 7; a list of 5 is passed whole.
                if(items.size() >= advToAddCount)
                    addToAdventureListAndShouldClear(items.subList(0,advToAddCount), false);
                else
                    addToAdventureListAndShouldClear(items, false);
            }
        }
    }

    /**
     * Rotates through the ads one slot at a time. Ad rows fall at count 2, 8 and 14, giving
     * (2-1)/6=0, (8-1)/6=1 and (14-1)/6=2. The modulo needs a non-empty mAds, which getAdView
     * checks before calling.
     */
    private int getAdIndex(int activePosition){
        if(mAds != null) {
            int adIndex = (activePosition - 1) / adRepeatRate;
            return adIndex % mAds.size();
        }

        return 0;

    }

    /**
     * Inflates one ad row and fills it from the ad chosen by getAdIndex. It returns null when
     * there is no context or the ad list is empty. Any exception after inflation is logged, and
     * the inflated view is still returned. The ad counts as seen only while the MainActivity
     * search bottom sheet is expanded.
     */
    private View getAdView(int activePosition){
        if(mContext == null)
            return null;
        View v = null;
        if(mAds != null && mAds.size() != 0){
            try {
                v = mContext.getLayoutInflater().inflate(R.layout.list_item_adventures_dotd_ad, null);
                AdApi.setDotdUi(v, mAds.get(getAdIndex(activePosition)));
                if (((MainActivity) mContext).getSearchViewBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    AnalyticsManager.sawAd();
                }
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }
        }

        return v;
    }

    /**
     * Appends one page of rows, optionally clearing the layout first. The element type of the
     * whole page is decided by its first item. Each item gets a summary row tagged with that item.
     * After each row, the running count decides whether an ad row or a section header follows, and
     * the final count is kept for the next page. A null or empty list adds nothing but can still
     * clear the layout.
     */
    public void addToAdventureListAndShouldClear(List<? extends RealmObject> items, boolean shouldClear){
        if(mContext == null)
            return;
        
        // mAds has to be loaded before isAdRow and getAdView read it.
        initListAdsIfNeeded();
        if(shouldClear) {
            mMainAdventureList.removeAllViews();
            // A cleared layout restarts numbering at 0, which drops any header offset set in the
            // constructor.
            mAdventureSublistStartIndex = 0;
        }
        int count = mAdventureSublistStartIndex;

        if(items != null && items.size()>0) {
            if(items.get(0) instanceof Adventure) {
                for (int i = 0; i < items.size(); i++) {
                    View childView = mContext.getLayoutInflater().inflate(R.layout.fragment_adventure_summary, null);
                    try {
                        UiHelper.setAdventureSummaryUi(count, childView, (Adventure) items.get(i), mAventureListAdapter, null, mMainAdventureList);
                    }catch (Exception e){
                        // A row whose UI setup fails is still tagged and added, so its item still
                        // counts toward paging.
                        FirebaseCrashlytics.getInstance().log(e.getMessage());
                        mMainAdventureList.invalidate();
                    }
                    // The tag marks this view as an item row. The Adventures-mode page offset and
                    // both image passes in onScrollChange find rows only by this tag.
                    childView.setTag(items.get(i));
                    mMainAdventureList.addView(childView);
                    count++;

                    // Because the ad itself is counted, the first ad follows 2 items and each
                    // later one follows 5 more. For example, items 1 and 2 bring the count to 2
                    // and the ad makes it 3; items 3 to 7 bring it to 8, and the next ad makes it
                    // 9.
                    if (isAdRow(count)) {
                        View adView = null;
                        try {
                            adView = getAdView(count);
                        }catch (OutOfMemoryError memoryException){
                            // An ad that cannot be built for lack of memory is skipped after
                            // memory is freed. adView stays null, so count is not advanced for it.
                            Utils.freeSomeFreakinMemory();
                        }catch (Exception e){
                            FirebaseCrashlytics.getInstance().log(e.getMessage());
                        }
                        if (adView != null) {
                            mMainAdventureList.addView(adView);
                            count++;
                        }
                    }

                    // Section headers between the completed adventures, routes and unverified entries
                    if (mMode == Mode.CompletedTab) {
                        // With A adventures, R routes and C claimed adventures, the headers fall
                        // as follows: the routes header after count A, the unverified header after
                        // A+R+1, and a second routes header after A+C+R+2. The checks run in
                        // sequence, so an empty section gives headers back to back. For example,
                        // with R = 0 the routes header lifts count to A+1, which equals A+0+1 and
                        // adds the unverified header at once.
                        if (count == mAventureListAdapter.getAdventures().size()) {
                            View title = mContext.getLayoutInflater().inflate(R.layout.routes_title, null);
                            mMainAdventureList.addView(title);
                            count++;
                        }
                        if (count == mAventureListAdapter.getAdventures().size() + mAventureListAdapter.getRoutes().size() + 1) {
                            View title = mContext.getLayoutInflater().inflate(R.layout.unverified_title, null);
                            TextView number = title.findViewById(R.id.number);
                            // Shows the combined number of claimed adventures and claimed routes.
                            number.setText("" + (mAventureListAdapter.getClaimedAdventures().size() + mAventureListAdapter.getClaimedRoutes().size()));
                            mMainAdventureList.addView(title);
                            count++;
                        }
                        if (count == mAventureListAdapter.getAdventures().size() + mAventureListAdapter.getClaimedAdventures().size() + mAventureListAdapter.getRoutes().size() + 2) {
                            View title = mContext.getLayoutInflater().inflate(R.layout.routes_title, null);
                            mMainAdventureList.addView(title);
                            count++;
                        }
                    }
                    if(mMode == Mode.AdvRoutes){
                        // AdvRoutes has a single break. The routes header follows the A adventure
                        // rows and gives A+1 children, which is the threshold getListItems and
                        // onScrollChange use to switch to routes.
                        if (count == mAventureListAdapter.getAdventures().size()) {
                            View title = mContext.getLayoutInflater().inflate(R.layout.routes_title, null);
                            mMainAdventureList.addView(title);
                            count++;
                        }
                    }
                }
            } else if (items.get(0) instanceof Route){
                // Unchecked cast: the whole page is treated as routes because its first element is
                // a Route.
                for(Route route : (List<Route>) items){
                    View childView = mContext.getLayoutInflater().inflate(R.layout.fragment_adventure_summary, null);
                    try {
                        UiHelper.setRouteSummaryUi(childView, mContext, route);
                    } catch (Exception e){
                        FirebaseCrashlytics.getInstance().log(e.getMessage());
                        mMainAdventureList.invalidate();
                    }
                    childView.setTag(route);
                    mMainAdventureList.addView(childView);
                    count++;

                    if (isAdRow(count)) {
                        View adView = null;
                        try {
                            adView = getAdView(count);
                        }catch (OutOfMemoryError memoryException){
                            Utils.freeSomeFreakinMemory();
                        }catch (Exception e){
                            FirebaseCrashlytics.getInstance().log(e.getMessage());
                        }
                        if (adView != null) {
                            mMainAdventureList.addView(adView);
                            count++;
                        }
                    }

                    // Same ad and header bookkeeping as the adventure branch, so the count stays
                    // aligned whichever type a page holds.
                    if (mMode == Mode.CompletedTab) {
                        if (count == mAventureListAdapter.getAdventures().size()) {
                            View title = mContext.getLayoutInflater().inflate(R.layout.routes_title, null);
                            mMainAdventureList.addView(title);
                            count++;
                        }
                        if (count == mAventureListAdapter.getAdventures().size() + mAventureListAdapter.getRoutes().size() + 1) {
                            View title = mContext.getLayoutInflater().inflate(R.layout.unverified_title, null);
                            TextView number = title.findViewById(R.id.number);
                            number.setText("" + (mAventureListAdapter.getClaimedAdventures().size() + mAventureListAdapter.getClaimedRoutes().size()));
                            mMainAdventureList.addView(title);
                            count++;
                        }
                        if (count == mAventureListAdapter.getAdventures().size() + mAventureListAdapter.getClaimedAdventures().size() + mAventureListAdapter.getRoutes().size() + 2) {
                            View title = mContext.getLayoutInflater().inflate(R.layout.routes_title, null);
                            mMainAdventureList.addView(title);
                            count++;
                        }
                    }
                    if(mMode == Mode.AdvRoutes){
                        if (count == mAventureListAdapter.getAdventures().size()) {
                            View title = mContext.getLayoutInflater().inflate(R.layout.routes_title, null);
                            mMainAdventureList.addView(title);
                            count++;
                        }
                    }
                }
            }
        }

        // In every mode but Adventures this equals the child count that getListItems and
        // onScrollChange compare against.
        mAdventureSublistStartIndex = count;
    }

    /**
     * Loads the ad list once, and later calls return while mAds is non-null. If the loader returns
     * null, the next page tries again. An empty list is kept: isAdRow then still says yes, but
     * getAdView returns null, so no ad row is added.
     */
    public void initListAdsIfNeeded(){
        if(mAds != null)
            return;

        AdventureQuery.getInstance().getQueryAdventureTypes();

        mAds = AdApi.getDotdAdList();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View view = v.getChildAt(0);
        if(view == null)
            return;

        // Reached the bottom: append the next page of items
        if (v.getMeasuredHeight() == view.getMeasuredHeight() - scrollY){
            List<? extends RealmObject> items = getListItems();
            int startIndex = mAdventureSublistStartIndex;
            // In Adventures mode only item rows (tagged) index into the list; ad rows are skipped.
            if(mMode == Mode.Adventures){
                startIndex = 0;
                for(int i = 0; i < mMainAdventureList.getChildCount(); i++) {
                    Object tag = mMainAdventureList.getChildAt(i).getTag();
                    if(tag instanceof Adventure || tag instanceof Route)
                        startIndex++;
                }
            }
            // startIndex becomes the offset within the current section: the running count minus
            // the rows and headers of earlier sections. For example, with 3 adventures and 5
            // routes, the count after the adventures and their header is 4, so 4 - 3 - 1 = 0
            // routes shown; after 2 routes it is 6 - 4 = 2. The thresholds match those in
            // getListItems, so the offset and the chosen list agree.
            if(mMode == Mode.CompletedTab){
                if(mMainAdventureList.getChildCount() >= mAventureListAdapter.getAdventures().size() + mAventureListAdapter.getClaimedAdventures().size() + mAventureListAdapter.getRoutes().size() + 3)
                    startIndex = mAdventureSublistStartIndex - (mAventureListAdapter.getAdventures().size() + mAventureListAdapter.getClaimedAdventures().size() + mAventureListAdapter.getRoutes().size()) - 3;
               else if(mMainAdventureList.getChildCount() >= mAventureListAdapter.getAdventures().size() + mAventureListAdapter.getRoutes().size() + 2)
                    startIndex = mAdventureSublistStartIndex - (mAventureListAdapter.getAdventures().size() + mAventureListAdapter.getRoutes().size()) - 2;
               else if(mMainAdventureList.getChildCount() >= mAventureListAdapter.getAdventures().size() + 1)
                    startIndex = mAdventureSublistStartIndex - mAventureListAdapter.getAdventures().size() - 1;
            }
            if(mMode == Mode.AdvRoutes){
                if(mMainAdventureList.getChildCount() >= mAventureListAdapter.getAdventures().size() + 1)
                    startIndex = mAdventureSublistStartIndex - mAventureListAdapter.getAdventures().size() - 1;
            }
            // Nothing is added once startIndex reaches the list size. Otherwise up to 8 items from
            // startIndex are added; size 20 with startIndex 16 gives items 16 to 19.
            if(items != null && items.size() > startIndex){
                if(items.size() > startIndex + advToAddCount)
                    addToAdventureListAndShouldClear(items.subList(startIndex,startIndex + advToAddCount), false);
                else {
                    addToAdventureListAndShouldClear(items.subList(startIndex, items.size()), false);
                }
            }
        }
        scrollEndScrolly = scrollY;
        // Release images of rows that scrolled out of sight
        if(currentListViewsInSight.size() > 0){
            // Removals are collected and applied after the loop, because removing from the map
            // while iterating its entry set would throw ConcurrentModificationException.
            ArrayList<Integer> indexesToRemove = new ArrayList<>();
            for (Map.Entry<Integer,View> entry : currentListViewsInSight.entrySet()) {
                View childView = entry.getValue();
                int childIndex = entry.getKey();
                if(childView != null) {
                    int startIndex = getAdvStartIndex(scrollY);
                    // Rows with child index from startIndex to startIndex+7 keep their images. The
                    // loader fills only startIndex to startIndex+6, so one more row is spared
                    // before clearing.
                    if(childIndex >= startIndex && childIndex <= startIndex + 7)
                        continue;
                    SimpleDraweeView draweeImg = childView.findViewById(R.id.adv_summary_img);

                    if(childView.getTag() instanceof Adventure) {
                        Adventure adv = (Adventure) childView.getTag();
                        if (draweeImg != null) {
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            try {
                                // Evicting the image from Fresco's caches and resetting the view's
                                // URI frees it. The entry is then removed, so the row can be
                                // loaded again when it comes back into view.
                                imagePipeline.evictFromCache(adv.getAdventureSummaryImageUri());
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().log(e.getMessage());
                            }
                            draweeImg.setImageURI("");
                            indexesToRemove.add(childIndex);
                        }
                    } else if (childView.getTag() instanceof Route){
                        Route route = (Route) childView.getTag();
                        if (draweeImg != null) {
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            try {
                                imagePipeline.evictFromCache(route.getSummaryImage());
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().log(e.getMessage());
                            }
                            draweeImg.setImageURI("");
                            indexesToRemove.add(childIndex);
                        }
                    }
                }
            }
            for (int childIndex : indexesToRemove) {
                currentListViewsInSight.remove(childIndex);
            }

        }
        // Once scrolling has settled, load images of the visible rows
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(scrollEndScrolly != scrollY)
                    return;
                // Child indices include ad rows and headers, so this window is an estimate in
                // layout children, not in items.
                int startIndex = getAdvStartIndex(scrollY);
                int childViewCount = mMainAdventureList.getChildCount();
                // Loads up to 7 rows from the estimated first index. Indices below 0 (near the
                // top) or past the last child are skipped.
                for (int i = 0; i < 7; i++) {
                    int childIndex = startIndex + i;
                    if(childIndex >= 0 && childIndex < childViewCount) {
                        View childView = mMainAdventureList.getChildAt(childIndex);
                        if(childView != null && childView.getTag() instanceof Adventure){
                            SimpleDraweeView draweeImg = childView.findViewById(R.id.adv_summary_img);
                            Adventure adv = (Adventure) childView.getTag();
                            if(draweeImg!=null) {
                                // The row is registered before loading, so the release pass can
                                // clear it later even if setting the URI throws.
                                currentListViewsInSight.put(childIndex,childView);
                                try {
                                    draweeImg.setImageURI(adv.getAdventureSummaryImageUri());
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                                }
                            }
                        }
                        if(childView != null && childView.getTag() instanceof Route){
                            SimpleDraweeView draweeImg = childView.findViewById(R.id.adv_summary_img);
                            Route route = (Route) childView.getTag();
                            if(draweeImg!=null) {
                                currentListViewsInSight.put(childIndex,childView);
                                try {
                                    draweeImg.setImageURI(route.getSummaryImage());
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        },100);
    }

    /**
     * Estimates the first child near the viewport by treating every row as 170 dp tall, then steps
     * back two rows. For example, if 170 dp is 510 px, scrollY 2550 gives 5 - 2 = 3. Near the top
     * the result is negative.
     */
    private int getAdvStartIndex(int scrollY){
        return (int) (scrollY/DeviceHelper.INSTANCE.dp2px(mContext, 170)) - 2;
    }

    /**
     * Ad rows exist only in Adventures mode, once mAds has been loaded. Counts 2, 8 and 14
     * qualify. Count 1 does not, because in Java (1 - 2) % 6 is -1, not 0.
     */
    private boolean isAdRow(int activePosition) {
        if(mMode != Mode.Adventures)
            return false;
        return mAds != null && activePosition > 0 && (activePosition - adStartIndex) % adRepeatRate == 0;
    }

    // Picks the source list for the section currently being filled
    private List<? extends RealmObject> getListItems() {
        // The source list is chosen from the layout's current child count, which assumes every row
        // and header added so far is a child. The CompletedTab thresholds, with A adventures, R
        // routes and C claimed adventures, are: adventures below A+1, routes from A+1, claimed
        // adventures from A+R+2, and claimed routes from A+C+R+3. The checks run from the largest
        // threshold down, so an empty section is passed over.
        switch(mMode) {
            case Tracks:
                return mAventureListAdapter.getAdventures();
            case Adventures:
                return AdventureQuery.getInstance().query();
            case AdvRoutes:
                if (mMainAdventureList.getChildCount() >= mAventureListAdapter.getAdventures().size() + 1)
                    return mAventureListAdapter.getRoutes();
                else
                    return mAventureListAdapter.getAdventures();
            case CompletedTab:
                if(mMainAdventureList.getChildCount() >= mAventureListAdapter.getAdventures().size() + mAventureListAdapter.getClaimedAdventures().size() + mAventureListAdapter.getRoutes().size() + 3){
                    return mAventureListAdapter.getClaimedRoutes();
                } else if (mMainAdventureList.getChildCount() >= mAventureListAdapter.getAdventures().size() + mAventureListAdapter.getRoutes().size() + 2) {
                    return mAventureListAdapter.getClaimedAdventures();
                }else if(mMainAdventureList.getChildCount() >= mAventureListAdapter.getAdventures().size() + 1){
                    return mAventureListAdapter.getRoutes();
                }else {
                    return mAventureListAdapter.getAdventures();
                }
            default:
                // Both callers treat null as nothing to add.
                return null;
        }
    }

    /**
     * Adventures shows query results with ad rows and no headers. Tracks shows only the adapter's
     * adventures. AdvRoutes shows adventures, then a routes header, then routes. CompletedTab
     * shows adventures, routes, claimed adventures and claimed routes, with a header before every
     * section after the first.
     */
    public enum Mode{Adventures, AdvRoutes, CompletedTab, Tracks}
}
