/*
 * Follows a route from a deep link to its adventure. Signed out, adding a route goes through login
 * and then the save screen, where a name, a description and the Sport Route type are entered and
 * the submission is thanked. After another adventure refresh the route appears third under the
 * adventure. Its image opens the details screen, where the uploader shows, a claim earns points
 * and a posted comment is listed.
 */
package com.syrolix.bivy.activity;

import static com.syrolix.bivy.activity.AdventureSteps.answer;
import static com.syrolix.bivy.activity.AdventureSteps.confirmDialog;
import static com.syrolix.bivy.activity.AdventureSteps.dialogMessage;
import static com.syrolix.bivy.activity.AdventureSteps.openLink;
import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.refreshAdventures;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.fragment.ListSelectFragment;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.adventure.RouteManager;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.Route;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: an adventure's routes (add one, see it under its adventure, its details, comments and claim). */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

  @Test
  public void addedRouteShowsUnderItsAdventureWithDetailsCommentsAndClaim() throws Exception {
    phone();
    refreshAdventures();
    MainActivity main = openLink("https://bivy.example/adventures/granite-slab-crag-2002");
    View addRoute = main.findViewById(R.id.add_route_button);
    // The add button shows only once the adventure's detail is loaded, so the test waits for it.
    settle(addRoute::isShown);

    // signed out, adding a route asks to sign in; the route then goes up to the server
    addRoute.performClick();
    // Each started screen is handled in the order it was started: login first, then the save
    // screen.
    answer(main, LoginActivity.class, login -> UserSteps.signIn(login, UserSteps.EMAIL, UserSteps.PASSWORD));
    answer(main, SaveRouteActivity.class, save -> {
      ((EditText) save.findViewById(R.id.edit_name)).setText("Slab Traverse");
      ((EditText) save.findViewById(R.id.edit_description)).setText("Friction moves across the lower slab.");
      save.findViewById(R.id.button_primary_type).performClick();
      answer(save, AdventureTypesListActivity.class, types -> {
        // The picker's list lives in its first fragment. Rows are built from the adapter and
        // matched by their shown name, and a click is made on any row named Sport Route.
        ListView list = ((ListSelectFragment) types.getSupportFragmentManager().getFragments().get(0)).mListView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
          View row = list.getAdapter().getView(i, null, list);
          if (((TextView) row.findViewById(R.id.feature_name)).getText().toString().equals("Sport Route")) {
            list.performItemClick(row, i, i);
          }
        }
      });
      save.findViewById(R.id.button_save).performClick();
      // The thank-you dialog shows only once the server has answered, so the test waits for its
      // text.
      settle(() -> dialogMessage().startsWith("Thank you for your submission."));
      confirmDialog();
    });

    // the next refresh brings it under its adventure; its image opens its details
    refreshAdventures();
    // The route list sits in a child fragment of the detail fragment, so it is reached through
    // both fragment managers.
    ListView routes = main.getSupportFragmentManager().findFragmentById(R.id.detail_fragment)
        .getChildFragmentManager().findFragmentById(R.id.route_list_fragment).getView().findViewById(R.id.adv_list);
    // Three routes are expected: the two already there, and the new one last at position 2.
    settle(() -> routes.getAdapter().getCount() == 3);
    Route added = (Route) routes.getAdapter().getItem(2);
    assertEquals("Slab Traverse", added.getName());
    assertEquals("Friction moves across the lower slab.", added.getDescription());
    // A row view built from the adapter supplies the image to click.
    routes.getAdapter().getView(2, null, routes).findViewById(R.id.adv_summary_img).performClick();
    answer(main, RouteDetailsActivity.class, details -> {
      assertEquals("Slab Traverse", ((TextView) details.findViewById(R.id.route_detail_name)).getText().toString());
      TextView uploadedBy = details.findViewById(R.id.route_detail_uploaded_by);
      // The uploader's name is fetched after the screen opens, hence the wait.
      settle(() -> uploadedBy.getText().toString().equals("trailtester"));

      details.findViewById(R.id.route_claimed_img).performClick();
      // The points dialog shows the claim was taken, after which the current route must be marked
      // claimed.
      settle(() -> dialogMessage().startsWith("You've completed an adventure earning you 3 points!")); // the server took it
      assertTrue(AdventureHelper.isClaimed(RouteManager.getInstance().getCurrentRoute()));
      confirmDialog();

      ((EditText) details.findViewById(R.id.comment_box)).setText("Clean friction, bring soft shoes.");
      details.findViewById(R.id.comment_done_button).performClick();
      RecyclerView comments = details.findViewById(R.id.comment_list);
      // The comment list fills only once the posted comment comes back.
      settle(() -> comments.getAdapter().getItemCount() == 1);
      details.finish();
    });
  }
}
