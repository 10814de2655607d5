/*
 * Listener with one no-argument notification that carries no new value.
 */
package com.syrolix.bivy.bluetooth

interface ExpDateListener {
    fun expDateChanged()
}
