// Stand-in for the Mapbox Maps SDK v9 TransitionOptions (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.style.layers;

/**
 * How long style changes would fade in, in milliseconds, and after what delay.
 */
public class TransitionOptions {
    private final long duration;
    private final long delay;
    private final boolean enablePlacementTransitions;

    public TransitionOptions(long duration, long delay, boolean enablePlacementTransitions) {
        this.duration = duration;
        this.delay = delay;
        this.enablePlacementTransitions = enablePlacementTransitions;
    }

    public long getDuration() {
        return duration;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isEnablePlacementTransitions() {
        return enablePlacementTransitions;
    }
}
