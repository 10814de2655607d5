package com.syrolix.bivy.groups.utils

/**
 * These hold the same strings as Constants.SESSION_KEY and Constants.OPERATION; changing one set
 * alone makes them differ.
 */
const val PARAM_SESSION_KEY = "sessionKey"
const val PARAM_OPERATION = "operation"
const val PARAM_BIVYSTICK_ID = "bivystickId"
