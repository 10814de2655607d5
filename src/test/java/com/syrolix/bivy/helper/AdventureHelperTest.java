package com.syrolix.bivy.helper;

import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.pickedPicture;
import static com.syrolix.bivy.activity.AdventureSteps.server;
import static com.syrolix.bivy.activity.AdventureSteps.settle;
import static com.syrolix.bivy.activity.AdventureSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.RouteDetails;
import java.io.File;
import io.realm.RealmList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdventureHelperTest {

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
    Object[] outcome = new Object[1];
    AdventureHelper.uploadRoute(route, callback(outcome));
    settle(() -> outcome[0] != null);

    assertTrue(route.isUploaded());
    JsonObject stored = null;
    for (JsonElement e : server("SVCWS_fetchAdvRoutes?modified_since=0").getAsJsonArray("routes")) {
      if (e.getAsJsonObject().get("name").getAsString().equals("Arete Direct")) stored = e.getAsJsonObject();
    }
    assertEquals(2002, stored.get("adv_id").getAsLong());
    assertEquals("Straight up the arete.", stored.get("desc").getAsString());
    assertEquals(53101, stored.get("route_type").getAsLong());
    String photoId = server("SVCWS_fetchRouteDetails?routeId=" + stored.get("route_id").getAsLong())
        .getAsJsonArray("photoIds").get(0).getAsString();
    assertEquals("Start holds", server("SVCWS_fetchImageMetaData?imageid=" + photoId).get("description").getAsString());

    // a route without details is refused before anything is sent
    Route bare = new Route();
    bare.setAdventureId(2002);
    bare.setName("Nothing yet");
    outcome[0] = null;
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
