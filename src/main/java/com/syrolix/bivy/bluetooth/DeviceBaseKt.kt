/*
 * Byte-size constants; the JvmName exposes them to Java through DeviceBaseKt.
 */
@file:JvmName("DeviceBaseKt")

package com.syrolix.bivy.bluetooth

const val INT_BYTE_SIZE = Int.SIZE_BYTES
const val BYTE_SIZE = Byte.SIZE_BYTES
