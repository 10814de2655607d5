/*
 * Stores local, not-yet-uploaded tracks dated some days back. It checks that UserHelper.getStats,
 * for each period tab, sums only the tracks inside that period: count, distance, time in seconds,
 * climb, calories, top speed and average speed.
 */
package com.syrolix.bivy.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.fragment.ProfileStatsTabFragment;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.StatsResults;
import com.syrolix.bivy.model.User;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

  /** One of the user's own recorded tracks, not yet uploaded, made daysAgo days ago. */
  private static void track(long id, int daysAgo, double meters, double hours, double climb, float calories, double topSpeed) {
    Adventure track = new Adventure();
    track.setId(id);
    track.setLocal(true);
    track.setUploaded(false);
    track.setLength(meters);
    track.setDuration(hours);
    AdventureDetails details = new AdventureDetails();
    details.setDateCreated(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo) - 60_000));
    details.setElevUp(climb);
    details.setCaloriesBurned(calories);
    details.setTopSpeed(topSpeed);
    track.setAdventureDetails(details);
    AppRealm.getRealm().executeTransaction(realm -> realm.copyToRealmOrUpdate(track));
  }

  @Test
  public void statsSumTheTracksOfThePeriod() {
    User me = new User();
    track(-11, 2, 3000, 1.0, 200, 300, 4.0);
    // A length stored negative still adds its distance.
    track(-12, 40, -1500, 0.5, 100, 150, 6.0);

    // The only tracks are from 2 and 40 days back, so the Day tab finds none, and getStats returns
    // null rather than zeroed stats.
    assertNull(UserHelper.getStats(me, ProfileStatsTabFragment.Tab.Day, null));

    StatsResults week = UserHelper.getStats(me, ProfileStatsTabFragment.Tab.Week, null);
    assertEquals(1, week.getAdvSize());
    assertEquals(3000, week.getDistance(), 1e-9);
    // Duration is stored in hours and reported in seconds: 1.0 h becomes 3600.
    assertEquals(3600, week.getTime());

    StatsResults year = UserHelper.getStats(me, ProfileStatsTabFragment.Tab.Year, null);
    assertEquals(2, year.getAdvSize());
    // The 40-day track falls in the year but not the week. Its length of -1500 adds 1500, giving
    // 3000 + 1500 = 4500 m, and 1.0 + 0.5 h gives 5400 s.
    assertEquals(4500, year.getDistance(), 1e-9);
    assertEquals(5400, year.getTime());
    assertEquals(300, year.getVertical(), 1e-9);
    assertEquals(450, year.getCalories(), 1e-9);
    assertEquals(6.0, year.getTopSpeed(), 1e-9);
    // Average speed is total distance over total time, 4500 m / 5400 s, while top speed is the
    // largest of the tracks', 6.0.
    assertEquals(4500.0 / 5400, year.getAvgSpeed(), 1e-9);

    // Tracks with no time give no speeds rather than a division by zero.
    track(-13, 0, 800, 0, 10, 20, 9.0);
    StatsResults day = UserHelper.getStats(me, ProfileStatsTabFragment.Tab.Day, null);
    assertEquals(800, day.getDistance(), 1e-9);
    assertEquals(0, day.getAvgSpeed(), 0);
    // The zero-hour track reports a top speed of 0 even though 9.0 was stored.
    assertEquals(0, day.getTopSpeed(), 0);
  }
}
