/*
 * Declares one top-level compile-time flag for the bluetooth package, fixed at false.
 */
@file:JvmName("BivyStickBleManagerKt")

package com.syrolix.bivy.bluetooth

const val UNLOCK_BIVYSTICK_FEATURES = false
