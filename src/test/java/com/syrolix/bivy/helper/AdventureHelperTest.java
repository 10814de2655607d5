/*
 * Robolectric tests that drive AdventureHelper's track and route uploads end to end and then read
 * the results back from the server side. The track test builds a local Adventure with a
 * three-point trail in Realm inside one transaction, uploads it, fetches it through AdventureApi
 * and checks each field, the derived distance and elevations, and the ids written back to the
 * local record. The route test uploads a route with one captioned photo, queries server endpoints
 * for the route and the photo's metadata, and confirms that a route without details fails at once.
 * Both tests block on asynchronous callbacks through settle.
 */
package com.syrolix.bivy.helper;

import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.pickedPicture;
import static com.syrolix.bivy.activity.AdventureSteps.server;
import static com.syrolix.bivy.launch.UserSteps.signIn;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrolix.bivy.api.AdventureApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.TracksResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.RouteDetails;
import com.syrolix.bivy.model.Track;
import com.syrolix.bivy.model.Trail;
import com.syrolix.bivy.track.MovementRecord;
import io.realm.Realm;
import io.realm.RealmList;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdventureHelperTest {

  /**
   * Longitude is the same for every point, so the distance between consecutive points comes from
   * latitude alone, and altitude supplies the climbs and drops.
   */
  private static MovementRecord point(double latitude, double altitude) {
    MovementRecord record = new MovementRecord();
    record.location = new Location("gps");
    record.location.setLatitude(latitude);
    record.location.setLongitude(-111.89);
    record.location.setAltitude(altitude);
    return record;
  }

  /** Hands the app's callback answer back to the test. */
  private static <T> T await(java.util.function.Consumer<ApiCallback<T>> call) {
    // A list holds the answer because the anonymous callback can only write into an effectively
    // final local.
    List<Object> answer = new ArrayList<>();
    call.accept(new ApiCallback<T>() {
      @Override
      public void onSuccess(T result) {
        answer.add(result == null ? "done" : result);
      }

      @Override
      public void onFailure(Throwable error) {
        answer.add(error);
      }
    });
    // Only the first answer is read; settle is given the condition that one has arrived.
    settle(() -> !answer.isEmpty());
    // A failure ends the test with the callback's error as the cause.
    if (answer.get(0) instanceof Throwable) throw new AssertionError((Throwable) answer.get(0));
    return answer.get(0) instanceof String ? null : (T) answer.get(0);
  }

  @Test
  public void uploadedTrackReachesTheServerFieldByField() {
    signIn();
    Realm realm = AppRealm.getRealm();
    // The type and the adventure are written in one transaction, and copyToRealmOrUpdate must run
    // inside it.
    realm.beginTransaction();
    AdventureType hiking = new AdventureType();
    hiking.setId(9001);
    hiking.setName("Hiking");
    Adventure track = new Adventure();
    // The upload is addressed by this id, -5L, and the checks at the end expect the record to
    // carry the server's positive id afterwards.
    track.setId(-5L);
    track.setOrigId(7);
    track.setName("Café loop"); // é takes two bytes in the name's length
    track.setDescription("Round the lake");
    track.setDuration(1.5);
    track.setLocal(true);
    // The type is stored first and the managed copy is linked; its id 9001 is what advOrRouteType
    // must echo.
    track.setPrimaryAdventureType(realm.copyToRealmOrUpdate(hiking));
    AdventureDetails details = new AdventureDetails();
    details.setDateCreated(new Date(1_700_000_000_000L));
    details.setRestTime(20);
    details.setTopSpeed(2.5);
    details.setCaloriesBurned(120f);
    Trail trail = new Trail();
    List<MovementRecord> points = new ArrayList<>();
    points.add(point(40.7600, 1300));
    points.add(point(40.7610, 1310));
    points.add(point(40.7620, 1305));
    trail.setTrailLocations(points);
    details.setTrail(trail);
    track.setAdventureDetails(details);
    realm.copyToRealmOrUpdate(track);
    realm.commitTransaction();

    // The explicit type witness lets the lambda's callback be typed; a Void success comes back as
    // null.
    AdventureHelperTest.<Void>await(done -> AdventureHelper.uploadTrack(RuntimeEnvironment.getApplication(), -5L, 0, false, done));
    TracksResponse tracks = AdventureHelperTest.<TracksResponse>await(answer -> AdventureApi.INSTANCE.getTracks(1001, answer));
    // Taking the first element assumes the just-uploaded track is listed first.
    Track sent = tracks.elements.get(0);
    assertEquals("Café loop", sent.name);
    assertEquals("Round the lake", sent.desc);
    assertEquals(9001, sent.advOrRouteType);
    assertEquals(1_700_000_000_000L, sent.dateCreated);
    assertEquals(1.5, sent.duration, 1e-6);
    assertEquals(20, sent.restTime, 1e-6);
    assertEquals(2.5, sent.topSpeed, 1e-6);
    assertEquals(120, sent.calories, 1e-3);
    // The three points as lon, lat, altitude: 0.002° of latitude (222.4 m), 10 m up, 5 m down.
    assertEquals(222.4, sent.length, 0.5);
    // Gain and loss are summed separately: 1300→1310 adds 10 up, 1310→1305 adds 5 down, not a net
    // 5.
    assertEquals(10, sent.elevUp, 0.01);
    assertEquals(5, sent.elevDown, 0.01);
    // The lookup by name assumes no other stored adventure shares it.
    Adventure stored = realm.where(Adventure.class).equalTo("name", "Café loop").findFirst();
    assertEquals(sent.id, stored.getId()); // the local track takes the server's id and trail
    assertEquals(sent.trailId, stored.getAdventureDetails().getTrailId());
    assertTrue(stored.getId() > 0);
  }

  @Test
  public void routeGoesUpAsItsJsonItsAdventureAndItsCaptionedPhotos() throws Exception {
    phone();
    signIn();
    Route route = new Route();
    route.setAdventureId(2002);
    route.setName("Arete Direct");
    route.setDescription("Straight up the arete.");
    route.setRouteType(53101L);
    Photo photo = new Photo();
    photo.setCaption("Start holds");
    photo.setFile(new File(pickedPicture("IMG_0003.png").getData().getPath()));
    RouteDetails details = new RouteDetails();
    details.setPhotos(new RealmList<>(photo));
    route.setRouteDetails(details);
    // A one-slot array lets the anonymous callback hand its outcome back to the test.
    Object[] outcome = new Object[1];
    AdventureHelper.uploadRoute(route, callback(outcome));
    settle(() -> outcome[0] != null);

    assertTrue(route.isUploaded());
    JsonObject stored = null;
    // If no route has this name, stored stays null and the next assertion throws rather than
    // failing cleanly.
    for (JsonElement e : server("SVCWS_fetchAdvRoutes?modified_since=0").getAsJsonArray("routes")) {
      if (e.getAsJsonObject().get("name").getAsString().equals("Arete Direct")) stored = e.getAsJsonObject();
    }
    assertEquals(2002, stored.get("adv_id").getAsLong());
    assertEquals("Straight up the arete.", stored.get("desc").getAsString());
    assertEquals(53101, stored.get("route_type").getAsLong());
    // The route's own id leads to its details, whose first photo id then leads to that photo's
    // metadata.
    String photoId = server("SVCWS_fetchRouteDetails?routeId=" + stored.get("route_id").getAsLong())
        .getAsJsonArray("photoIds").get(0).getAsString();
    assertEquals("Start holds", server("SVCWS_fetchImageMetaData?imageid=" + photoId).get("description").getAsString());

    // a route without details is refused before anything is sent
    Route bare = new Route();
    bare.setAdventureId(2002);
    bare.setName("Nothing yet");
    outcome[0] = null;
    // The outcome is read without settle, so onFailure must run before uploadRoute returns for
    // this check to pass.
    AdventureHelper.uploadRoute(bare, callback(outcome));
    assertEquals("Invalid route data, no trail data.", ((Throwable) outcome[0]).getMessage());
    assertFalse(bare.isUploaded());
  }

  /** Puts "ok" or the failure into outcome[0]. */
  private static ApiCallback<Void> callback(Object[] outcome) {
    return new ApiCallback<Void>() {
      @Override
      public void onSuccess(Void response) {
        outcome[0] = "ok";
      }

      @Override
      public void onFailure(Throwable throwable) {
        outcome[0] = throwable;
      }
    };
  }
}
