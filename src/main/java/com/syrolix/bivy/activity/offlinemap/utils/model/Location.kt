package com.syrolix.bivy.activity.offlinemap.utils.model

/**
 * A map corner in degrees: lat north-south, lon east-west.
 */
data class Location(val lat: Double, val lon: Double)
