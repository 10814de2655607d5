/*
 * Declares a one-method callback for receiving BivyStickDiscoveryState changes.
 */
package com.syrolix.bivy.bluetooth

interface BivyStickDiscoveryListener {
    fun notifyDiscoveryChanged(state: BivyStickDiscoveryState)
}
