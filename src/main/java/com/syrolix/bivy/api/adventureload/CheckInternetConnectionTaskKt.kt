/*
 * Settings key under which the latest connectivity check result is stored.
 */
package com.syrolix.bivy.api.adventureload

const val INTERNET_CONNECTION_AVAILABLE = "INTERNET_CONNECTION_AVAILABLE"
