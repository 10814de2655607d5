/*
 * Fills the inherited mItems with adventure types and hands off to ListSelectFragment to draw the
 * choices. It takes the ids from setAvailableIds first, then route types if the route flag is set,
 * and otherwise every type in Realm with route types left out. The setters must run before initUi,
 * and the title follows the route flag.
 */
package com.syrolix.bivy.fragment;

import android.view.View;

import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.SelectItem;

import io.realm.Realm;

import java.util.ArrayList;

public class AdventureTypesListFragment extends ListSelectFragment {
    public ArrayList<String> mAvailableIds;
    public boolean mDisplayRouteTypes;

    public AdventureTypesListFragment() {
    }

    public static AdventureTypesListFragment create() {
        return new AdventureTypesListFragment();
    }

    @Override
    public void initUi(View view) {
        Realm realm = AppRealm.getRealm();
        if (mAvailableIds != null) {
            mItems = SelectItem.fromAdventureTypes(AdventureType.queryWithIds(mAvailableIds));
        } else if (mDisplayRouteTypes) {
            mItems = SelectItem.fromAdventureTypes(AdventureType.queryRouteTypes());
        } else {
            mItems = SelectItem.fromAdventureTypesNoRoutes(realm.where(AdventureType.class).findAll());
        }
        // mItems must be filled before the parent's initUi builds the list from it.
        super.initUi(view);
        setTitle(getString(mDisplayRouteTypes ? R.string.route_types : R.string.adventure_type));
    }

    public void setAvailableIds(ArrayList<String> availableIds) {
        mAvailableIds = availableIds;
    }

    public void setDisplayRouteTypes(boolean displayRouteTypes) {
        this.mDisplayRouteTypes = displayRouteTypes;
    }
}
