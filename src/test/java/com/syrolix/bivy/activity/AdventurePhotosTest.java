package com.syrolix.bivy.activity;

import static com.syrolix.bivy.activity.AdventureSteps.answer;
import static com.syrolix.bivy.activity.AdventureSteps.openLink;
import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.pick;
import static com.syrolix.bivy.activity.AdventureSteps.pickedPicture;
import static com.syrolix.bivy.activity.AdventureSteps.refreshAdventures;
import static com.syrolix.bivy.track.TrackSteps.settle;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.syrolix.bivy.R;
import com.syrolix.bivy.launch.UserSteps;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: an adventure's photos (gallery with captions, adding one). */
@RunWith(RobolectricTestRunner.class)
public class AdventurePhotosTest {

  @Test
  public void addedPhotoShowsOnTheAdventureWithItsCaption() throws Exception {
    phone();
    refreshAdventures();
    MainActivity main = openLink("https://bivy.example/adventures/red-rock-rim-trail-2001");
    ViewPager photos = main.findViewById(R.id.detail_fragment).findViewById(R.id.pager);
    settle(() -> photos.getAdapter().getCount() == 3); // two photos and the trail's map

    // signed out, "add photo" asks to sign in; then the picture is picked, cropped and captioned
    main.findViewById(R.id.adv_detail_add_photo).performClick();
    answer(main, LoginActivity.class, login -> UserSteps.signIn(login, UserSteps.EMAIL, UserSteps.PASSWORD));
    pick(main, pickedPicture("IMG_0001.png"));
    answer(main, CropImageActivity.class, crop -> { });
    answer(main, UploadPhotoActivity.class, upload -> {
      ((EditText) upload.findViewById(R.id.upload_photo_desc)).setText("Cairn at the rim");
      upload.findViewById(R.id.upload_photo_save_btn).performClick();
    });
    settle(() -> photos.getAdapter().getCount() == 4);

    // the new photo leads the adventure's photos; in the gallery it shows the caption it went up with
    photos.findViewById(R.id.photo_detail_image).performClick();
    answer(main, PhotoGalleryActivity.class, gallery -> {
      GridView grid = gallery.findViewById(R.id.profile_photo_gallery_fragment);
      grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
      TextView caption = ShadowDialog.getLatestDialog().findViewById(R.id.photo_detail_caption);
      settle(() -> caption.getText().toString().equals("Cairn at the rim"));
      gallery.onBackPressed();
    });
  }
}
