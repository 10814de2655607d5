/*
 * Smooths latitude, longitude and altitude with one shared variance. The first update after a
 * reset seeds the position and sets the variance to accuracy squared. Later updates grow the
 * variance by elapsed time × rate² / 1000, then move each coordinate toward the fix by the gain k
 * = variance / (variance + accuracy²). For example, a variance of 16 with accuracy 4 gives k =
 * 0.5, and the variance becomes 8.
 */
package com.syrolix.bivy.track;

public class KalmanFilter {

    private long mTime;
    /**
     * A variance of -1 means unseeded, and getAccuracy then returns NaN.
     */
    private double mAltitude = 0.0, mVariance = -1.0;
    private double rate = 1.05;
    private double mLatitude = 0.0, mLongitude = 0.0;

    public double getAccuracy() {
        return Math.sqrt(mVariance);
    }

    public double getAltitude() {
        return mAltitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void reset() {
        mLatitude   = 0.0;
        mLongitude  = 0.0;
        mAltitude   = 0.0;
        mVariance   = -1.0;
    }

    public void setRate(int rate) {
        // For example, setRate(3000) gives a rate of 3.0.
        this.rate = rate * 0.001f;
    }

    public void update(double lat, double lon, double altitude, double accuracy, long timestamp) {
        // Accuracy below 1 is raised to 1 before use.
        if (accuracy < 1.0f) accuracy = 1.0f;
        if (mVariance < 0.0) {
            mTime = timestamp;
            mLatitude = lat;
            mLongitude = lon;
            mAltitude = altitude;
            mVariance = accuracy * accuracy;
        } else {
            long timeInc = timestamp - mTime;
            // A timestamp that does not advance leaves both the variance and mTime unchanged.
            if (timeInc > 0) {
                mVariance += timeInc * rate * rate / 1000.0f;
                mTime = timestamp;
            }
            double k = mVariance / (mVariance + accuracy * accuracy);
            mLatitude += k * (lat - mLatitude);
            mLongitude += k * (lon - mLongitude);
            mAltitude += k * (altitude - mAltitude);
            mVariance = (1.0f-k) * mVariance;
        }
    }
}
