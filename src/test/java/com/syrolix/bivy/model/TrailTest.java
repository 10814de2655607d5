/*
 * Checks trail points reaching storage by two paths: fetched through BivyGateApi.getTrailAsBinary,
 * and pushed straight into BivyBinary.handleBivyBinaryData as a TRAIL item. fetch turns the
 * asynchronous callback into a return value by settling until an answer arrives. stored reads the
 * Trail for an adventure id from a fresh Realm.
 */
package com.syrolix.bivy.model;

import static com.syrolix.bivy.launch.HostApplication.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.BivyBinary;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trail as the gate sends it in binary (getTrailAsBinary) and as it is stored. */
@RunWith(RobolectricTestRunner.class)
public class TrailTest {

  private static Boolean fetch(Application app, long trailId) {
    // A one-slot array lets the anonymous callback hand back its result. It stays null until an
    // answer arrives, which is what settle waits for.
    Boolean[] answer = new Boolean[1];
    BivyGateApi.INSTANCE.getTrailAsBinary(app, trailId, new ApiCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean read) {
        answer[0] = read;
      }

      @Override
      public void onFailure(Throwable throwable) {
        // A failed call becomes an assertion error rather than a false answer, so false always
        // means the gate replied that way.
        throw new AssertionError(throwable);
      }
    });
    settle(() -> answer[0] != null);
    return answer[0];
  }

  private static List<Location> stored(long adventureId) {
    Trail trail = AppRealm.freshRealm().where(Trail.class).equalTo("adventureId", adventureId).findFirst();
    // Gives null, not an empty list, when no Trail row matches; the unknown-trail check relies on
    // this.
    return trail == null ? null : trail.getTrailLocations();
  }

  private static void receive(long trailId, Float... points) {
    BivyBinary.BivyBinaryItem item = new BivyBinary.BivyBinaryItem(BivyBinary.ItemType.TRAIL);
    item.addField(BivyBinary.Trail.ID, trailId);
    // Points are passed as one flat list, three floats per point, so six values make two points.
    item.addFloatListField(BivyBinary.Trail.POINTS, Arrays.asList(points));
    BivyBinary.BivyBinaryWriter writer = new BivyBinary.BivyBinaryWriter();
    writer.addItem(item);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writer.writeToStream(0, 0, out);
    BivyBinary.handleBivyBinaryData(out.toByteArray(), System.currentTimeMillis());
  }

  @Test
  public void pointsAreLongitudeLatitudeElevationTriplesOnePerAdventure() {
    Application app = RuntimeEnvironment.getApplication();

    assertTrue(fetch(app, 2001L));
    List<Location> points = stored(2001L);
    assertEquals(8, points.size());
    // The first float of the stored triple comes back as longitude and the second as latitude.
    assertEquals(-109.5498, points.get(0).getLongitude(), 1e-4);
    assertEquals(38.5733, points.get(0).getLatitude(), 1e-4);
    assertEquals(1220, points.get(0).getAltitude(), 1e-3);
    assertEquals(1411, points.get(7).getAltitude(), 1e-3);

    // A trail the gate does not know reads as false, and nothing is stored.
    assertFalse(fetch(app, 9999L));
    assertEquals(null, stored(9999L));

    // A trail sent again replaces the points of the stored one; an item without an id is dropped.
    receive(2001L, -109.5f, 38.5f, 1200f, -109.6f, 38.6f, 1300f);
    // The six floats sent make two points, which replace the eight fetched earlier rather than
    // being added to them.
    assertEquals(2, stored(2001L).size());
    assertEquals(1300, stored(2001L).get(1).getAltitude(), 1e-3);
    receive(0L, -100f, 40f, 10f);
    // Only the Trail for 2001 is stored: neither the unknown trail 9999 nor the id-0 item added a
    // row.
    assertEquals(1, AppRealm.freshRealm().where(Trail.class).count());
  }
}
