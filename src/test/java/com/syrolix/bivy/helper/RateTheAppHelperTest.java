/*
 * Drives RateTheAppHelper both through MainActivity and directly. Ten adventure-detail views bring
 * up the rating dialog, and its positive button starts a view intent for the store. A declined
 * offer is not repeated within 30 days, and a rating stops every later offer. Between steps the
 * singleton is cleared by reflection, so each getInstance rebuilds it from the stored settings, as
 * a new process would.
 */
package com.syrolix.bivy.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTheAppHelperTest {

  /** Each test is a new process: the helper is made again from what the settings hold. */
  @Before
  public void newProcess() throws Exception {
    // Nulling the static instance makes the next getInstance read the counts and dates back from
    // settings. Resetting ShadowAlertDialog drops earlier dialogs, so offer() sees only new ones.
    Field instance = RateTheAppHelper.class.getDeclaredField("sInstance");
    instance.setAccessible(true);
    instance.set(null, null);
    ShadowAlertDialog.reset();
  }

  /** The rating dialog now showing, or null. */
  private static AlertDialog offer() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // A dismissed dialog stays the latest one, so it counts as no offer unless it is still
    // showing.
    if (dialog == null || !dialog.isShowing()) return null;
    assertEquals("Rate Bivy on Google Play!", shadowOf(dialog).getTitle().toString());
    return dialog;
  }

  @Test
  public void theTenthAdventureViewedOffersTheRatingAndOpensTheStore() {
    UserSteps.updateDatabase();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Adventure adventure = AdventureQuery.getInstance().queryAdventureById(2001);
    for (int view = 1; view <= 10; view++) {
      assertNull(offer());
      // What a tap on a search row or a map marker calls.
      main.showAdventureDetail(adventure);
      UserSteps.run(() -> true);
    }
    // The activities started by the detail views are cleared, so the next started activity is the
    // one the positive button launches.
    shadowOf(main).clearNextStartedActivities();
    offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    UserSteps.run(() -> true);
    Intent store = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=com.syrolix.bivy", store.getDataString());
  }

  @Test
  public void offersAgainOnlyAfterThirtyDaysAndNeverOnceRated() {
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    RateTheAppHelper helper = RateTheAppHelper.getInstance(screen);
    // Nine views stay under the threshold; the tenth call, below, brings up the dialog.
    for (int view = 1; view <= 9; view++) helper.runAdventureDetailsViewedLogic(screen);
    assertNull(offer());
    helper.runAdventureDetailsViewedLogic(screen);
    offer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    UserSteps.run(() -> true);

    // Within 30 days of the last offer: neither ten more views nor a completed track offer it.
    for (int view = 1; view <= 10; view++) helper.runAdventureDetailsViewedLogic(screen);
    helper.runTrackedAndCompletedLogic(screen);
    assertNull(offer());

    // A later process, the offer last seen 31 days ago: a completed track offers it at once.
    AppSettings.setLongValue(screen, "LAST_DATE_SEEN", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
    newProcessKeepingSettings();
    helper = RateTheAppHelper.getInstance(screen);
    helper.runTrackedAndCompletedLogic(screen);
    offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    UserSteps.run(() -> true);
    assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("market://details?id="));

    // Rated: never offered again, even 31 days on.
    AppSettings.setLongValue(screen, "LAST_DATE_SEEN", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
    newProcessKeepingSettings();
    RateTheAppHelper.getInstance(screen).runTrackedAndCompletedLogic(screen);
    assertNull(offer());
  }

  /**
   * Wraps newProcess's checked reflection exceptions in AssertionError, so a test can call it
   * mid-body.
   */
  private void newProcessKeepingSettings() {
    try {
      newProcess();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
