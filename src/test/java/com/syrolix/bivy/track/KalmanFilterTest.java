package com.syrolix.bivy.track;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KalmanFilterTest {

  @Test
  public void eachFixMovesTheEstimateByTheGainOfItsAccuracy() {
    KalmanFilter filter = new KalmanFilter();
    filter.update(40.0, -111.0, 100.0, 2.0, 0); // the first fix is taken as it is
    assertEquals(40.0, filter.getLatitude(), 0);
    assertEquals(2.0, filter.getAccuracy(), 1e-9);

    // 2 s later the variance has grown by 2 × 1.05² = 2.205 to 6.205; against a 2 m fix (4) the
    // gain is 6.205 / 10.205, so the estimate moves that share of the way.
    filter.update(40.001, -111.001, 110.0, 2.0, 2000);
    double gain = 6.205 / 10.205;
    assertEquals(40.0 + gain * 0.001, filter.getLatitude(), 1e-7);
    assertEquals(-111.0 - gain * 0.001, filter.getLongitude(), 1e-7);
    assertEquals(100.0 + gain * 10, filter.getAltitude(), 1e-3);

    // A fix no newer adds no variance; a rough one moves the estimate less than a sharp one.
    double before = filter.getLatitude();
    filter.update(40.01, -111.0, 110.0, 20.0, 2000);
    double rough = filter.getLatitude() - before;
    KalmanFilter sharp = new KalmanFilter();
    sharp.update(40.0, -111.0, 100.0, 2.0, 0);
    sharp.update(40.01, -111.0, 110.0, 0.5, 2000); // floored to 1 m
    assertEquals(6.205 / 7.205 * 0.01, sharp.getLatitude() - 40.0, 1e-7);
    assertEquals(true, rough < 0.01 * 0.05);

    filter.reset();
    assertEquals(Double.NaN, filter.getAccuracy(), 0);
  }
}
