/*
 * Checks the route save screen's field checks and an edit of an existing route. The first test
 * clicks save three times, filling one more field each time, and expects the name, description and
 * type messages in that order. The second test loads a route's details from the server and adds a
 * feature to it in Realm. It then renames the route through the screen and checks that the feature
 * survived.
 */
package com.syrolix.bivy.activity;

import static com.syrolix.bivy.activity.AdventureSteps.dialogMessage;
import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.refreshAdventures;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.AdventureApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.RouteDetails;
import io.realm.Realm;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveRouteActivityTest {

  @Test
  public void routeMissingItsNameDescriptionOrTypeIsRefused() throws Exception {
    phone();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveRouteActivity.class)
        .putExtra(SaveRouteActivity.EXTRA_ADVENTURE_ID, 2002L);
    SaveRouteActivity save = Robolectric.buildActivity(SaveRouteActivity.class, intent).setup().get();

    save.findViewById(R.id.button_save).performClick();
    assertEquals(save.getString(R.string.route_name_required), dialogMessage());
    // The dialog is dismissed before the next click, so the following message is read from the new
    // dialog.
    ShadowDialog.getLatestDialog().dismiss();
    ((EditText) save.findViewById(R.id.edit_name)).setText("Slab Traverse");
    save.findViewById(R.id.button_save).performClick();
    assertEquals(save.getString(R.string.route_description_required), dialogMessage());
    ShadowDialog.getLatestDialog().dismiss();
    ((EditText) save.findViewById(R.id.edit_description)).setText("Friction moves across the lower slab.");
    save.findViewById(R.id.button_save).performClick();
    assertEquals(save.getString(R.string.route_type_required), dialogMessage());
    assertFalse(save.isFinishing());
  }

  @Test
  public void editedRouteKeepsItsFeatures() throws Exception {
    phone();
    refreshAdventures();
    Route route = AdventureQuery.getInstance().queryRouteById(3001L);
    // Both callbacks are empty; the test waits on the route object itself until its details are
    // stored.
    AdventureApi.INSTANCE.getRouteDetails(route, 0, new ApiCallback<RouteDetails>() {
      @Override public void onSuccess(RouteDetails details) {}
      @Override public void onFailure(Throwable t) {}
    });
    settle(() -> route.getRouteDetails() != null);
    Realm realm = AppRealm.getRealm();
    // Realm objects can be changed only inside a write transaction, so the feature is added
    // between begin and commit.
    realm.beginTransaction();
    route.getFeatures().add(realm.where(Feature.class).equalTo("id", 2L).findFirst());
    realm.commitTransaction();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveRouteActivity.class)
        .putExtra("ROUTE_ID_EXTRA", 3001L);
    SaveRouteActivity save = Robolectric.buildActivity(SaveRouteActivity.class, intent).setup().get();

    ((EditText) save.findViewById(R.id.edit_name)).setText("Sunny Crack Direct");
    save.findViewById(R.id.button_save).performClick();
    // Save finishes at once, so the checks passed with the fields the route already had.
    assertTrue(save.isFinishing());
    assertEquals("Sunny Crack Direct", route.getName());
    // The single feature added above is still there after the rename.
    assertEquals(1, route.getFeatures().size());
  }
}
