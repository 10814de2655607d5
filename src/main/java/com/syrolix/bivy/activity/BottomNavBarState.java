/*
 * Names the five states of the bottom navigation bar, one per section.
 */
package com.syrolix.bivy.activity;

public enum BottomNavBarState {
    MAP,
    BIVY_STICK,
    MESSAGES,
    GROUPS,
    PROFILE
}
