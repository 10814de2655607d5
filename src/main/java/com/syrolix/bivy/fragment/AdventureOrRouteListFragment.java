/*
 * Shows a list of adventures, or a list of routes once routes are given, in a single ListView.
 * initList builds an adventure adapter over the shared mAdventures list and, when mRoutes is set,
 * replaces it with a route adapter. setAdventures refills mAdventures in place, so the existing
 * adapter only needs a refresh. The AndResize setters also fix the list height at 170 dp per item.
 * The search and sort flags survive re-creation through the saved state, while padding set before
 * the view exists is applied in initViews.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AdventureListAdapter;
import com.syrolix.bivy.helper.adventure.RouteListAdapter;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.Route;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for Adventures, also sometimes displays Routes
 */
@Deprecated
public class AdventureOrRouteListFragment extends BaseFragment implements AdventureListAdapter.AdventureListAdapterListener {

    /**
     * One instance lasts for the fragment's life, and the adventure adapter is built over it, so
     * setAdventures clears and refills it rather than replacing it.
     */
    private ArrayList<Adventure> mAdventures = new ArrayList<>();
    private List<Route> mRoutes;
    private AdventureListAdapter mAdventureListAdapter;
    private RouteListAdapter routeListAdapter;

    private ListView mListView;

    private boolean mAdventureSearch;
    private boolean mSortByDistance;
    private View listWrapper;
    private int padding;
    private boolean isFromProfile;

    /**
     * Chooses which mode setAdventuresAndResizeModal passes to the adventure adapter.
     */
    public enum Mode{
        Downloaded, Tracked
    }

    private void initList() {
        // Returns when the fragment is detached, because both adapters need a Context.
        if (getContext() == null)
            return;
        // Adventures
        mAdventureListAdapter = new AdventureListAdapter(getContext(), R.layout.fragment_adventure_summary, mAdventures);
        mAdventureListAdapter.setListener(this);
        mListView.setAdapter(mAdventureListAdapter);

        // Routes
        if(mRoutes != null) {
            routeListAdapter = new RouteListAdapter(getContext(), R.layout.fragment_adventure_summary, mRoutes);
            // The route adapter replaces the adventure adapter on the same ListView, so adventures
            // stop showing once routes are set; the height then follows the children.
            mListView.setAdapter(routeListAdapter);
            Utils.setListViewHeightBasedOnChildren(mListView);
        }
    }

    private void initViews(View view) {
        mListView = view.findViewById(R.id.adv_list);
        listWrapper = view.findViewById(R.id.adv_list_wrapper);
        // Search mode gives the whole view the section-heading background colour.
        if (mAdventureSearch) {
            int color = getResources().getColor(R.color.track_section_heading);
            view.setBackgroundColor(color);
        }
        // The padding value is in dp and is converted to px; zero leaves the wrapper's padding as
        // it is.
        if (padding > 0) {
            listWrapper.setPadding(0, (int) DeviceHelper.INSTANCE.dp2px(getContext(), padding), 0, 0);
        }
    }

    /**
     * Formula ((170 * #_of_fragments_in_the_list)) dp, returned in px.
     * @param list     this can be adventures or routes
     */
    public int getSummaryMagicHeight(List<?> list) {
        // For example, 3 items give 510 dp, converted to px for the current screen; an empty list
        // gives 0.
        return (int) DeviceHelper.INSTANCE.dp2px(getContext(), 170 * list.size());
    }

    @Override
    public void initUi(View view) {
        initViews(view);
        initList();
    }

    @Override
    public void loadNextRangeAdventures() {
        // Answers the adapter's request for more results by widening the shared AdventureQuery
        // range by five miles.
        AdventureQuery.getInstance().expandSearchByFiveMiles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_adventure_list, container, false);

        // The flags are restored before initUi, so initViews sees the search flag.
        if (savedInstanceState != null) {
            mAdventureSearch = savedInstanceState.getBoolean("mAdventureSearch");
            mSortByDistance = savedInstanceState.getBoolean("mSortByDistance");
        }

        initUi(v);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mAdventureSearch", mAdventureSearch);
        outState.putBoolean("mSortByDistance", mSortByDistance);
    }

    public void setAdventures(List<Adventure> adventures) {
        // A null list leaves the adventures empty.
        mAdventures.clear();

        if (adventures != null) {
            mAdventures.addAll(adventures);
        }
        if (mAdventureListAdapter != null) {
            mAdventureListAdapter.notifyDataSetChanged();
        }
    }

    public void setAdventuresAndResize(List<Adventure> adventures) {
        setAdventures(adventures);
        if (adventures != null) {
            // Requires the view to exist and the ListView's parent to be a LinearLayout; otherwise
            // this cast fails.
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mListView.getLayoutParams();
            int height = getSummaryMagicHeight(adventures);
            params.height = height;
            mListView.setLayoutParams(params);
        }
    }

    public void setAdventuresAndResizeModal(List<Adventure> adventures, Mode listMode) {
        // Both modes resize in the same way and differ only in the mode given to the adapter.
        switch (listMode){
            case Downloaded:
                setAdventuresAndResize(adventures);
                mAdventureListAdapter.setMode(Mode.Downloaded);
                break;
            case Tracked:
                setAdventuresAndResize(adventures);
                mAdventureListAdapter.setMode(Mode.Tracked);
                break;
        }
    }

    public void setAdventuresSearch(boolean adventuresSearch) {
        this.mAdventureSearch = adventuresSearch;
    }

    /**
     * Uses the adventure adapter directly, so initList must have run; isFromProfile becomes true
     * whatever isOwnProfile is.
     */
    public void setFromProfile(boolean isOwnProfile, String name) {
        isFromProfile = true;
        mAdventureListAdapter.setProfileAdventure(isOwnProfile, name);
    }

    /**
     * Before the view exists, the value is only stored for initViews to apply as padding; after
     * that it is applied at once as a top margin.
     */
    public void setMargins(int paddingDp) {
        padding = paddingDp;
        if (listWrapper == null)
            return;
        Utils.setMargins(listWrapper, 0, (int) DeviceHelper.INSTANCE.dp2px(getContext(), paddingDp), 0, 0);
    }

    public void setRoutes(RealmList<Route> routes) {
        // Rebuilds both adapters, ending on the route adapter when routes is not null.
        mRoutes = routes;
        initList();
    }

    public void setRoutesAndResize(RealmList<Route> routes) {
        setRoutes(routes);
        if (routes != null) {
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mListView.getLayoutParams();
            params.height = getSummaryMagicHeight(routes);
            mListView.setLayoutParams(params);
        }
    }

    public void setSortByDistance(boolean sortByDistance) {
        mSortByDistance = sortByDistance;
    }
}
