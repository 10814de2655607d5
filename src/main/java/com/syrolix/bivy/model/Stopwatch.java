/*
 * Measures elapsed milliseconds across several start and stop runs, with mDeltaMs holding finished
 * runs and mStartTime the start of the current one. Starting at 5000 and running 2000 ms gives
 * 7000 after stop.
 */
package com.syrolix.bivy.model;

import java.util.Date;

public class Stopwatch {
    //Fields
    private long mDeltaMs;
    private Date mStartTime;

    //Constructor
    public Stopwatch() { }

    public Stopwatch(long initialTimeMs) {
        mDeltaMs = initialTimeMs;
    }

    //Public Methods
    public long getElapsedTimeMs() {
        // While running, the live segment is added to the result without changing the stored
        // state.
        long totalTimeMs = mDeltaMs;
        if (mStartTime != null){
            totalTimeMs += (new Date().getTime() - mStartTime.getTime());
        }

        return totalTimeMs;
    }

    public boolean isRunning() {
        return mStartTime != null;
    }

    public void reset() {
        mDeltaMs = 0;
        mStartTime = null;
    }

    /**
     * Calling start while already running moves the run's start forward, dropping the time since
     * the earlier start.
     */
    public void start() {
        mStartTime = new Date();
    }

    public void stop() {
        if (mStartTime != null){
            mDeltaMs += (new Date().getTime() - mStartTime.getTime());
        }
        mStartTime = null;
    }

}
