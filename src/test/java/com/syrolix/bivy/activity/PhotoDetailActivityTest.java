/*
 * Starts the photo detail pager the way the app's helper does, for two photos of one adventure. It
 * checks that each page has a zoomable image, and that the caption fetched from the test server
 * changes as the pager moves right.
 */
package com.syrolix.bivy.activity;

import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.PhotoDetailService;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.view.ViewPagerCustom;
import com.syrolix.bivy.zoomable.ZoomableDraweeView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

  @Test
  public void eachPageShowsItsPhotoWithTheCaptionFromTheServer() throws Exception {
    phone();
    ArrayList<Photo> photos = new ArrayList<>();
    for (String id : new String[] {"5001", "5002"}) { // adventure 2001's photos, as its details list them
      Photo photo = new Photo();
      photo.setId(id);
      photos.add(photo);
    }
    // PhotoDetailService.openPhoto is the screen's only starter (nothing in the app calls it yet)
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // Index 0 makes the first photo the opening page.
    PhotoDetailService.openPhoto(0, photos, host);
    PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class,
        shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

    ViewPagerCustom pager = detail.findViewById(R.id.pager);
    assertTrue(pager.findViewById(R.id.photo_detail_image) instanceof ZoomableDraweeView);
    TextView caption = detail.findViewById(R.id.photo_detail_caption);
    // Captions arrive from the server after the page shows, so the text is polled rather than
    // asserted.
    settle(() -> caption.getText().toString().equals("Slickrock fins from the rim"));
    // One step right moves the pager from page 0 to page 1, so the caption must change to the
    // second photo's.
    detail.findViewById(R.id.scroll_right).performClick();
    assertEquals(1, pager.getCurrentItem());
    settle(() -> caption.getText().toString().equals("Sunset at the overlook"));
    assertEquals("Uploaded by trailtester", ((TextView) detail.findViewById(R.id.photo_uploaded_by)).getText().toString());
  }
}
