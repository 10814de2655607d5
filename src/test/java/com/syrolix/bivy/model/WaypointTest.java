/*
 * Stores a waypoint locally under id -42, with a captioned photo, for the signed-in user, then
 * uploads it through Waypoint.uploadWaypoint. The checks cover what the upload leaves behind. The
 * -42 row and the user's link to it should be gone, replaced by a waypoint with a server-assigned
 * id that no longer needs uploading. The photo's caption should be on the server as the image
 * description.
 */
package com.syrolix.bivy.model;

import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.pickedPicture;
import static com.syrolix.bivy.activity.AdventureSteps.server;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static com.syrolix.bivy.launch.UserSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.user.UserManager;
import io.realm.Realm;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaypointTest {

  @Test
  public void waypointGoesUpWithItsCaptionedPhotoAndTakesTheServersIds() throws Exception {
    Application app = phone();
    // Sign-in comes before the transaction because the waypoint's owner and list come from
    // UserManager.getCurrentUser.
    signIn();
    // a waypoint as CreateWaypointActivity keeps it, with a photo chosen on the phone
    Realm realm = AppRealm.getRealm();
    realm.beginTransaction();
    User me = UserManager.getCurrentUser(realm);
    Photo photo = new Photo();
    photo.setCaption("Spring box");
    photo.setFile(new File(pickedPicture("IMG_0004.png").getData().getPath()));
    // The photo is keyed by its own URI string.
    photo.setId(photo.getUri().toString());
    Waypoint spring = new Waypoint();
    // -42 is the id uploadWaypoint is asked for, and the assertions expect it replaced by the
    // server's id.
    spring.setId(-42L);
    spring.setName("Spring");
    spring.setOwnerId(me.getUserId());
    spring.setLat(40.6f);
    spring.setLng(-111.58f);
    // copyToRealmOrUpdate returns managed copies inside this one transaction, and those copies are
    // what get linked to the waypoint and the user.
    spring.setPhoto(realm.copyToRealmOrUpdate(photo));
    me.addWaypoint(realm.copyToRealmOrUpdate(spring));
    realm.commitTransaction();

    boolean[] done = new boolean[1];
    Waypoint.uploadWaypoint(app, -42L, new ApiCallback<Void>() {
      @Override
      public void onSuccess(Void response) {
        done[0] = true;
      }

      @Override
      public void onFailure(Throwable throwable) {
        throw new AssertionError(throwable);
      }
    });
    // settle runs the app until the callback has fired; a failure throws instead of setting the
    // flag.
    settle(() -> done[0]);

    assertNull(realm.where(Waypoint.class).equalTo("id", -42L).findFirst());
    Waypoint uploaded = realm.where(Waypoint.class).equalTo("name", "Spring").findFirst();
    assertNotEquals(-42L, (long) uploaded.getId());
    assertTrue(me.isWaypointPresent(uploaded.getId()));
    assertFalse(me.isWaypointPresent(-42L));
    assertFalse(uploaded.needsUploaded());
    assertNull(uploaded.getPhoto()); // the server's copy is shown from now on
    // The caption is looked up on the server under the waypoint's photo id, as the image's
    // description field.
    assertEquals("Spring box", server("SVCWS_fetchImageMetaData?imageid=" + uploaded.getPhotoId()).get("description").getAsString());
  }
}
