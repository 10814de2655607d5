// Stand-in for Play services location LocationRequest (stubs/): holds the priority and update intervals.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // Defaults of the real request: balanced power accuracy (102), hourly, at most every 10 min.
    private int mPriority = 102;
    private long mInterval = 60 * 60 * 1000;
    private long mFastestInterval = 10 * 60 * 1000;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public int getPriority() {
        return mPriority;
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }
}
