@file:JvmName("BivyStickLocationDataKt")

package com.syrolix.bivy.bluetooth.managers.location

/**
 * Only this value routes an entry to sendTrackPiece; any other goes out as a free location.
 */
const val LOCATION_UPDATE_TYPE_TRACK = 4
const val TRACK_ID_AUTO_MAILBOX_CHECK = 1
const val TRACK_ID_MANUAL_MAILBOX_CHECK = 3
const val TRACK_ID_MESSAGE_SHARE = 0
/**
 * Track id of the entries that locationReceived queues.
 */
const val TRACK_ID_SHARE_ENABLED = 2
