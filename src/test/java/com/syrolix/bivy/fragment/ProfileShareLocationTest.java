/*
 * Checks that the profile's share-location button, with no stick linked, offers a chooser whose
 * text carries a link the server answers. The test first clears any stick link and places the
 * simulated phone at a known position. It waits until LocationManager reports a location, then
 * signs in through the login screen the profile tab starts. It drains the activities started so
 * far, clicks share, and searches the started activities for the chooser. Finally it fetches the
 * link over the network and checks that the page names the user and the position.
 */
package com.syrolix.bivy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.MainScreen;
import com.syrolix.bivy.activity.WeatherActivityTest;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.track.LocationManager;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileShareLocationTest {

  @Test
  public void shareLocationWithoutAStickSharesTheServersLinkToTheDeviceLocation() throws Exception {
    // Ends the stick link so sharing takes the path without a stick.
    StickPhone.endLastLink();
    Application app = RuntimeEnvironment.getApplication();
    WeatherActivityTest.locatingPhone(app);
    MainScreen.moveTo(app, 47.6089, -122.3375);
    // Sharing needs a current fix, so the test goes on only once LocationManager has one.
    UserSteps.run(() -> LocationManager.getInstance().getCurrentLocation(null) != null);

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.profile).performClick();
    ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
    shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK,
        shadowOf(UserSteps.signIn(login.intent, UserSteps.EMAIL, UserSteps.PASSWORD)).getResultIntent());
    View profile = main.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG).getView();
    UserSteps.run(() -> ((TextView) profile.findViewById(R.id.share_location_name)).getText().toString().equals("Test User"));
    // Drains every start recorded so far, so the search below cannot pick up an earlier intent.
    while (shadowOf(main).getNextStartedActivity() != null) {}

    profile.findViewById(R.id.share_location_button).performClick();
    AtomicReference<Intent> chooser = new AtomicReference<>();
    // Each pass takes one started intent and keeps it only if it is a chooser, so non-chooser
    // starts are skipped. The AtomicReference lets the lambda store its find.
    UserSteps.run(() -> {
      Intent next = shadowOf(main).getNextStartedActivity();
      if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser.set(next);
      return chooser.get() != null;
    });
    Intent send = chooser.get().getParcelableExtra(Intent.EXTRA_INTENT);
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    // The link is everything from the first "http" on; the exact-text check next proves the prefix
    // before it.
    String link = text.substring(text.indexOf("http"));
    assertEquals("Here is my current location: " + link, text);
    // The link is the server's page for this user at the device's position.
    String page;
    // A real request to the link; the page is decoded as UTF-8.
    try (InputStream in = new URL(link).openStream()) {
      page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    // Coordinates are expected with five decimals: 47.6089 reads "47.60890". The page itself is
    // the failure message.
    assertTrue(page, page.contains("Test User") && page.contains("47.60890, -122.33750"));
  }
}
