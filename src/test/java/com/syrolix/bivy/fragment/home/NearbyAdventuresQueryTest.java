package com.syrolix.bivy.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainScreen;
import com.syrolix.bivy.activity.WeatherActivityTest;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.track.LocationManager;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen: the user's location and the nearby adventures, from the adventures stored on the phone. */
@RunWith(RobolectricTestRunner.class)
public class NearbyAdventuresQueryTest {

  @Test
  public void fewerThanFiveStoredAdventuresAreStillListed() throws Exception {
    Adventure peak = new Adventure(); // the only one on the phone, 2° north of the user
    peak.setId(2101L);
    peak.setName("Naomi Peak");
    peak.setDescription("A short climb");
    peak.setLatitude(42.76);
    peak.setLongitude(-111.89);
    AppRealm.getRealm().executeTransaction(realm -> realm.copyToRealmOrUpdate(peak));

    // The query runs where it is subscribed, so on a thread of its own: it must end with a list.
    AtomicReference<List<Adventure>> found = new AtomicReference<>();
    CountDownLatch listed = new CountDownLatch(1);
    Thread query = new Thread(() -> NearbyAdventuresQuery.INSTANCE
        .query(LatLngBounds.from(40.86, -111.79, 40.66, -111.99))
        .subscribe(list -> {
          found.set(list);
          listed.countDown();
        }));
    query.setDaemon(true);
    query.start();
    assertTrue("no list within 30 s", listed.await(30, TimeUnit.SECONDS));
    assertEquals(1, found.get().size());
    assertEquals("Naomi Peak", found.get().get(0).getName());
  }

  @Test
  public void theLocationIsShownAgainWhenTheHomeViewIsMadeAnewInTheSamePlace() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    WeatherActivityTest.locatingPhone(app);
    MainScreen.moveTo(app, 44.0582, -121.3153);
    UserSteps.run(() -> LocationManager.getInstance().getCurrentLocation(null) != null);
    FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
    HomeFragment home = new HomeFragment();
    fragments.beginTransaction().add(android.R.id.content, home).commitNow();
    assertEquals("44.0582, -121.3153 | 0 ft", location(home));

    // Away and back, as on back navigation: the view is destroyed and made anew, the phone has not moved.
    fragments.beginTransaction().detach(home).commitNow();
    fragments.beginTransaction().attach(home).commitNow();
    assertEquals("44.0582, -121.3153 | 0 ft", location(home));
  }

  private static String location(HomeFragment home) {
    return ((TextView) home.requireView().findViewById(R.id.home_your_location_values)).getText().toString();
  }
}
