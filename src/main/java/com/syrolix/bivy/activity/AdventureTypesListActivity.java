/*
 * Hosts a list fragment for picking adventure types and returns the picked ids to the caller.
 * Intent extras configure the fragment before it is attached: multi-select, the ids offered,
 * whether route types are shown, and any preselection. Back and a single-item pick both end
 * through returnSelectedIds, which finds the fragment by its tag and puts its selection into the
 * result.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syrolix.bivy.R;
import com.syrolix.bivy.fragment.AdventureTypesListFragment;
import com.syrolix.bivy.fragment.ListSelectFragment;

import java.util.ArrayList;

public class AdventureTypesListActivity extends BaseActivity implements ListSelectFragment.ListSelectFragmentListener {

    public static final String EXTRA_SELECTED_IDS = "EXTRA_SELECTED_IDS";
    public static final String EXTRA_AVAILABLE_IDS= "EXTRA_AVAILABLE_IDS";
    public static final String EXTRA_MULTI_SELECT = "EXTRA_MULTI_SELECT";
    public static final String EXTRA_DISPLAY_ROUTE_TYPES = "EXTRA_DISPLAY_ROUTE_TYPES";

    private static final String FRAGMENT_TAG_ADVENTURE_LIST = "FRAGMENT_TAG_ADVENTURE_LIST";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adventure_types_list);

        ArrayList<String> selectedIds = getIntent().getStringArrayListExtra(EXTRA_SELECTED_IDS);

        AdventureTypesListFragment fragment = AdventureTypesListFragment.create();
        fragment.setMultiSelect(getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, false));
        fragment.setAvailableIds(getIntent().getStringArrayListExtra(EXTRA_AVAILABLE_IDS));
        fragment.setDisplayRouteTypes(getIntent().getBooleanExtra(EXTRA_DISPLAY_ROUTE_TYPES, false));
        fragment.setListener(this);
        // Preselection is applied only when the caller sent a list; otherwise the fragment keeps
        // its own initial selection.
        if (selectedIds != null) {
            fragment.setSelectedIds(selectedIds);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, FRAGMENT_TAG_ADVENTURE_LIST).commit();
    }

    @Override
    public void onBackPressed() {
        // Back is overridden so leaving reports the current selection instead of just closing.
        returnSelectedIds();
    }

    @Override
    public void onSingleItemSelected() {
        returnSelectedIds();
    }

    private void returnSelectedIds() {
        AdventureTypesListFragment listFragment = (AdventureTypesListFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_ADVENTURE_LIST);
        // If no fragment is found under the tag, no result is set and the caller gets the default
        // canceled result.
        if (listFragment != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_SELECTED_IDS, listFragment.getSelectedIds());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
