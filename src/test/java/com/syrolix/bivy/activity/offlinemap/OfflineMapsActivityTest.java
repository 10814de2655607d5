/*
 * Checks the offline-map screens end to end under Robolectric. The list screen starts empty, and
 * its new-map button opens the download screen for a result. That screen refuses an oversized area
 * with a dialog, then accepts an area framed around the user's position, which comes back as one
 * named row that its delete button and confirmation remove again. The second test drives
 * MapBoxOfflineSupportManager directly: it downloads a region under the base map's name with no
 * snapshot id, deletes it by that name, and checks that no listed region still carries it. Each
 * UserSteps.run call holds the next check until a condition on asynchronous work is true.
 */
package com.syrolix.bivy.activity.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainScreen;
import com.syrolix.bivy.activity.WeatherActivityTest;
import com.syrolix.bivy.activity.offlinemap.utils.MapBoxOfflineSupportManager;
import com.syrolix.bivy.activity.offlinemap.utils.MapBoxOfflineSupportManagerKt;
import com.syrolix.bivy.activity.offlinemap.utils.model.Location;
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineMapDownloadBounds;
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineMapDownloadZoomLimits;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.track.LocationManager;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapsActivityTest {

  @Test
  public void downloadsTheFramedAreaListsItAndDeletesIt() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The phone gets a position before any screen opens, so the locate-me button later has a fix
    // to frame the download around; the next UserSteps.run holds until the location manager
    // reports one.
    WeatherActivityTest.locatingPhone(app);
    MainScreen.moveTo(app, 44.0582, -121.3153);
    UserSteps.run(() -> LocationManager.getInstance().getCurrentLocation(null) != null);
    // With this setting stored, the offline-maps screen opens as on a later run rather than a
    // first one.
    AppSettings.setBooleanValue(app, "NOT_FIRST_OFFLINE_MAP_RUN", true);
    // A new process has no main map yet (the last test's MainActivity outlives it in this JVM).
    MapController.INSTANCE.setControllerInstance(null);

    // Behind the plan-or-stick check: the screen MainActivity.showOfflineMaps opens.
    OfflineMapsActivity maps = Robolectric.buildActivity(OfflineMapsActivity.class).setup().get();
    RecyclerView list = maps.findViewById(R.id.downloaded_maps_fragment);
    // The adapter is set asynchronously, so its row count is read only once it exists.
    UserSteps.run(() -> list.getAdapter() != null);
    assertEquals(0, list.getAdapter().getItemCount());

    maps.findViewById(R.id.new_offline_map_btn).performClick();
    // The button starts the download screen for a result; that screen is then built from the very
    // intent recorded, so it gets whatever extras the list screen put in it.
    UserSteps.run(() -> shadowOf(maps).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult started = shadowOf(maps).getNextStartedActivityForResult();
    DownloadOfflineMapActivity download = Robolectric.buildActivity(DownloadOfflineMapActivity.class, started.intent)
        .setup().get();
    TextView size = download.findViewById(R.id.map_quality_download_size);
    Button downloadButton = download.findViewById(R.id.map_offline_download_btn);
    // A non-empty size label means the size estimate has been computed, so the button's enabled
    // state read next reflects that estimate.
    UserSteps.run(() -> size.getText().length() > 0);

    // The whole world at the map's first zoom is far over the limits: refused.
    assertFalse(downloadButton.isEnabled());
    downloadButton.performClick();
    assertEquals("This map is too big, change size or delete other maps to make room.",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    ShadowAlertDialog.getLatestAlertDialog().dismiss();

    // Framed around the user at zoom 14, the estimate fits.
    download.findViewById(R.id.locate_me_btn).performClick();
    UserSteps.run(downloadButton::isEnabled);
    // The label looks like "~12.34 MB (567)"; the decimal separator may be a dot or a comma,
    // depending on the locale.
    assertTrue(size.getText().toString(), size.getText().toString().matches("~\\d+[.,]\\d\\d MB \\(\\d+\\)"));
    downloadButton.performClick();
    UserSteps.run(download::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
    // Robolectric does not carry a result between two separately built activities, so the download
    // screen's result is handed to the list screen by hand, and the list then shows the new
    // region.
    shadowOf(maps).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(download).getResultIntent());
    UserSteps.run(() -> list.getAdapter().getItemCount() == 1);
    UserSteps.run(() -> list.getLayoutManager().findViewByPosition(0) != null);
    View row = list.getLayoutManager().findViewByPosition(0);
    // The row title carries the position set by moveTo, with the western longitude shown unsigned
    // and marked W.
    assertEquals("Custom Map 44.05° N 121.31° W",
        ((TextView) row.findViewById(R.id.offline_map_singleton_region_tv)).getText().toString());
    assertTrue(((TextView) row.findViewById(R.id.offline_map_singleton_size_tv)).getText().toString()
        .matches("\\(\\d+[.,]\\d\\d MB\\)"));

    row.findViewById(R.id.map_offline_delete_btn).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    UserSteps.run(() -> list.getAdapter().getItemCount() == 0);
  }

  @Test
  public void theBaseWorldMapWithoutASnapshotIsDeletedByName() {
    // As MapFragment stores the base map: no snapshot id.
    MapBoxOfflineSupportManager maps = new MapBoxOfflineSupportManager(RuntimeEnvironment.getApplication(), Style.OUTDOORS);
    AtomicBoolean downloaded = new AtomicBoolean();
    // Zoom limits of 0.0 to 0.0 ask for a single zoom level, as for a base map. Only completion
    // sets the flag, and status and error events are ignored.
    maps.downloadOfflineRegion("BaseWorldMap",
        new OfflineMapDownloadBounds(new Location(44.1, -121.4), new Location(44.0, -121.2)),
        new OfflineMapDownloadZoomLimits(0.0, 0.0), null)
        .subscribe(status -> { }, error -> { }, () -> downloaded.set(true));
    UserSteps.run(downloaded::get);

    AtomicReference<Object> deleted = new AtomicReference<>();
    // Success and error both land in the same reference, so the equality check tells a "Deleted"
    // result apart from an error object.
    maps.deleteOfflineRegionAndSnapshotWithId("BaseWorldMap").subscribe(deleted::set, deleted::set);
    UserSteps.run(() -> deleted.get() != null);
    assertEquals("Deleted", deleted.get());

    AtomicReference<List<OfflineRegion>> regions = new AtomicReference<>();
    maps.listOfflineRegions().subscribe(regions::set);
    UserSteps.run(() -> regions.get() != null);
    // Region names are read with MapBoxOfflineSupportManagerKt.getName, and any region still named
    // BaseWorldMap fails the check.
    assertTrue(regions.get().stream().noneMatch(r -> "BaseWorldMap".equals(MapBoxOfflineSupportManagerKt.getName(r))));
  }
}
