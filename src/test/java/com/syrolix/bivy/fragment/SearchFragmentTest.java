/*
 * Runs the search fragment on a fixed phone size with the adventures MainScreen supplies. Type,
 * rating, feature and difficulty filters are applied one after another, and each narrows the shown
 * count and the list under the map. Filters add up: each step reopens the filter panel and changes
 * only what it names. The helpers read the list by its name views, find a row by its label, and
 * drag the difficulty bar with synthetic touch events. Keyword search is checked last, while every
 * filter is still set.
 */
package com.syrolix.bivy.fragment;

import static com.syrolix.bivy.launch.HostApplication.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.MainScreen;
import com.syrolix.bivy.helper.Utils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A phone whose map, with no location fix, shows the whole country and so all the adventures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SearchFragmentTest {

  /** The adventures the list under the map shows. */
  static List<String> listed(MainActivity main) {
    // Only children that hold an adventure-name view count; other rows in the container are
    // skipped.
    ViewGroup list = main.findViewById(R.id.main_adventure_list_ll);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.adv_name);
      if (name != null) names.add(name.getText().toString());
    }
    return names;
  }

  /** The child of the container whose text view with this id reads the text. */
  static View row(View container, int textId, String text) {
    ViewGroup group = (ViewGroup) container;
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      // With View.NO_ID the child is itself the label and is cast to TextView; otherwise the label
      // is searched inside the child.
      TextView label = textId == View.NO_ID ? (TextView) child : child.findViewById(textId);
      // contentEquals compares against the label's CharSequence; the first match wins.
      if (label != null && text.contentEquals(label.getText())) return child;
    }
    // Fails the test when no child carries the text.
    throw new AssertionError("no " + text);
  }

  /** Drags the difficulty bar's thumb from one tick to another. */
  static void dragDifficulty(View rangeBar, int fromTick, int toTick, int ticks) {
    // Tick positions are measured from the thumb's centre, so half the thumb image's width pads
    // each end.
    float halfThumb = BitmapFactory.decodeResource(rangeBar.getResources(), R.drawable.slider_thumbpoint).getWidth() / 2f;
    // Spreads the ticks evenly over the width left between the pads. For example, width 1000, half
    // thumb 20 and 5 ticks give a step of (1000 - 40) / 4 = 240, so tick 0 is at x = 20 and tick 1
    // at x = 260.
    float step = (rangeBar.getWidth() - 2 * halfThumb) / (ticks - 1);
    float y = rangeBar.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    // Down at the start tick, then move and up at the end tick, 50 ms apart, on the bar's vertical
    // middle.
    rangeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, halfThumb + fromTick * step, y, 0));
    rangeBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, halfThumb + toTick * step, y, 0));
    rangeBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, halfThumb + toTick * step, y, 0));
  }

  @Test
  public void keywordsAndFiltersNarrowTheAdventures() throws Exception {
    MainActivity main = MainScreen.startWithAdventures(RuntimeEnvironment.getApplication()).get();
    View search = main.getSearchFragment().getView();
    TextView showing = search.findViewById(R.id.showing_advs_size_text);
    // The count text confirms the adventures have loaded before any filter is applied.
    settle(() -> showing.getText().toString().equals("SHOWING 5 ADVENTURES"));
    View apply = main.findViewById(R.id.apply_wrapper);

    // Types: hiking and mountain biking among the trails.
    search.findViewById(R.id.all_trails_btn).performClick();
    View types = search.findViewById(R.id.adv_type_container);
    row(types, View.NO_ID, "HIKING").performClick();
    row(types, View.NO_ID, "MOUNTAIN BIKING").performClick();
    apply.performClick();
    settle(() -> showing.getText().toString().equals("SHOWING 3 ADVENTURES"));
    assertEquals(List.of("Red Rock Rim Trail", "Silver Lake Loop", "Pine Ridge MTB Loop"), listed(main));

    // Quality: five stars.
    search.findViewById(R.id.selected_filters_text_container).performClick();
    search.findViewById(R.id.filters_wrapper).findViewById(R.id.rating_star_5).performClick();
    apply.performClick();
    settle(() -> showing.getText().toString().equals("SHOWING 2 ADVENTURES"));
    assertEquals(List.of("Red Rock Rim Trail", "Silver Lake Loop"), listed(main));

    // Features: hiking alone offers them; by a lake.
    search.findViewById(R.id.selected_filters_text_container).performClick();
    // A second click on the mountain-biking row deselects it, leaving hiking alone.
    row(types, View.NO_ID, "MOUNTAIN BIKING").performClick();
    row(search.findViewById(R.id.features_container), R.id.feature_name, "Lake").performClick();
    apply.performClick();
    settle(() -> showing.getText().toString().equals("SHOWING 1 ADVENTURES"));
    assertEquals(List.of("Silver Lake Loop"), listed(main));

    // Difficulty: moderate and harder; none is left, and the list is empty.
    search.findViewById(R.id.selected_filters_text_container).performClick();
    // Lets queued layout work run so the range bar has its size before the drag measures it.
    shadowOf(Looper.getMainLooper()).idle();
    dragDifficulty(search.findViewById(R.id.range_bar), 0, 1, 5);
    // Dragging from tick 0 to tick 1 makes the lower bound read "Moderate".
    assertEquals("Moderate", ((TextView) search.findViewById(R.id.diff_min_text)).getText().toString());
    apply.performClick();
    settle(() -> showing.getText().toString().equals("SHOWING 0 ADVENTURES"));
    assertEquals(List.of(), listed(main));
    // With an empty list, the bottom padding under the list is expected to be 400 dp in pixels.
    assertEquals(Utils.dpToPx(400, main), main.findViewById(R.id.list_bottom_padding).getLayoutParams().height);

    // Keywords find adventures, places and routes by name whatever the filters; a miss finds nothing.
    EditText keywords = search.findViewById(R.id.search_keywords);
    ViewGroup found = search.findViewById(R.id.search_keyword_results);
    // Results are read straight after setText, so the keyword list must update without waiting.
    keywords.setText("rim");
    assertEquals(1, found.getChildCount());
    assertEquals("Red Rock Rim Trail", ((TextView) found.getChildAt(0).findViewById(R.id.search_title)).getText().toString());
    keywords.setText("glacier");
    assertEquals(0, found.getChildCount());
  }
}
