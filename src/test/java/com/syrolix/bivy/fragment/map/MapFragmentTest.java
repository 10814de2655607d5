/*
 * Robolectric tests that start the app's main screen and check what its map draws and what its
 * buttons do. markers reads the features of the style's "source-id-cluster" GeoJSON source, so
 * each settle condition can poll the drawn markers until they match. The first test follows the
 * phone's location, the marker toggle, the satellite style and locate-me. The second launches
 * through the splash screen after the daily refresh and reads the adventure count on the search
 * fragment.
 */
package com.syrolix.bivy.fragment.map;

import static com.syrolix.bivy.launch.HostApplication.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.AdventureSteps;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.MainScreen;
import com.syrolix.bivy.activity.SplashActivity;
import com.syrolix.bivy.app.AppSettings;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

  /** The adventure markers and clusters as the map draws them. */
  static List<Feature> markers(MapboxMap map) {
    Style style = map.getStyle();
    // A style that has not loaded yet, or lacks the source, gives no source instead of throwing.
    GeoJsonSource source = style == null ? null : (GeoJsonSource) style.getSource("source-id-cluster");
    // Returning an empty list rather than null lets settle keep polling before the map is ready.
    return source == null ? Collections.emptyList() : source.querySourceFeatures(null);
  }

  @Test
  public void mapShowsTheStoredAdventuresAndFollowsItsButtons() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainScreen.locatingPhoneAt(app, 38.5733, -109.5498); // the Red Rock Rim trailhead near Moab
    MainActivity main = MainScreen.startWithAdventures(app).get();
    MapboxMap map = MapController.INSTANCE.getControllerInstance().getMapBoxMap();

    // The map opens on the phone's location, where the trail's marker stands alone.
    settle(() -> Math.abs(map.getCameraPosition().target.getLongitude() + 109.5498) < 1e-6 && markers(map).size() == 1);
    // The settle above has already seen exactly one feature, so index 0 is that feature.
    Point marker = (Point) markers(map).get(0).geometry();
    assertEquals(38.5733, marker.latitude(), 1e-6);
    assertEquals(-109.5498, marker.longitude(), 1e-6);
    assertEquals("ICON_ID_T", markers(map).get(0).getStringProperty("iconImage"));

    // The first click must empty the source and the second must bring back the single marker.
    main.findViewById(R.id.markers_on_off_button).performClick();
    settle(() -> markers(map).isEmpty());
    main.findViewById(R.id.markers_on_off_button).performClick();
    settle(() -> markers(map).size() == 1);

    main.findViewById(R.id.show_map_settings).performClick();
    // The map settings panel only exists after the click has been processed, so the satellite
    // button is looked up after settling.
    settle(() -> main.findViewById(R.id.map_type_btn_satellite) != null);
    main.findViewById(R.id.map_type_btn_satellite).performClick();
    // The marker count is checked again because the markers have to be drawn on the new satellite
    // style as well.
    settle(() -> map.getStyle() != null && Style.SATELLITE.equals(map.getStyle().getUri()) && markers(map).size() == 1);

    // A minute later (the app asks for a fix once a minute) the phone is in Boulder.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    MainScreen.moveTo(app, 40.0150, -105.2705);
    // The locate-me button recentres the camera on the phone's new fix.
    main.findViewById(R.id.locate_me_btn).performClick();
    // For example, a target longitude of -105.2705 plus 105.2705 gives 0, which is within the 1e-6
    // tolerance.
    settle(() -> Math.abs(map.getCameraPosition().target.getLongitude() + 105.2705) < 1e-6);
    // A delta of 0 requires the zoom to be exactly 14.
    assertEquals(14, map.getCameraPosition().zoom, 0);
  }

  @Test
  public void theStartAfterTheDailyRefreshListsTheStoredAdventuresWithNoFilter() {
    Application app = RuntimeEnvironment.getApplication();
    // Refreshing before the splash screen starts puts this launch after the daily refresh.
    AdventureSteps.refreshAdventures();
    AppSettings.setBooleanValue(app, "NOT_FIRST_RUN", true); // "Skip" on the first run's sign-up
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    Intent[] started = new Intent[1];
    // The one-element array carries the intent out of the lambda, which cannot assign a local
    // variable, and settle polls until the splash screen starts its next activity.
    settle(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
    // MainActivity is built from the splash screen's own intent, so any extras it set reach the
    // main screen.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
    TextView showing = main.getSearchFragment().getView().findViewById(R.id.showing_advs_size_text);
    // All in the map's first view (Silver Lake Loop lies west of it); no feature filters them.
    settle(() -> showing.getText().toString().equals("SHOWING 4 ADVENTURES"));
  }
}
