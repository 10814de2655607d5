/*
 * Carries the single session key string that a login response returns.
 */
package com.syrolix.bivy.api.model

data class BivyGateLogin(
    val sessionKey: String
)
