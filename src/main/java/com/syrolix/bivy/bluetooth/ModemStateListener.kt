/*
 * Single no-argument callback that tells implementers modem state has changed.
 */
package com.syrolix.bivy.bluetooth

interface ModemStateListener {
    fun modemStateUpdated()
}
