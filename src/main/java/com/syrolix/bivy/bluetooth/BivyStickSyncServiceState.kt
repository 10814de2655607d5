/*
 * Process-wide flag: set to STARTED in the sync service's onStartCommand and to STOPPED in its
 * onDestroy.
 */
package com.syrolix.bivy.bluetooth

object BivyStickSyncServiceState {
    var state = ServiceState.STOPPED
}
