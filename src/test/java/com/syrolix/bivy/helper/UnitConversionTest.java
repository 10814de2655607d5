/*
 * Checks each UnitConversion method on one value, including that the If variants return the input
 * unchanged when their flag is false.
 */
package com.syrolix.bivy.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

  @Test
  public void convertsBetweenMetricAndImperial() {
    // 1300 m is about 4265.09 ft, which the int cast truncates to 4265.
    assertEquals(4265, (int) UnitConversion.convertMetersToFeetIf(true, 1300), 0);
    assertEquals(1300, UnitConversion.convertMetersToFeetIf(false, 1300), 0);
    assertEquals(1.0, UnitConversion.convertMetersToMiles(1609.34), 1e-9);
    assertEquals(1.0, UnitConversion.convertMetersToMilesIf(true, 1609.34), 1e-5);
    assertEquals(1609.34, UnitConversion.convertMetersToMilesIf(false, 1609.34), 0);
    assertEquals(16.0934, UnitConversion.convertMilesToKiloMeters(10), 1e-9);
    assertEquals(3.048, UnitConversion.convertFeetToMeters(10), 1e-9);
    assertEquals(2.5, UnitConversion.metersToKilometers(2500), 1e-9);
    assertEquals(36.0, UnitConversion.metersPerSecondToKilometersPerHour(10), 1e-9);
    assertEquals(22.3694, UnitConversion.metersPerSecondToMilesPerHour(10), 1e-9);
  }
}
