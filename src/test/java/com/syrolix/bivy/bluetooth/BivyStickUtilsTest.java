/*
 * Checks the credit count that calculateTotalUsedCredits derives from six usage counts, with plain
 * assertions and no device or looper involved.
 */
package com.syrolix.bivy.bluetooth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BivyStickUtilsTest {

  @Test
  public void messagesAndForecastsCostACreditEachAndLocationsAndMailboxChecksOnePerStartedSix() {
    assertEquals(0, BivyStickUtilsKt.calculateTotalUsedCredits(0, 0, 0, 0, 0, 0));
    // The first four counts are charged as they are, so 1, 2, 3 and 4 give 10.
    assertEquals(1 + 2 + 3 + 4, BivyStickUtilsKt.calculateTotalUsedCredits(1, 2, 3, 4, 0, 0));
    // Twelve in the fifth count cost 2 and thirteen cost 3, so that count is charged per started
    // block of six.
    assertEquals(2, BivyStickUtilsKt.calculateTotalUsedCredits(0, 0, 0, 0, 12, 0));
    assertEquals(3, BivyStickUtilsKt.calculateTotalUsedCredits(0, 0, 0, 0, 13, 0));
    assertEquals(1 + 1, BivyStickUtilsKt.calculateTotalUsedCredits(0, 0, 0, 0, 1, 6));
  }
}
