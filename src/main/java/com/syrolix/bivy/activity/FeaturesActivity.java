/*
 * Hosts a multi-select FeaturesFragment and returns the chosen ids to the caller as a string list
 * under EXTRA_SELECTED_IDS. The caller's extras supply the starting selection, an optional set of
 * available ids, a search-loading flag and a route-type flag. The selection is saved across
 * recreation in onSaveInstanceState and applied again in onCreate. Leaving by back and a
 * single-item pick both end in returnSelectedIds.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syrolix.bivy.R;
import com.syrolix.bivy.fragment.FeaturesFragment;
import com.syrolix.bivy.fragment.ListSelectFragment;

import java.util.ArrayList;

public class FeaturesActivity extends BaseActivity implements ListSelectFragment.ListSelectFragmentListener {

  /**
   * One key serves three uses: the incoming extra, the result extra and the saved-state bundle
   * entry.
   */
  public static final String EXTRA_SELECTED_IDS = "EXTRA_SELECTED_IDS";
  public static final String EXTRA_AVAILABLE_IDS = "EXTRA_AVAILABLE_IDS";
  public static final String EXTRA_LOAD_FOR_SEARCH = "EXTRA_LOAD_FOR_SEARCH";
  private static final String FRAGMENT_TAG_FEATURES = "FRAGMENT_TAG_FEATURES";
  public static final String IS_ROUTE_TYPE_EXTRA = "IS_ROUTE_TYPE_EXTRA";
  private boolean mIsRouteType;


  ///////////////////////////////////////////////////////////////////////////
  // UI methods
  ///////////////////////////////////////////////////////////////////////////

  private void returnSelectedIds() {
    // The lookup by tag only finds the fragment after onCreate has committed it under
    // FRAGMENT_TAG_FEATURES.
    ListSelectFragment fragment = (FeaturesFragment) getSupportFragmentManager()
            .findFragmentByTag(FRAGMENT_TAG_FEATURES);

    // When no fragment is found, setResult is never called, so the caller gets the default
    // canceled result. finish runs in either case.
    if (fragment != null) {
      Intent returnIntent = new Intent();
      returnIntent.putExtra(EXTRA_SELECTED_IDS, fragment.getSelectedIds());
      setResult(RESULT_OK, returnIntent);
    }
    finish();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Lifecycle
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_features);

    ArrayList<String> initialSelectedIds = getIntent().getStringArrayListExtra(EXTRA_SELECTED_IDS);
    ArrayList<String> availableIds = getIntent().getStringArrayListExtra(EXTRA_AVAILABLE_IDS);
    mIsRouteType = getIntent().getBooleanExtra(IS_ROUTE_TYPE_EXTRA, false);


    FeaturesFragment fragment = (FeaturesFragment) getSupportFragmentManager()
            .findFragmentByTag(FRAGMENT_TAG_FEATURES);
    // After recreation the fragment manager re-attaches the earlier fragment, so a non-null lookup
    // here means the activity is being restored.
    boolean restored = fragment != null;
    if (!restored) {
      fragment = FeaturesFragment.create();
    }
    // These settings and the listener are applied on every creation, to restored and fresh
    // fragments alike.
    fragment.setMultiSelect(true);
    fragment.setLoadFromSearch(getIntent().getBooleanExtra(EXTRA_LOAD_FOR_SEARCH, false));
    fragment.setListener(this);

    // Without this extra the fragment keeps its own default set of ids.
    if (availableIds != null) {
      fragment.setAvailableIds(availableIds);
    }

    // A restored fragment comes back without its ticks, so they come from the saved state.
    if (restored) {
      initialSelectedIds = savedInstanceState.getStringArrayList(EXTRA_SELECTED_IDS);
    }
    if (initialSelectedIds != null) {
      fragment.setSelectedIds(initialSelectedIds);
    }

    fragment.setIsRouteType(mIsRouteType);

    // The tag here is what returnSelectedIds looks the fragment up by. A restored fragment is
    // kept, so only a fresh list starts from the intent extras.
    if (!restored) {
      getSupportFragmentManager().beginTransaction()
              .replace(R.id.content, fragment, FRAGMENT_TAG_FEATURES)
              .commit();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The current ticks are stored here so that onCreate can put them back on the restored
    // fragment.
    ListSelectFragment fragment = (FeaturesFragment) getSupportFragmentManager()
            .findFragmentByTag(FRAGMENT_TAG_FEATURES);
    if (fragment != null) {
      outState.putStringArrayList(EXTRA_SELECTED_IDS, fragment.getSelectedIds());
    }
  }

  @Override
  public void onBackPressed() {
    // A back press returns the selection with RESULT_OK instead of only closing, so backing out
    // confirms the choice.
    returnSelectedIds();
  }

  ///////////////////////////////////////////////////////////////////////////
  // ListSelectFragmentListener
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public void onSingleItemSelected() {
    // A pick reported by the fragment ends the screen in the same way as back.
    returnSelectedIds();
  }
}
