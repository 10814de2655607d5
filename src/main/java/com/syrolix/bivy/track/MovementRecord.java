/*
 * One recorded fix together with the distance travelled up to it; altitude reads 0 when no
 * location is set.
 */
package com.syrolix.bivy.track;

import android.location.Location;

public class MovementRecord implements ChartPosition {

  public Location location;
  public double totalDistance;

  @Override
  public float getAltitude() {
    if (this.location != null) {
      return (float) this.location.getAltitude();
    }
    return 0;
  }
}
