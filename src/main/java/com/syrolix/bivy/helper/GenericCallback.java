/*
 * Single no-argument callback for reporting that something changed.
 */
package com.syrolix.bivy.helper;

public interface GenericCallback {
    void onModified();
}
