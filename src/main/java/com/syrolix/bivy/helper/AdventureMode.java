package com.syrolix.bivy.helper;

/**
 * Two display modes; the order of the constants fixes their ordinal values.
 */
public enum AdventureMode {
    Summary,
    Detail,
}
