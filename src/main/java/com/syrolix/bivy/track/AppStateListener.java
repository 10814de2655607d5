/*
 * Callback interface with a single no-argument notification that the app state changed.
 */
package com.syrolix.bivy.track;

public interface AppStateListener {
    void appStateChanged();
}
