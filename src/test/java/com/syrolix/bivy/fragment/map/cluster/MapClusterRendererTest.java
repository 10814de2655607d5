/*
 * Puts three adventures into a MapClusterRenderer on a MapView with an outdoors style and checks
 * which symbols it draws at zooms 6, 9 and 14. The symbols are read back from "source-id-cluster"
 * in west-to-east order. Taps are sent as touch events, and the listener records them in the
 * opened and listed fields.
 */
package com.syrolix.bivy.fragment.map.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.google.maps.android.clustering.ClusterItem;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.syrolix.bivy.fragment.map.MapStyleKt;
import com.syrolix.bivy.helper.adventure.AdventureTypeManager;
import com.syrolix.bivy.map.data.MapItem;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How adventure markers gather into clusters on the map, and what a tap on them opens. */
@RunWith(RobolectricTestRunner.class)
public class MapClusterRendererTest {
  /**
   * Set inside the getMapAsync callback, and stays null until the main looper has been idled.
   */
  private MapboxMap map;
  private final List<Adventure> opened = new ArrayList<>();
  /**
   * Stays null until a cluster is tapped, which the assertNull after the single-marker tap relies
   * on.
   */
  private Collection<ClusterItem> listed;

  /**
   * The adventure type carries only its id, which is all the renderer is given.
   */
  private static Adventure adventure(long id, long type, double latitude, double longitude) {
    AdventureType adventureType = new AdventureType();
    adventureType.setId(type);
    Adventure adventure = new Adventure();
    adventure.setId(id);
    adventure.setDescription("A marked trail");
    adventure.setPrimaryAdventureType(adventureType);
    adventure.setLatitude(latitude);
    adventure.setLongitude(longitude);
    return adventure;
  }

  /** The drawn symbols, west to east, as "icon text". */
  private List<String> symbols() {
    // A null filter returns every feature in the source.
    List<Feature> features = ((GeoJsonSource) map.getStyle().getSource("source-id-cluster")).querySourceFeatures(null);
    // Sorting by longitude makes the order fixed: at zoom 9 the trails' cluster, near -109.55,
    // comes before the river at -109.434.
    features.sort(Comparator.comparingDouble(f -> ((Point) f.geometry()).longitude()));
    List<String> out = new ArrayList<>();
    // A marker that has no count has empty text, which gives entries such as "ICON_ID_T ".
    for (Feature f : features) out.add(f.getStringProperty("iconImage") + " " + f.getStringProperty("text"));
    return out;
  }

  private void show(MapClusterRenderer renderer, double latitude, double longitude, double zoom) {
    // The camera is moved before renderCluster so that clustering uses the new zoom.
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
    renderer.renderCluster(map);
  }

  private void tap(MapView view, double latitude, double longitude) {
    // The screen point depends on the current camera, so a tap only hits what the latest show
    // drew.
    PointF at = map.getProjection().toScreenLocation(new LatLng(latitude, longitude));
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
    // A down and an up at the same point 50 ms apart make a click, and idling the looper runs the
    // click handling.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void markersMergeWithinADistanceThatShrinksAsTheMapZoomsIn() {
    Application app = RuntimeEnvironment.getApplication();
    // Mapbox is initialised before the MapView is constructed.
    Mapbox.getInstance(app, "token");
    MapView view = new MapView(app);
    view.getMapAsync(m -> {
      map = m;
      m.setStyle(MapStyleKt.buildMapStyle(Style.OUTDOORS, app.getResources()), style -> {});
    });
    // Runs the getMapAsync callback, so map is set before the renderer is built with it.
    shadowOf(Looper.getMainLooper()).idle();
    MapClusterRenderer renderer = new MapClusterRenderer(app, map, new OnClusterSymbolClickListeners() {
      @Override
      public void showClusterList(Collection<? extends ClusterItem> items, LatLng latLng) {
        listed = new ArrayList<>(items);
      }

      @Override
      public void showAdventureDetails(Adventure adventure) {
        opened.add(adventure);
      }
    });
    // The trail and nextTrail share a latitude and are 0.01 degrees apart in longitude; the river
    // is about 0.09 degrees north and 0.12 degrees east of the trail.
    Adventure trail = adventure(1, AdventureTypeManager.ADVTYPE_HIKING, 38.5733, -109.5498);
    Adventure river = adventure(2, AdventureTypeManager.ADVTYPE_KAYAKING, 38.6640, -109.4340);
    Adventure nextTrail = adventure(3, AdventureTypeManager.ADVTYPE_TRAILRUNNING, 38.5733, -109.5398);
    for (Adventure a : new Adventure[] {trail, river, nextTrail}) renderer.addItem(new MapItem("IconIdWaypoint", a));

    // Zoomed out, everything near Moab is one cluster; at or below zoom 8.5 it shows only "+".
    show(renderer, 38.6, -109.5, 6);
    assertEquals(List.of("ICON_ID_TW +"), symbols());
    // At zoom 9 the river is apart; the two trails 0.01 degrees apart still merge, showing their count.
    show(renderer, 38.6, -109.5, 9);
    assertEquals(List.of("ICON_ID_T 2", "ICON_ID_W "), symbols());
    // Close in, each adventure is its own marker, with no text.
    show(renderer, 38.5733, -109.545, 14);
    assertEquals(List.of("ICON_ID_T ", "ICON_ID_T ", "ICON_ID_W "), symbols());

    // A tap on a single marker opens its adventure; a tap on a cluster lists its adventures.
    tap(view, 38.5733, -109.5398);
    assertEquals(List.of(nextTrail), opened);
    assertNull(listed);
    // Returning to zoom 9 merges the two trails into one cluster again.
    show(renderer, 38.6, -109.5, 9);
    // -109.5448 is the midpoint of the two trails' longitudes.
    tap(view, 38.5733, -109.5448);
    assertEquals(2, listed.size());
    // The cluster tap lists the two trails and opens no adventure, so opened still holds only the
    // earlier one.
    assertEquals(1, opened.size());
  }
}
