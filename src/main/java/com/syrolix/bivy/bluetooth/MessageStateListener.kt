/*
 * Single no-argument callback that tells implementers a queued message's state changed.
 */
package com.syrolix.bivy.bluetooth

interface MessageStateListener {
    fun queuedMessageStateChanged()
}
