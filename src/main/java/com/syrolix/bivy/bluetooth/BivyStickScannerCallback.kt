/*
 * Callback for a scan listener, whose one method, scanFailed, signals that a scan has ended.
 */
package com.syrolix.bivy.bluetooth

interface BivyStickScannerCallback {
    fun  scanFailed()
}
