/*
 * Two constants for the top-left and bottom-right pixel corners.
 */
package com.syrolix.bivy.activity.offlinemap

public enum class PixelCoordinates {
    TOP_LEFT, BOTTOM_RIGHT
}
