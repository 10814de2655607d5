/*
 * Shows one adventure on its own screen: it takes the adventure handed over through
 * ArgumentPassing by integer id, places a new detail fragment and an existing bottom fragment, and
 * gives both the same AdventureManager. That shared manager is seeded with the adventure and then
 * asked for fresh details, so both fragments work from one current adventure. On recreation the
 * adventure is passed again under the id saved in the instance state.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syrolix.bivy.R;
import com.syrolix.bivy.fragment.adventuredetail.AdventureDetailBottomFragment;
import com.syrolix.bivy.fragment.adventuredetail.AdventureDetailFragment;
import com.syrolix.bivy.helper.ArgumentPassing;
import com.syrolix.bivy.helper.adventure.AdventureManager;
import com.syrolix.bivy.helper.adventure.RouteManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.Route;

public class AdventureDetailActivity extends BaseActivity {

    public final static String EXTRA_ADVENTURE_ARGUMENT_ID = "EXTRA_ADVENTURE_ARGUMENT_ID";

    private Adventure mAdventure;

    private AdventureManager mAdventureManager = new AdventureManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adventure_detail);

        // Onsave instance state rotation happens, get argument. Else, get extra.
        int adventureId = (savedInstanceState == null) ? getIntent().getIntExtra(EXTRA_ADVENTURE_ARGUMENT_ID, -1) :
                savedInstanceState.getInt(EXTRA_ADVENTURE_ARGUMENT_ID, -1);
        // The id comes from the intent on first launch and from the saved bundle after recreation;
        // -1 when neither holds it.
        mAdventure = ArgumentPassing.getPassedAdventureAndClear(adventureId);
        if (mAdventure == null) {
            finish();
        }

        // Setup fragment.
        AdventureDetailFragment adventureDetailFragment = AdventureDetailFragment.create();
        adventureDetailFragment.setPresentedStandalone(true);
        adventureDetailFragment.setAdventureManager(mAdventureManager);
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_fragment_content, adventureDetailFragment).commit();
        // The bottom fragment is looked up rather than created, so it must already be declared in
        // activity_adventure_detail under this id.
        AdventureDetailBottomFragment adventureDetailBottomFragment = (AdventureDetailBottomFragment) getSupportFragmentManager().findFragmentById(R.id.detail_fragment_bottom);
        adventureDetailBottomFragment.setAdventureManager(mAdventureManager);

        // Update with adventure and query to get freshest.
        mAdventureManager.setCurrentAdventure(mAdventure);
        mAdventureManager.queryAdventureDetails(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only an id is stored in the bundle; the adventure itself is re-registered with
        // ArgumentPassing and read back at the top of onCreate.
        outState.putInt(EXTRA_ADVENTURE_ARGUMENT_ID, ArgumentPassing.passAdventure(mAdventure));
    }

    public void showRouteDetail(Route route) {
        Intent intent = new Intent(this, RouteDetailsActivity.class);
        intent.putExtra("ACTIVITY_FROM_EXTRA", RouteDetailsActivity.AdventureDetailsAcitvityClassName);
        startActivityForResult(intent, 99);

        RouteManager routeManager = RouteManager.getInstance();
        // startActivityForResult only queues the launch, so setting the route on the shared
        // RouteManager right after still happens before the new activity is created.
        routeManager.setCurrentRoute(route);
    }
}
