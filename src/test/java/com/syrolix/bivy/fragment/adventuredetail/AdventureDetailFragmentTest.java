/*
 * Checks the adventure detail screen for Red Rock Rim Trail, which opens when its marker is tapped
 * on the map. openRedRockRim places the phone at the trailhead, starts the main screen and
 * optionally signs in. It then waits for the map camera to centre there, because tapMarker turns
 * the coordinates into a screen point through the map's current projection. The tests check the
 * details shown on screen, bookmarking, claiming, corrections, comments, directions and sharing.
 * Where the server is involved, profileOnServer reads back the signed-in user's profile so the
 * tests can assert what the server actually recorded.
 */
package com.syrolix.bivy.fragment.adventuredetail;

import static com.syrolix.bivy.launch.HostApplication.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.MainScreen;
import com.syrolix.bivy.activity.MakeCorrectionActivity;
import com.syrolix.bivy.activity.PointsMessageActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.GetUserResponse;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.Waypoint;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdventureDetailFragmentTest {

  static String text(View root, int id) {
    // Reads a TextView's text under the given root; a missing or non-text view makes the test fail
    // with an exception.
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** Taps the map where the adventure's marker is drawn and waits for its details to open. */
  static void tapMarker(MainActivity main, double latitude, double longitude) {
    MapboxMap map = MapController.INSTANCE.getControllerInstance().getMapBoxMap();
    View mapView = main.findViewById(R.id.mapView);
    // Converts the marker's coordinates to the pixel where the map draws them, which is right only
    // while the camera holds still.
    PointF at = map.getProjection().toScreenLocation(new LatLng(latitude, longitude));
    long now = SystemClock.uptimeMillis();
    mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
    // The down and up events at the same point, 50 ms apart, make a tap rather than a drag.
    mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    // The test waits until the detail screen is showing and its details are loaded.
    settle(() -> main.isShowingAdventureDetails() && main.getAdventureManager().getCurrentAdventureDetails() != null);
  }

  /** At the Red Rock Rim trailhead near Moab, signed in or not, its marker tapped on the map. */
  static MainActivity openRedRockRim(Application app, boolean signedIn) throws Exception {
    MainScreen.locatingPhoneAt(app, 38.5733, -109.5498);
    MainActivity main = MainScreen.startWithAdventures(app).get();
    if (signedIn) MainScreen.signIn(app);
    // The test waits until the camera's longitude is within 1e-6 of -109.5498, so the projection
    // used by tapMarker matches the trailhead.
    settle(() -> Math.abs(MapController.INSTANCE.getControllerInstance().getMapBoxMap().getCameraPosition().target.getLongitude() + 109.5498) < 1e-6);
    tapMarker(main, 38.5733, -109.5498);
    return main;
  }

  @Test
  public void tappedAdventureShowsItsDetails() throws Exception {
    Waypoint camp = new Waypoint(); // a user's own waypoint, of a user whose id is the adventure's
    camp.setId(8202L);
    camp.setOwnerId(2001L);
    camp.setValid(true);
    // The waypoint is written to Realm before the screen opens, so it is there when the details
    // load.
    AppRealm.getRealm().executeTransaction(realm -> realm.copyToRealmOrUpdate(camp));
    MainActivity main = openRedRockRim(RuntimeEnvironment.getApplication(), false);
    View detail = main.findViewById(R.id.detail_fragment);
    View bottom = main.findViewById(R.id.detail_fragment_bottom);
    // The trail comes from the gate (getTrailAsBinary); with it the track button replaces the spinner.
    settle(() -> bottom.findViewById(R.id.button_track_me).getVisibility() == View.VISIBLE);
    RecyclerView comments = detail.findViewById(R.id.comment_list);
    // The server returns two comments for this adventure, and the test waits for both to reach the
    // adapter.
    settle(() -> comments.getAdapter().getItemCount() == 2);

    assertEquals("Red Rock Rim Trail", text(detail, R.id.adv_detail_name));
    assertEquals("Moab, UT", text(detail, R.id.adv_detail_address));
    assertEquals("Moderate", text(detail, R.id.adv_detail_difficulty_summary_summary));
    assertEquals("3:30 hrs", text(detail, R.id.adv_detail_duration_summary));
    assertEquals("4002  ft", text(detail, R.id.adv_detail_min_elevation));
    assertEquals("4629  ft", text(detail, R.id.adv_detail_max_elevation));
    assertEquals("alexr", text(detail, R.id.adv_detail_uploaded_by));
    assertEquals("1 of 3", text(detail, R.id.photos_no_text)); // two photos and the aerial view
    RecyclerView waypoints = detail.findViewById(R.id.waypoints_list_fragment);
    assertEquals(1, waypoints.getAdapter().getItemCount());
    // The route list is hidden for this adventure.
    assertEquals(View.GONE, detail.findViewById(R.id.route_list_wrapper).getVisibility());
    comments.measure(0, 0);
    // Without a measure and layout, the RecyclerView creates no child views and getChildAt would
    // return null.
    comments.layout(0, 0, 1000, 2000);
    assertEquals("Trail markers are easy to follow.", text(comments.getChildAt(0), R.id.comment_text));
    assertEquals("Great views, bring plenty of water.", text(comments.getChildAt(1), R.id.comment_text));
    View ad = detail.findViewById(R.id.detail_dotd_ad_fragment);
    // The ad stays visible here, with the user signed out.
    assertEquals(View.VISIBLE, ad.getVisibility());
  }

  /** The signed-in user's profile as the server now holds it. */
  public static User profileOnServer() {
    // A one-element array so the anonymous callback can hand back the response.
    GetUserResponse[] got = new GetUserResponse[1];
    UserApi.INSTANCE.getUserProfile(1001L, new ApiCallback<GetUserResponse>() {
      @Override
      public void onSuccess(GetUserResponse response) {
        got[0] = response;
      }

      @Override
      public void onFailure(Throwable throwable) {
        // A failed profile call is raised as an AssertionError with its cause.
        throw new AssertionError(throwable);
      }
    });
    settle(() -> got[0] != null);
    // The test waits until the response arrives and then returns only its user.
    return got[0].user;
  }

  static boolean claimedOnServer(long adventureId) {
    // The claims are a map of maps, and the adventure counts as claimed if any inner map has its
    // id as a key.
    for (Map<Long, Long> byType : profileOnServer().getClaimedAdvs().values()) {
      if (byType.containsKey(adventureId)) return true;
    }
    return false;
  }

  @Test
  public void bookmarkAndClaimToggleOnTheUsersProfile() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = openRedRockRim(app, true);
    Adventure adventure = main.getAdventureManager().getCurrentAdventure();

    View bookmark = main.findViewById(R.id.detail_fragment).findViewById(R.id.adv_bookmark);
    bookmark.performClick();
    // Waits for the local bookmark and for the sync to finish, so the server read below already
    // includes it.
    settle(() -> AdventureHelper.isBookmarked(adventure) && !UserManager.getCurrentUser().needsApiSync());
    // The bookmark's background must now come from the "on" drawable resource.
    assertEquals(R.drawable.bookmark_lg_on_new, shadowOf(bookmark.getBackground()).getCreatedFromResId());
    assertTrue(profileOnServer().getBookmarked().contains(2001L));

    main.findViewById(R.id.adv_claim_img).performClick();
    // A successful claim opens the points message.
    settle(() -> main.findViewById(R.id.points_message) != null);
    assertTrue(AdventureHelper.isClaimed(adventure));
    assertTrue(claimedOnServer(2001L));
    // The message that follows a claim offers to take it back.
    main.findViewById(R.id.negative_btn).performClick();
    settle(() -> main.findViewById(R.id.points_message) == null);
    assertFalse(AdventureHelper.isClaimed(adventure));
    assertFalse(claimedOnServer(2001L));
  }

  @Test
  public void directionsAndShareStartTheirIntents() throws Exception {
    MainActivity main = openRedRockRim(RuntimeEnvironment.getApplication(), false);

    main.findViewById(R.id.get_directions).performClick();
    Intent directions = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, directions.getAction());
    // The directions URL names the trailhead coordinates as the destination.
    assertEquals("https://www.google.com/maps/dir/?api=1&destination=38.5733,-109.5498", directions.getDataString());

    main.findViewById(R.id.adv_share).performClick();
    // Sharing starts a chooser, and the actual send intent is carried in its EXTRA_INTENT extra.
    Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("Red Rock Rim Trail", share.getStringExtra(Intent.EXTRA_SUBJECT));
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/red-rock-rim-trail-2001"));
  }

  @Test
  public void correctionGoesToTheServerAndCountsOnTheProfile() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = openRedRockRim(app, true);

    main.findViewById(R.id.correct_btn).performClick();
    Intent started = shadowOf(main).getNextStartedActivity();
    // Robolectric does not launch the started activity itself, so the test builds it from the
    // recorded intent.
    MakeCorrectionActivity correction = Robolectric.buildActivity(MakeCorrectionActivity.class, started).setup().get();
    assertEquals("Red Rock Rim Trail", text(correction.getWindow().getDecorView(), R.id.proposed_correction_heading));
    ((EditText) correction.findViewById(R.id.correction_message)).setText("The overlook sign is gone.");
    correction.findViewById(R.id.correction_send_btn).performClick();
    // Sending the correction finishes the activity, and the test waits for that before checking
    // the result.
    settle(correction::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(correction).getResultCode());
    assertEquals(PointsMessageActivity.class.getName(), shadowOf(correction).getNextStartedActivity().getComponent().getClassName());
    // The server's profile now counts exactly one correction.
    assertEquals(1, profileOnServer().getCorrections());
  }

  @Test
  public void aCorrectionThatCannotBeSentIsToldOnTheScreenThatStaysOpen() throws Exception {
    MainActivity main = openRedRockRim(RuntimeEnvironment.getApplication(), true);
    main.findViewById(R.id.correct_btn).performClick();
    MakeCorrectionActivity correction =
        Robolectric.buildActivity(MakeCorrectionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    ((EditText) correction.findViewById(R.id.correction_message)).setText("The overlook sign is gone.");
    // With the server stopped, sending fails.
    HostApplication.server().stop();
    correction.findViewById(R.id.correction_send_btn).performClick();
    settle(() -> dialogMessage().equals("Oops something went wrong"));
    // After the failure the correction screen stays open, so the user can try again.
    assertFalse(correction.isFinishing());
  }

  @Test
  public void commentGoesToTheServerAndShowsInTheList() throws Exception {
    MainActivity main = openRedRockRim(RuntimeEnvironment.getApplication(), true);
    View detail = main.findViewById(R.id.detail_fragment);
    RecyclerView comments = detail.findViewById(R.id.comment_list);
    settle(() -> comments.getAdapter().getItemCount() == 2);

    ((EditText) detail.findViewById(R.id.comment_box)).setText("Went at sunrise, worth it.");
    detail.findViewById(R.id.comment_done_button).performClick();
    // The new comment is added to the list, giving three items.
    settle(() -> comments.getAdapter().getItemCount() == 3);
    comments.measure(0, 0);
    comments.layout(0, 0, 1000, 3000);
    // The newest comment is shown at the top, at position 0.
    assertEquals("Went at sunrise, worth it.", text(comments.getChildAt(0), R.id.comment_text));
    assertEquals("trailtester", text(comments.getChildAt(0), R.id.comment_user_name));
    // The comment box is cleared once the comment has been posted.
    assertEquals("", text(detail, R.id.comment_box));
  }

  static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Returns an empty string when there is no dialog, the dialog is not showing, or it has no
    // standard message view.
    TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
    return message == null ? "" : message.getText().toString();
  }

  @Test
  public void signedOutActionsAskToSignInAndEmptyTextsAreRefused() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = openRedRockRim(app, false);
    View detail = main.findViewById(R.id.detail_fragment);
    View bottom = main.findViewById(R.id.detail_fragment_bottom);
    // Each of these four actions, when signed out, must send the user to the login screen instead
    // of acting.
    for (View action : new View[] {detail.findViewById(R.id.adv_bookmark), bottom.findViewById(R.id.adv_claim_img),
        bottom.findViewById(R.id.correct_btn), detail.findViewById(R.id.comment_done_button)}) {
      action.performClick();
      // getNextStartedActivity removes the intent it returns, so each loop pass checks the intent
      // its own click started.
      assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    MainScreen.signIn(app);
    // Once signed in, an empty comment is refused with a dialog.
    detail.findViewById(R.id.comment_done_button).performClick();
    assertEquals("You must write a comment first", dialogMessage());
    bottom.findViewById(R.id.correct_btn).performClick();
    MakeCorrectionActivity correction = Robolectric.buildActivity(MakeCorrectionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    correction.findViewById(R.id.correction_send_btn).performClick();
    // An empty correction is refused in the same way, and the screen stays open.
    assertEquals("Correction cannot be empty", dialogMessage());
    assertFalse(correction.isFinishing());
    // Nothing reached the server: no correction is counted, and the comment list still holds only
    // the server's two comments.
    assertEquals(0, profileOnServer().getCorrections());
    RecyclerView comments = detail.findViewById(R.id.comment_list);
    assertEquals(2, comments.getAdapter().getItemCount());
  }
}
