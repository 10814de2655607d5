/*
 * Feeds a RecyclerView of adventure summaries and mixes in sponsored ad rows plus an optional
 * trailing "load next" row. The same ad layout rules translate every row position. getItemCount
 * adds the ad rows, getItemViewType picks the row kind, and getAdventureIndex or getAdIndex map a
 * position back into mAdventures or mAds. updateList and addMoreToList swap the list reference and
 * redraw everything through notfyChange. The adapter also answers the
 * AdventureListAdapterInterface getters and passes itself to UiHelper when it binds a summary. Ads
 * are fetched once in the constructor, and a null ad list turns ad rows off.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.AdApi;
import com.syrolix.bivy.helper.adventure.AdventureListAdapter;
import com.syrolix.bivy.helper.adventure.AdventureListAdapterInterface;
import com.syrolix.bivy.model.Ad;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.DotdAd;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.track.LocationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdventureListRecyclerAdapter extends RecyclerView.Adapter<AdventureListRecyclerAdapter.ViewHolder> implements AdventureListAdapterInterface {

    /**
     * Row kinds returned by getItemViewType; onCreateViewHolder uses them to pick the layout.
     */
    private static final int TYPE_ADVENTURE = 0;
    private static final int TYPE_LOAD_NEXT = 1;
    private static final int TYPE_AD = 2;

    public String mProfileItemType;
    /**
     * Adventures in display order. After addMoreToList this can be a subList view of the caller's
     * list, so changes to that list show through.
     */
    private List<Adventure> mAdventures;
    private List<Adventure> mClaimedAdventures;
    private AdventureListAdapter.AdventureListAdapterListener mListener;
    private Context mContext;
    /**
     * When true, one extra row after all others becomes the load-next row.
     */
    private boolean mShowLoadNext;
    private boolean isProfileAdventure;
    private boolean mCompleted;
    private List<Route> mRoutes;
    private List<Route> mClaimedRoutes;
    private final int mode = 2;
    private final ViewGroup mParentScrollView;

    // ads
    private List<Ad> mAds = null;
    /**
     * The first ad row sits at position 2 and later ones every 6 positions after it (2, 8, 14,
     * ...).
     */
    private int adStartIndex = 2;
    private int adRepeatRate = 6;
    /**
     * Records ads shown since the last data change; notfyChange empties it.
     */
    private ArrayList<DotdAd> renderedAdsList;


    public AdventureListRecyclerAdapter(List<Adventure> dataValues,
                                        Context context,
                                        ViewGroup scrollView) {

        super();
        this.mAdventures = dataValues;
        this.mContext = context;
        this.mParentScrollView = scrollView;

        initListAds();

    }

    /**
     * Reveals at most 10 more adventures from dataValues per call and scrolls to where the new
     * ones begin. With 20 shown and 50 supplied, mAdventures becomes the first 30 and the scroll
     * target is 20. With 20 shown and 25 supplied, all 25 are taken and the target is again 20.
     */
    public void addMoreToList(List<Adventure> dataValues, RecyclerView rv){
        int startPos;
        if (dataValues.size() > this.mAdventures.size() + 10) {
            this.mAdventures = dataValues.subList(0, this.mAdventures.size() + 10);
            startPos = this.mAdventures.size() - 10;
        } else {
            startPos = this.mAdventures.size();
            this.mAdventures = dataValues;
        }
        rv.scrollToPosition(startPos);
        notfyChange();
    }

    public List<Adventure> getAdventures() {
        return this.mAdventures;
    }

    public List<Adventure> getClaimedAdventures() {
        return this.mClaimedAdventures;
    }

    public boolean getCompleted() {
        return this.mCompleted;
    }

    public Context getContext() {
        return this.mContext;
    }

    public boolean getDownloaded() {
        return false;
    }

    public String getProfileType() {
        return null;
    }

    public boolean getRecorded() {
        return false;
    }

    public List<Route> getRoutes() {
        return this.mRoutes;
    }

    public List<Route> getClaimedRoutes() {
        return this.mClaimedRoutes;
    }

    public void setClaimedAdventures(List<Adventure> claimedAdventures) {
        this.mClaimedAdventures = claimedAdventures;
    }

    public void setCompleted(boolean completed) {
        this.mCompleted = completed;
    }

    public void setListener(AdventureListAdapter.AdventureListAdapterListener listener) {
        this.mListener = listener;
    }

    public void setRoutes(List<Route> dataValues) {
        this.mRoutes = dataValues;
    }

    public void setClaimedRoutes(List<Route> claimedRoutes) {
        this.mClaimedRoutes = claimedRoutes;
    }

    public void setShowLoadNext(boolean showLoadNext) {
        this.mShowLoadNext = showLoadNext;
    }

    public void updateList(List<Adventure> dataValues) {
        this.mAdventures = dataValues;
        notfyChange();
    }

    /**
     * Binds by row kind. Adventure rows go through UiHelper with this adapter as the data source,
     * the load-next row gets a click handler, and ad rows get the ad chosen by getAdIndex.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        View listItemView = holder.mListItemView;
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_ADVENTURE) {

            int adventureIndex = getAdventureIndex(position);
            Adventure adventure = mAdventures.get(adventureIndex);
            if (adventure != null) {
                // A failure while filling one summary is logged to Crashlytics, so the row stays
                // as inflated instead of stopping the bind.
                try {
                    UiHelper.setAdventureSummaryUi(position, listItemView,
                            adventure, this, null, null);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().log(ex.getMessage());

                }
            }
        } else if (itemViewType == TYPE_LOAD_NEXT) {
            //load next range
            listItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; with none set, tapping the row does nothing.
                    if(mListener !=null){
                        mListener.loadNextRangeAdventures();
                    }
                }
            });

        } else if (itemViewType == TYPE_AD) {

            int adIndex = getAdIndex(position);
            DotdAd ad = (DotdAd) mAds.get(adIndex);
            AdApi.setDotdUi(listItemView, ad);

            // The list is created once and holds the first ad bound; notfyChange only empties it,
            // so it stays non-null afterwards.
            if (renderedAdsList == null) {
                renderedAdsList = new ArrayList<>();
                renderedAdsList.add(ad);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Profile mode returns adventure for every position, so no ad or load-next row is rendered
        // there.
        if(isProfileAdventure){
            return TYPE_ADVENTURE;
        }else if (mShowLoadNext && position == getItemCount() - 1) {
            return TYPE_LOAD_NEXT;
        } else if (isAdRow(position)) {
            return TYPE_AD;
        } else {
            return TYPE_ADVENTURE;
        }
    }

    /**
     * Inflates one layout per row kind without a parent and keeps the view type on the holder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;

        if (viewType == TYPE_ADVENTURE) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.fragment_adventure_summary, null);
        } else if (viewType == TYPE_LOAD_NEXT) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.list_item_adventures_load_next, null);
        } else if (viewType == TYPE_AD) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.list_item_adventures_dotd_ad, null);
        }

        ViewHolder viewHolder = new ViewHolder(v, viewType);
        return viewHolder;
    }

    /**
     * With ads enabled, one ad row is added per started block of 5 adventures from index 2. For 10
     * adventures: 10 + (8 / 5) + 1 = 12 rows, with ads at 2 and 8. Fewer than 2 adventures means
     * no ad row.
     */
    @Override
    public int getItemCount() {

        int itemCount = mAdventures.size();
        if (itemCount > 0) {
            if (mAds != null) {
                if (itemCount >= adStartIndex) {
                    itemCount = itemCount + ((itemCount - adStartIndex) / (adRepeatRate - 1)) + 1;
                }
            }
        }

        if (mShowLoadNext) {
            itemCount++;
        }
        return itemCount;
    }

    /**
     * Positions below 2 map one-to-one. After that, every ad row at or before the position is
     * subtracted: position 9, with ads at 2 and 8, gives 9 - ((7 / 6) + 1) = 7. With no ads, the
     * position is the index.
     */
    private int getAdventureIndex(int position) {
        //map a list position to an adventure index, skipping the ad rows before it
        int adventureIndex;
        if (mAds == null) {
            adventureIndex = position;
        } else {
            if (position < adStartIndex) {
                adventureIndex = position;
            } else {
                //remove the ad rows up to and including this block
                adventureIndex = position - (((position - adStartIndex) /adRepeatRate) + 1);
            }
        }
        return adventureIndex;
    }

    /**
     * True for positions 2, 8, 14 and so on once ads are loaded; positions below 2 never qualify.
     */
    private boolean isAdRow(int position) {

        if (mAds == null) {
            return false;
        } else {
            if (position < 1) {
                return false;
            } else if ((position - adStartIndex) % adRepeatRate == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Takes ads in turn, one per ad row, and wraps round the ad list. With two ads, rows 2, 8 and
     * 14 give (1 / 6) % 2 = 0, (7 / 6) % 2 = 1 and (13 / 6) % 2 = 0.
     */
    private int getAdIndex(int position) {
        //cycle through the available ads
        if (mAds == null) {
            return 0;
        } else {
            return (position - 1)/adRepeatRate % mAds.size();
        }
    }

    /**
     * Fills in a distance from the current device location for adventures whose stored distance is
     * 0, then sorts mAdventures in place, nearest first. Without a current location those
     * distances stay 0 and sort to the front.
     */
    private void sortDataByLocation() {
        //Adventure
        for (Adventure adv : mAdventures) {
            if (adv.getDistanceAway() == 0) {
                Location location = LocationManager.getInstance().getCurrentLocation(null);
                if (location != null) {
                    float distanceAway = location.distanceTo(adv.getLocation());
                    adv.setDistanceAway(distanceAway);
                }

            }
        }

        //Sort the data
        Comparator comparator = new Comparator<Adventure>() {
            @Override
            public int compare(Adventure adv1, Adventure adv2) {
                // The difference is truncated to int, so adventures less than one metre apart
                // compare as equal.
                double distance = adv1.getDistanceAway() - adv2.getDistanceAway();
                return (int)distance;
            }
        };

        Collections.sort(mAdventures, comparator);
    }

    /**
     * Every data change goes through here, so the rendered-ad record is reset together with the
     * full redraw.
     */
    private void notfyChange() {
        if (renderedAdsList != null) {
            renderedAdsList.clear();
        }
        notifyDataSetChanged();

    }

    /**
     * Loads the ad list from AdApi. A null result leaves ads off, and every position helper checks
     * for that.
     */
    public void initListAds() {

        AdventureQuery adQuery = AdventureQuery.getInstance();
        adQuery.getQueryAdventureTypes();
        mAds = AdApi.getDotdAdList();
    }

    /**
     * Holds the inflated row view and its row kind for binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public int viewType;
        public View mListItemView;

        public ViewHolder(View v, int viewType) {
            super(v);
            this.mListItemView = v;
            this.viewType = viewType;
        }



    }


}
