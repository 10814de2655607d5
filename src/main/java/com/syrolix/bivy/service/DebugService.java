/*
 * Keeps an in-memory, capped history of DebugLocation samples and tells every registered listener
 * after each addition. A shared instance comes from getInstance, though the public constructor
 * also allows separate ones.
 */
package com.syrolix.bivy.service;

import android.location.Location;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DebugService {

    public interface DebugServiceListener {
        void onUpdated();
    }

    private static final int MAX_DEBUG_LOCATIONS = 200;

    private ArrayList<DebugServiceListener> mListeners;
    private LinkedList<DebugLocation> mLocationData;

    private static DebugService sInstance = null;

    public static DebugService getInstance() {
        if(sInstance == null) {
            sInstance = new DebugService();
        }

        return sInstance;
    }

    public DebugService() {
        mListeners = new ArrayList<>();
        mLocationData = new LinkedList<>();
    }

    private void notifyUpdated() {
        for(DebugServiceListener listener: mListeners) {
            listener.onUpdated();
        }
    }

    /**
     * Appends the sample, then drops the oldest once the size passes 200, so the 201st add removes
     * the first entry and leaves 200; listeners are notified after trimming.
     */
    public void addDebugLocation(Location location, boolean badLocation, long age, double distance) {
        mLocationData.add(new DebugLocation(location, badLocation, age, distance));

        if(mLocationData.size() > MAX_DEBUG_LOCATIONS) {
            mLocationData.removeFirst();
        }

        notifyUpdated();
    }

    public void addListener(DebugServiceListener listener) {
        mListeners.add(listener);
    }

    /**
     * Returns the live list itself, so later additions and removals show through it.
     */
    public List<DebugLocation> getLocationData() {
        return mLocationData;
    }

    public void removeListener(DebugServiceListener listener) {
        mListeners.remove(listener);
    }
}
