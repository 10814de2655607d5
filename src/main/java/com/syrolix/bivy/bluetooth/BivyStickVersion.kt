package com.syrolix.bivy.bluetooth

// Bivy Stick hardware versions
enum class BivyStickVersion(val versionName: String) {
    /**
     * Each hardware version carries its own fixed versionName string.
     */
    BIVY_STICK_V1("BIVY"),
    BIVY_STICK_V2("Bivystick2")
}
