package com.syrolix.bivy.fragment.map

/**
 * Bounding box around Sevier County.
 */
data class SevierCountyBoundingBox(
  var minLat: Double? = 0.0,
  var maxLat: Double? = 0.0,
  var minLong: Double? = 0.0,
  var maxLong: Double? = 0.0
)
