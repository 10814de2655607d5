/*
 * Static conversions between metric and imperial distances and speeds, each done by multiplying or
 * dividing by a fixed factor.
 */
package com.syrolix.bivy.helper;

public class UnitConversion {

    public static final double FEET_PER_METER = 3.28084;
    public static final double MILES_PER_METER = 0.000621371;
    public static final double METER_PER_MILE = 1609.34;
    public static final double MILE_PER_KILOMETER = 1.60934;
    public static final double METER_PER_FEET = 0.3048;


    public static double convertFeetToMeters(double feet) {
        return feet * METER_PER_FEET;
    }

    /**
     * With useFeet false the meters pass through unchanged, so the flag chooses the output unit.
     */
    public static double convertMetersToFeetIf(boolean useFeet, double meters) {
        return useFeet ? meters * FEET_PER_METER : meters;
    }

    /**
     * Multiplies by 1.60934 kilometers per mile; 10 miles gives 16.0934.
     */
    public static double convertMilesToKiloMeters(double miles) {
        return miles * MILE_PER_KILOMETER;
    }

    /**
     * Miles when useFeet is true, meters otherwise.
     */
    public static double convertMetersToMilesIf(boolean useFeet, double meters) {
        return useFeet ? meters * MILES_PER_METER : meters;
    }

    public static double convertMetersToMiles(double meters) {
        return meters / METER_PER_MILE;
    }

    public static double metersToKilometers(double meters) {
        return meters / 1000;
    }


    /**
     * 10 m/s gives 36 km/h.
     */
    public static double metersPerSecondToKilometersPerHour(double meterPerSecond) {
        return meterPerSecond * 3.6;
    }

    public static double metersPerSecondToMilesPerHour(double meterPerSecond) {
        return meterPerSecond * 2.23694;
    }

}
