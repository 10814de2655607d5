/*
 * Top-level SOS message-id constants, exposed to Java as BivyStickSosManagerKt.
 */
@file:JvmName("BivyStickSosManagerKt")

package com.syrolix.bivy.bluetooth.managers

const val MSG_ID_SOS_CANCEL_RECEIVE = 123L
const val MSG_ID_SOS_INITIATED = 321L
