/*
 * Points returned by getChartPositions expose only their altitude, as a float.
 */
package com.syrolix.bivy.track;

public interface ChartPosition {
    float getAltitude();
}
