/*
 * Robolectric tests of the Edit profile screen opened from Settings for the signed-in user 1001.
 * Changing the photo runs the gallery pick and the cropper for real and uploads the result. Edited
 * fields are saved to the test server and shown again when the screen reopens. Invalid fields are
 * refused by a dialog, and the server record stays unchanged. The spinner property set in the
 * static block makes selections reach the screen on layout, which is why select turns the looper
 * after each one.
 */
package com.syrolix.bivy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.EditProfileActivity;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.UserSteps;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditProfileFragmentTest {
  static {
    // A spinner tells its listener of a selection on layout, as on a device, rather than at once
    // with the position asked for (which may be -1 for a value not in the list).
    System.setProperty("robolectric.useRealSpinnerSelection", "true");
  }

  /** Signs in and opens Edit profile from Settings. */
  private static EditProfileActivity openEditProfile() {
    // Signing in comes first, because the screen and the server asserts all work on user 1001.
    UserSteps.signIn();
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    settings.findViewById(R.id.settings_edit_profile).performClick();
    // Settings starts the screen for a result, so the test builds it from that same intent.
    Intent edit = shadowOf(settings).getNextStartedActivityForResult().intent;
    EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
    UserSteps.run(() -> true);
    return screen;
  }

  private static void type(Activity screen, int id, String text) {
    ((EditText) screen.findViewById(id)).setText(text);
  }

  private static void select(Activity screen, int id, String item) {
    Spinner spinner = screen.findViewById(id);
    // getPosition gives -1 for an item not in the adapter. The listener hears the selection only
    // on layout, which the run below lets happen.
    spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
    UserSteps.run(() -> true);
  }

  private static byte[] png() throws IOException {
    // The 64-pixel width is what the upload test later checks on the stored photo.
    BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
    image.setRGB(10, 10, 0xC0392B);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  /** The server's answer to a plain GET, or null while it has none (404). */
  private static byte[] fetch(String url) {
    // openStream throws an IOException for an error answer such as 404, which is returned as null
    // so callers can poll.
    try (InputStream in = new URL(url).openStream()) {
      return in.readAllBytes();
    } catch (IOException e) {
      return null;
    }
  }

  @Test
  public void editsFieldsAndPhotoAndSavesThemToTheServer() throws Exception {
    EditProfileActivity screen = openEditProfile();
    assertEquals("Test", ((EditText) screen.findViewById(R.id.edit_profile_first_name)).getText().toString());

    // Change photo: the gallery pick, then the cropper, then the upload.
    screen.findViewById(R.id.change_profile_image).performClick();
    ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
    Uri picked = Uri.parse("content://media/external/images/media/31");
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
        .registerInputStream(picked, new ByteArrayInputStream(png()));
    // The PNG bytes registered at the content URI are handed back as the gallery's pick.
    shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
    // The cropper is run on the crop intent, and its own result code and intent are fed back as if
    // it had returned.
    CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
    shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    String photoUrl = HostApplication.server().url() + "ws/SVCWS_fetchUserPhoto?userid=1001";
    // The upload runs after the crop result, so the photo URL is polled until the server answers.
    UserSteps.run(() -> fetch(photoUrl) != null);
    assertEquals(64, ImageIO.read(new ByteArrayInputStream(fetch(photoUrl))).getWidth());

    type(screen, R.id.edit_profile_first_name, "Tess");
    type(screen, R.id.edit_profile_city, "Park City");
    select(screen, R.id.edit_profile_state, "Utah");
    screen.findViewById(R.id.save_button).performClick();
    // Save finishes the screen with RESULT_OK before the server write is seen. The next wait polls
    // the stored city for that reason.
    UserSteps.run(screen::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    UserSteps.run(() -> "Park City".equals(HostApplication.server().user(1001).get("city").getAsString()));
    JsonObject stored = HostApplication.server().user(1001);
    assertEquals("Tess", stored.get("first_name").getAsString());
    assertEquals("Utah", stored.get("state").getAsString());

    // Shown back when the screen is opened again.
    EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    assertEquals("Tess", ((EditText) again.findViewById(R.id.edit_profile_first_name)).getText().toString());
    assertEquals("Park City", ((EditText) again.findViewById(R.id.edit_profile_city)).getText().toString());
  }

  /** Clicks Save and returns the message of the dialog that refuses it. */
  private static String refusal(EditProfileActivity screen) {
    // Runs the click's queued work, reads the newest dialog's message, then dismisses it before
    // returning, and asserts the screen stayed open.
    screen.findViewById(R.id.save_button).performClick();
    UserSteps.run(() -> true);
    Dialog dialog = ShadowDialog.getLatestDialog();
    String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    dialog.dismiss();
    assertFalse(screen.isFinishing());
    return message;
  }

  @Test
  public void saveRefusesAnInvalidField() {
    EditProfileActivity screen = openEditProfile();
    // The stored state "UT" is not one of the list's names, so the state starts blank.
    assertEquals("State can't be left blank", refusal(screen));
    select(screen, R.id.edit_profile_state, "Utah");

    type(screen, R.id.edit_profile_first_name, "");
    assertEquals("First name can't be left blank", refusal(screen));
    type(screen, R.id.edit_profile_first_name, "Tess");

    // A non-numeric weight is refused once the name and state pass.
    type(screen, R.id.edit_weight, "heavy");
    assertEquals("Invalid weight", refusal(screen));

    // After Canada is chosen, the state is taken from the state_edit_text field, so blanking that
    // field brings back the state refusal.
    select(screen, R.id.edit_profile_country_button, "Canada");
    type(screen, R.id.state_edit_text, "");
    assertEquals("State can't be left blank", refusal(screen));

    // None of the refused saves reached the server: the seeded first name is still there.
    assertEquals("Test", HostApplication.server().user(1001).get("first_name").getAsString());
  }
}
