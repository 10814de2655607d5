/*
 * Holds the four screen-pixel corners of a map region as mutable points.
 */
package com.syrolix.bivy.activity.offlinemap

import android.graphics.PointF

data class PixelSpaceMapBounds(var topLeft: PointF, var topRight: PointF, var bottomLeft: PointF, var bottomRight: PointF)
