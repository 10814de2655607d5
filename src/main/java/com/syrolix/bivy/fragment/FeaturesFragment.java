package com.syrolix.bivy.fragment;

import android.view.View;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.SelectItem;

import java.util.ArrayList;

/**
 * List of features to pick from, filtered by the search page's selected types, by given ids, or
 * not at all.
 */
@SuppressWarnings("CanBeFinal")
public class FeaturesFragment extends ListSelectFragment {

    public boolean mLoadFeaturesFromSearch;

    //We put this in so the search page can say that only Features that belong
    //to the given feature list can be seen. Thereby if you stay in the search for a route,
    //The available features will be filtered appropriately
    public ArrayList<String> mAvailableIds;

    public TextView mSingleTypeText;
    private boolean mIsRouteType;

    public static FeaturesFragment create() {
        return new FeaturesFragment();
    }

    public void setAvailableIds(ArrayList<String> availableIds) {
        mAvailableIds = availableIds;
    }

    public void setLoadFromSearch(boolean val) {
        mLoadFeaturesFromSearch = val;
    }

    public void setIsRouteType(boolean val) {
        mIsRouteType = val;
    }

    private void updateChooseOneTypeText() {

        // The "choose one type" hint shows only when more than one adventure type is selected and
        // this is not a route type.
        if(AdventureSearchService.INSTANCE.getSelectedAdventureTypes().size() > 1 && !mIsRouteType) {
            mSingleTypeText.setVisibility(View.VISIBLE);
        }
        else {
            mSingleTypeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initUi(View view) {

        // The search flag wins over mAvailableIds; with neither set, every feature is listed.
        if (mLoadFeaturesFromSearch) {

            //if the search page is calling this we want the selected types that the
            //user has selected to pick and the features availables for that section

            mItems = SelectItem.fromFeatures(AdventureSearchService.INSTANCE.getAllFeaturesForSelectedAdventureTypesAndUpdateState());
        } else if (mAvailableIds != null) {
            mItems = SelectItem.fromFeatures(Feature.queryWithIds(mAvailableIds));
        } else {
            // No list of feature ids was set, so display all features
            mItems = SelectItem.fromFeatures(Feature.queryAll());
        }

        // mItems is filled before super.initUi, and mSingleTypeText is looked up after it, before
        // updateChooseOneTypeText uses it.
        super.initUi(view);

        mSingleTypeText = view.findViewById(R.id.features_choose_one_type_text);

        updateChooseOneTypeText();
    }
}
