/*
 * Starts the stick sync service through the BLE manager each time it is invoked.
 */
package com.syrolix.bivy.bluetooth

val StartSyncService = {
    BivyStickBleManager.startBivyStickSyncService()
}
