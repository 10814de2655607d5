/*
 * Enumerates the four discovery states delivered to BivyStickDiscoveryListener.
 */
package com.syrolix.bivy.bluetooth

enum class BivyStickDiscoveryState {
    DISCOVERY_INITIATED, DISCOVERY_FAILED, DISCOVERED, NONE
}
