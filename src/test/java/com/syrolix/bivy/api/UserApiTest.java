/*
 * Uploads two pictures through UserApi.uploadAdventurePhoto, one typed as an adventure and one as
 * a route. For each, it reads back what the server stored under the returned photo id. The id must
 * land in adv_id or route_id according to the type, with the other field left at 0, and the
 * caption must be stored as the description. phone() and signIn() must run first, so that the
 * upload goes out as a signed-in user.
 */
package com.syrolix.bivy.api;

import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.pickedPicture;
import static com.syrolix.bivy.activity.AdventureSteps.server;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static com.syrolix.bivy.launch.UserSteps.signIn;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.syrolix.bivy.helper.ChoosePhotoHelperAndUpload.UploadEntityType;
import com.syrolix.bivy.model.PhotoUploadResponse;
import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

  @Test
  public void photoGoesUpUnderTheAdventureOrTheRouteItsTypeNames() throws Exception {
    phone();
    signIn();
    JsonObject onAdventure = upload(2004, UploadEntityType.adventure, "Put-in beach");
    assertEquals(2004, onAdventure.get("adv_id").getAsLong());
    assertEquals(0, onAdventure.get("route_id").getAsLong());
    assertEquals("Put-in beach", onAdventure.get("description").getAsString());
    JsonObject onRoute = upload(3002, UploadEntityType.route, "The roof");
    assertEquals(0, onRoute.get("adv_id").getAsLong());
    assertEquals(3002, onRoute.get("route_id").getAsLong());
    assertEquals("The roof", onRoute.get("description").getAsString());
  }

  /** Uploads a picture as ChoosePhotoHelperAndUpload does and returns what the server keeps of it. */
  private static JsonObject upload(long id, UploadEntityType type, String caption) {
    // The picked picture arrives as an intent whose data path is the file on disk.
    File file = new File(pickedPicture("IMG_" + id + ".png").getData().getPath());
    MultipartBody.Part part = MultipartBody.Part.createFormData("photo", file.getName(),
        RequestBody.create(file, MediaType.parse("image/*")));
    // A one-element array lets the anonymous callback store the reply, since captured locals must
    // be effectively final.
    PhotoUploadResponse[] response = new PhotoUploadResponse[1];
    UserApi.INSTANCE.uploadAdventurePhoto(id, caption, type, part, new ApiCallback<PhotoUploadResponse>() {
      @Override
      public void onSuccess(PhotoUploadResponse uploaded) {
        response[0] = uploaded;
      }

      @Override
      public void onFailure(Throwable throwable) {
        // A failed upload raises an AssertionError from the callback instead of leaving the
        // response unset.
        throw new AssertionError(throwable);
      }
    });
    // settle holds until the success callback has stored the reply. Only then is the photo id
    // there to query the metadata with.
    settle(() -> response[0] != null);
    return server("SVCWS_fetchImageMetaData?imageid=" + response[0].photoId);
  }
}
