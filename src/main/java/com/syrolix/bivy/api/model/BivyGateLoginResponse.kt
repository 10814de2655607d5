/*
 * Pairs a success flag with the login result, with no error text.
 */
package com.syrolix.bivy.api.model

data class BivyGateLoginResponse(
    val success: Boolean,
    val result: BivyGateLogin
)
