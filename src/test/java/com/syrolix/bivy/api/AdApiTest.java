/*
 * Checks that the main screen's adventure list puts the server's deal of the day among the
 * adventure rows, showing its description, prices and discount. Tapping the deal must send a VIEW
 * intent for the deal's address. The text helper reads the string of the TextView with the given
 * id under a root view.
 */
package com.syrolix.bivy.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdApiTest {

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void theAdventureListShowsTheServersDealOfTheDay() throws Exception {
    MainActivity main = MainScreen.startWithAdventures(RuntimeEnvironment.getApplication()).get();
    ViewGroup list = main.findViewById(R.id.main_adventure_list_ll);

    // The third row of the list is a deal, between adventures.
    View deal = list.getChildAt(2);
    // A deal row has no adventure-name view, which tells it apart from row 1, an adventure row
    // whose name is visible.
    assertEquals(null, deal.findViewById(R.id.adv_name));
    assertEquals("Ultralight Rain Shell", text(deal, R.id.dotd_description));
    assertEquals("Now $89.00", text(deal, R.id.dotd_now_price));
    assertEquals("Was $149.00", text(deal, R.id.dotd_was_price));
    assertEquals("40% Off", text(deal, R.id.dotd_off_value));
    assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.adv_name).getVisibility());

    deal.performClick();
    // Robolectric records the started intent instead of opening a browser, so the action and data
    // can be read back.
    Intent shop = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, shop.getAction());
    assertEquals("https://outfitter.example/deal/rain-shell", shop.getDataString());
  }
}
