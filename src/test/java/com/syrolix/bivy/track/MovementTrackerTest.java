package com.syrolix.bivy.track;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import com.syrolix.bivy.model.CurrentActiveAdventureData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovementTrackerTest {

  private static Location at(Location from, double metresNorth, double altitude, long seconds) {
    Location location = new Location("gps");
    // 1° of latitude is 111.2 km on Location.distanceTo's ellipsoid near 40° N, close enough here.
    location.setLatitude(from == null ? 40.0 : from.getLatitude() + metresNorth / 111_034.0);
    location.setLongitude(-111.0);
    location.setAltitude(altitude);
    location.setTime(1_700_000_000_000L + seconds * 1000);
    return location;
  }

  @Test
  public void distanceClimbDescentAndRestComeFromTheFixes() {
    MovementTracker tracker = new MovementTracker();
    tracker.reset(); // as its player does
    Location a = at(null, 0, 100, 0);
    Location b = at(a, 10, 115, 10); // 10 m on, 15 m up: the climb counts only the 10 m walked
    Location c = at(b, 0, 105, 30);  // standing still 20 s, 10 m down: rest, and descent in full
    Location d = at(c, 50, 105, 40); // 50 m in 10 s: moving
    tracker.didUpdateToLocation(a);
    tracker.didUpdateToLocation(b);
    tracker.didUpdateToLocation(c);
    MovementRecord last = tracker.didUpdateToLocation(d);

    assertEquals(60.0, tracker.getTotalDistance(), 0.05);
    assertEquals(60.0, last.totalDistance, 0.05);
    assertEquals(10.0, tracker.getCumulativeUp(), 0.05);
    assertEquals(10.0, tracker.getCumulativeDown(), 0.05);
    assertEquals(20, tracker.getRestingTime()); // seconds below 0.3 m/s
    assertEquals(100.0, tracker.getLowestAltitude(), 0);
    assertEquals(115.0, tracker.getHighestAltitude(), 0);
  }

  @Test
  public void restComesBackInSecondsAfterACrashRecovery() {
    MovementTracker tracker = new MovementTracker();
    tracker.reset();
    Location a = at(null, 0, 100, 0);
    Location b = at(a, 10, 100, 10);
    tracker.didUpdateToLocation(a);
    tracker.didUpdateToLocation(b);
    tracker.didUpdateToLocation(at(b, 0, 100, 30)); // standing still 20 s
    CurrentActiveAdventureData saved = new CurrentActiveAdventureData(); // as UserTrack.persist keeps it
    saved.setmRestingTime(tracker.getRestingTime());

    MovementTracker recovered = new MovementTracker();
    recovered.reset();
    recovered.recover(saved);
    assertEquals(20, recovered.getRestingTime());
  }
}
