/*
 * Holds the firmware download base URL, visible across this module.
 */
package com.syrolix.bivy.api

internal const val FIRMWARE_UPDATE_BASE_URL = "https://files.vendor.example/bsf/"
