package com.syrolix.bivy.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.Trail;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdventureTrackerTest {

  /** A trail north from 40.7600 in ten steps of 0.0005° (55.5 m). */
  public static AdventureDetails trailNorth() {
    List<MovementRecord> points = new ArrayList<>();
    for (int i = 0; i <= 10; i++) {
      MovementRecord record = new MovementRecord();
      record.location = at(40.7600 + i * 0.0005, -111.8900);
      points.add(record);
    }
    Trail trail = new Trail();
    trail.setTrailLocations(points);
    AdventureDetails details = new AdventureDetails();
    details.setTrail(trail);
    return details;
  }

  static Location at(double latitude, double longitude) {
    Location location = new Location("gps");
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setTime(System.currentTimeMillis());
    return location;
  }

  @Test
  public void fixesAwayFromTheTrailAreOffPath() {
    AdventureTracker tracker = new AdventureTracker();
    tracker.loadTargetAdventureMovement(trailNorth());
    tracker.run();

    tracker.didUpdateToLocation(at(40.7611, -111.8900)); // on the trail, near its third point
    assertTrue(tracker.isOnPath());
    assertEquals(2, tracker.getCurrentCoordinateIndex());
    // The rest of the trail: 8 steps from point 2 to the end, less the 11 m already past it.
    assertEquals(8 * 55.5 - 11.1, tracker.getRemainingDistance(), 1.0);

    tracker.didUpdateToLocation(at(40.7611, -111.8885)); // 127 m east: off the path (over 100 m)
    assertFalse(tracker.isOnPath());
    tracker.didUpdateToLocation(at(40.7611, -111.8800)); // 840 m east: off, and not counted as on
    assertFalse(tracker.isOnPath());
    tracker.didUpdateToLocation(at(40.7616, -111.8900)); // back on the trail
    assertTrue(tracker.isOnPath());
  }

  @Test
  public void fixesFarFromEveryPointLeaveLaterFixesTracked() {
    AdventureTracker tracker = new AdventureTracker();
    tracker.loadTargetAdventureMovement(trailNorth());
    tracker.run();

    tracker.didUpdateToLocation(at(42.0, -111.8900)); // 140 km north: no point within 100 km
    tracker.didUpdateToLocation(at(42.0, -111.8900));
    tracker.didUpdateToLocation(at(40.7611, -111.8900)); // back on the trail, near its third point
    assertEquals(2, tracker.getCurrentCoordinateIndex());
  }
}
