/*
 * Map display styles, persisted by ordinal, so constant order matters.
 */
package com.syrolix.bivy.map.data;

public enum MapDisplayType {
    SATELLITE,
    HYBRID,
    STANDARD,
    TERRAIN
}
