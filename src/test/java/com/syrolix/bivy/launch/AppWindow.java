package com.syrolix.bivy.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/** Starts the app as a launcher would and records what its window shows. Not a test: run by Launch. */
@RunWith(LauncherRunner.class) // graphics mode: -Drobolectric.graphicsMode=NATIVE (set by the pom)
public class AppWindow {
  @Test
  public void launch() throws Exception {
    RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers", "w360dp-h640dp-xhdpi"));
    File out = new File(System.getProperty("launch.out", "target/launch"));
    out.mkdirs();

    Application app = RuntimeEnvironment.getApplication();
    // A phone whose user granted the app's permissions, with a BivyStick stand-in (stubs/device) in range.
    shadowOf(app).grantPermissions(app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    BivyStickStandIn.v2("300434061234560").install();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // getLaunchIntentForPackage finds the activity declared with the LAUNCHER category; without
    // one there is nothing to start.
    if (intent == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
    // Idling runs what the activity posted during setup, so the record shows its settled state.
    shadowOf(Looper.getMainLooper()).idle();
    Activity activity = controller.get();
    String name = cls.getSimpleName();
    record(activity, new File(out, name));
    // Follow the activities that the app starts on its own (the splash screen hands on), waiting for
    // the answers of the server on the way.
    for (int hop = 0; hop < 3; hop++) {
      Intent next = null;
      // Each hop polls up to 100 times every 100 ms, about 10 s, idling the looper so that answers
      // posted back to it are handled. The first started activity ends the wait.
      for (int wait = 0; wait < 100 && next == null; wait++) {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(app).getNextStartedActivity();
      }
      // No new activity, or an intent without a component, ends the chain; activity and name then
      // stay on the last screen, which the clicks act on.
      if (next == null || next.getComponent() == null) break;
      cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      controller = Robolectric.buildActivity(cls, next).setup();
      shadowOf(Looper.getMainLooper()).idle();
      activity = controller.get();
      name = cls.getSimpleName();
      record(activity, new File(out, name));
    }

    int step = 0;
    for (String id : System.getProperty("launch.click", "").split(",")) {
      if (id.isBlank()) continue;
      // getIdentifier returns 0 for an unknown name, so both that case and a view missing from
      // this activity fail with the id in the message.
      int resId = activity.getResources().getIdentifier(id.trim(), "id", app.getPackageName());
      View v = resId == 0 ? null : activity.findViewById(resId);
      if (v == null) throw new IllegalArgumentException("no view with id " + id);
      v.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // Click records are numbered in click order, e.g. the second click, on ok_btn in
      // MainActivity, writes MainActivity-2-click-ok_btn.
      record(activity, new File(out, name + "-" + (++step) + "-click-" + id.trim()));
    }
    controller.pause().stop().destroy();
  }

  static void record(Activity activity, File base) throws IOException {
    View root = activity.getWindow().getDecorView();
    StringBuilder tree = new StringBuilder();
    dump(root, 0, tree);
    File txt = new File(base.getPath() + ".txt");
    Files.write(txt.toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
    System.out.println("[launch] " + txt);
    System.out.print(tree);
    // Only NATIVE graphics mode renders views to real pixels, so otherwise only the text tree is
    // kept.
    if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
      System.out.println("[launch] graphics mode is not NATIVE: no screenshot");
      return;
    }
    // createBitmap rejects a zero width or height, which a root never laid out would have, hence
    // the minimum of 1.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File(base.getPath() + ".png");
    try (FileOutputStream os = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("[launch] " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
  }

  static void dump(View v, int depth, StringBuilder sb) {
    // A GONE view is skipped with its whole subtree, while an INVISIBLE view is listed and marked.
    if (v.getVisibility() == View.GONE) return;
    int[] at = new int[2];
    v.getLocationInWindow(at);
    sb.append("  ".repeat(depth)).append(v.getClass().getName());
    if (v.getId() != View.NO_ID) {
      try {
        sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException ignored) {
        // An id with no resource entry, such as a generated one, makes getResourceEntryName throw,
        // so the raw id is printed in hex.
        sb.append(" #0x").append(Integer.toHexString(v.getId()));
      }
    }
    // Position is in window coordinates; each line is indented two spaces per depth.
    sb.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    if (v.getVisibility() == View.INVISIBLE) sb.append(" invisible");
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      sb.append(" \"").append(((TextView) v).getText()).append('"');
    }
    if (v.isClickable()) sb.append(" clickable");
    sb.append('\n');
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
    }
  }
}
