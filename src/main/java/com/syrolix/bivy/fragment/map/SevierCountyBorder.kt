/*
 * Reads Sevier County border points from a binary asset and derives a padded bounding box from
 * them. The points are cached in coordinates the first time a method finds the cache empty. The
 * latitude and longitude lists are then rebuilt from that cache so their min and max can be taken.
 */
package com.syrolix.bivy.fragment.map

import android.util.Log

import com.syrolix.bivy.bluetooth.Transform
import com.mapbox.mapboxsdk.geometry.LatLng

import java.io.IOException

import splitties.init.appCtx

object SevierCountyBorder {

  private val TAG = this::class.java.simpleName

  /**
   * Filled only while empty, so the asset is copied in once and the cache is never cleared.
   */
  private val coordinates = ArrayList<LatLng>()

  /**
   * Each getAllLatitudes call appends without clearing, so repeated calls add duplicates, which
   * leave min and max unchanged.
   */
  private val allLatitudes = ArrayList<Double>()

  private val allLongitudes = ArrayList<Double>()

  @Throws(IOException::class)
  private fun getAllLatitudes() {
    if (coordinates == null || coordinates.isEmpty()) {
      Log.d(TAG, "#getAllLatitudes coordinates are empty or null!")
      readCoordinatesFromFile()
    }
    for (latLng: LatLng in coordinates) {
      allLatitudes.add(latLng.latitude)
    }
  }

  @Throws(IOException::class)
  private fun getAllLongitudes() {
    if (coordinates == null || coordinates.isEmpty()) {
      Log.d(TAG, "#getAllLongitudes coordinates are empty or null!")
      readCoordinatesFromFile()
    }
    for (latLng: LatLng in coordinates) {
      allLongitudes.add(latLng.longitude)
    }
  }

  @Throws(IOException::class)
  private fun readCoordinatesFromFile() {
    coordinates.addAll(getSevierCountyBorderCoordinates())
  }

  /**
   * Layout is a 4-byte count, then per point a longitude float and a latitude float of 4 bytes
   * each; a count of 3 reads 4 + 3*8 = 28 bytes. It reopens the asset on each call and does not
   * touch the cache.
   */
  @Throws(IOException::class)
  fun getSevierCountyBorderCoordinates(): List<LatLng> {
    val coordsArr = ArrayList<LatLng>()
    val asm = appCtx.assets
    val fis = asm.open("seviercounty.cbd")
    val bytes = fis.use { it.readBytes() }
    var offs = 0
    var arrSize: Int = Transform.getInt(bytes, offs)
    offs += 4
    while (arrSize != 0) {
      val lon: Float = Transform.getfloat(bytes, offs)
      offs += 4
      val lat: Float = Transform.getfloat(bytes, offs)
      offs += 4
      coordsArr.add(LatLng(lat.toDouble(), lon.toDouble()))
      arrSize--
    }
    return coordsArr
  }

  /**
   * Pads the extent by 0.2 below the minimum latitude, 0.1 above the maximum latitude and 0.2 past
   * the maximum longitude only; latitudes 35.5 to 36.0 give 35.3 to 36.1.
   */
  @Throws(IOException::class)
  fun getSevierCountyBoundingBoxCoordinates(): SevierCountyBoundingBox {
    if (coordinates == null || coordinates.isEmpty()) {
      Log.d(TAG, "#getSevierCountyBoundingBoxCoordinates coordinates are empty or null!")
      readCoordinatesFromFile()
    }
    getAllLatitudes()
    getAllLongitudes()
    return SevierCountyBoundingBox(
      minLat = allLatitudes.min().minus(.2),
      maxLat = allLatitudes.max().plus(.1),
      minLong = allLongitudes.min(),
      maxLong = allLongitudes.max().plus(.2)
    )
  }
}
