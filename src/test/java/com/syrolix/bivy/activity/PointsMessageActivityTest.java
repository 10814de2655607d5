/*
 * Starts the points popup the way the achievement manager does after a 5-point contribution, and
 * checks its total and message on both sides of a level threshold. earnedFrom builds a fresh score
 * record and notes the level before the points are added. It then adds the points so the manager
 * can compare the two, and builds the popup from the intent the manager started.
 */
package com.syrolix.bivy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.model.Achievements;
import com.syrolix.bivy.model.Levels;
import com.syrolix.bivy.model.Scores;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsMessageActivityTest {

  /** The popup an earned contribution (a photo upload of 5 points) shows, starting from score. */
  private static PointsMessageActivity earnedFrom(Activity screen, int score) {
    Achievements achievements = new Achievements();
    achievements.setScores(new Scores());
    achievements.setLevels(new Levels());
    achievements.addScore(Scores.AchievementCategory.contrib, score);
    // Read before the 5 points are added, so this is the level the user had before this
    // contribution.
    int level = achievements.getLevels().getContrib();
    achievements.addScore(Scores.AchievementCategory.contrib, 5);
    AchievementManager.createPointsActivity(screen, Scores.AchievementCategory.contrib, "upload", achievements, score, level);
    // createPointsActivity starts the popup for a result on the given screen, and the intent is
    // taken from there.
    Intent popup = shadowOf(screen).getNextStartedActivityForResult().intent;
    return Robolectric.buildActivity(PointsMessageActivity.class, popup).setup().get();
  }

  @Test
  public void anEarnedAchievementShowsItsPointsAndWhatIsNext() {
    // Waits until the level threshold the server sent at start is loaded, since the message
    // depends on it.
    HostApplication.settle(() -> AchievementManager.sStartLevel2 == 25); // the start loaded the server's thresholds
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    // From 72 the 5 points make 77, and the expected text counts 23 to go, which puts the
    // threshold at 100.
    PointsMessageActivity toGo = earnedFrom(screen, 72);
    assertEquals("77 Points!", ((TextView) toGo.findViewById(R.id.total_points_number)).getText().toString());
    assertEquals("You've completed an adventure earning you 5 points in Contribute! "
            + "Only 23 points to go before you're a Contribution XPert!",
        ((TextView) toGo.findViewById(R.id.points_message)).getText().toString());
    toGo.findViewById(R.id.positive_btn).performClick();
    assertTrue(toGo.isFinishing());

    // From 98 the total becomes 103, past 100, so the message turns to the congratulation for the
    // new level.
    PointsMessageActivity levelUp = earnedFrom(screen, 98);
    assertEquals("103 Points!", ((TextView) levelUp.findViewById(R.id.total_points_number)).getText().toString());
    assertEquals("You've completed an adventure earning you 5 points in Contribute! "
            + "Congratulations! You just achieved Contribution XPert",
        ((TextView) levelUp.findViewById(R.id.points_message)).getText().toString());
  }
}
