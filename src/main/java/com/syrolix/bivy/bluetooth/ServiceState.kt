/*
 * Two-value state recording whether a service is started or stopped.
 */
package com.syrolix.bivy.bluetooth

enum class ServiceState {
    STARTED,
    STOPPED,
}
