package com.syrolix.bivy.activity;

import static org.junit.Assert.assertEquals;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.WaypointApi;
import com.syrolix.bivy.api.model.GetWaypointsResponse;
import com.syrolix.bivy.api.adventureload.UpdateDataBaseWorker;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.model.Waypoint;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What a user of the app does on the way to the photo, route and waypoint screens. */
public final class AdventureSteps {
  private AdventureSteps() {
  }

  /** A phone whose user granted the app what it asks for. */
  public static Application phone() throws PackageManager.NameNotFoundException {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    return app;
  }

  /** The app's daily refresh of adventures and routes (UpdateDataBaseWorker), run now. */
  public static void refreshAdventures() {
    WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
    OneTimeWorkRequest refresh = OneTimeWorkRequest.from(UpdateDataBaseWorker.class);
    workManager.enqueue(refresh);
    settle(() -> {
      try {
        return workManager.getWorkInfoById(refresh.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
  }

  /** MainActivity as the splash screen starts it for a link such as ".../adventures/name-2001". */
  public static MainActivity openLink(String link) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra(MainActivity.DEEP_LINK_URI_EXTRA, link);
    return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
  }

  /**
   * Builds the activity that `from` started for a result, lets `use` work it, waits for it to
   * finish and hands its result back to `from`. Returns the finished activity.
   */
  public static <T extends Activity> T answer(Activity from, Class<T> type, Consumer<T> use) {
    ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
    assertEquals(type.getName(), request.intent.getComponent().getClassName());
    T started = Robolectric.buildActivity(type, request.intent).setup().get();
    use.accept(started);
    settle(started::isFinishing);
    shadowOf(from).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    return started;
  }

  /** The message of the dialog that shows now, or "" when none shows. */
  public static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
    return message == null ? "" : message.getText().toString();
  }

  /** Taps the positive button of the dialog that shows now. */
  public static void confirmDialog() {
    ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
  }

  /** What the stand-in server answers to an open web-service GET such as "SVCWS_fetchImageMetaData?imageid=5001". */
  public static JsonObject server(String call) {
    try (InputStream in = new URL(HostApplication.server().url() + "ws/" + call).openStream()) {
      return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** The names of the signed-in user's waypoints on the server, as the app's own client fetches them. */
  public static List<String> serverWaypoints() {
    List<String> names = new ArrayList<>();
    boolean[] answered = new boolean[1];
    WaypointApi.INSTANCE.getWaypoints(new ApiCallback<GetWaypointsResponse>() {
      @Override
      public void onSuccess(GetWaypointsResponse response) {
        for (Waypoint waypoint : response.waypoints) names.add(waypoint.getName());
        answered[0] = true;
      }

      @Override
      public void onFailure(Throwable throwable) {
        throw new AssertionError(throwable);
      }
    });
    settle(() -> answered[0]);
    return names;
  }

  /** A picture in the phone's storage, as a gallery picker hands it back. */
  public static Intent pickedPicture(String name) {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return new Intent().setData(Uri.fromFile(file));
  }

  /** Answers the gallery pick that `from` started with the picture. */
  public static void pick(Activity from, Intent picture) {
    ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    shadowOf(from).receiveResult(pick.intent, Activity.RESULT_OK, picture);
  }
}
