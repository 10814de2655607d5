/*
 * Pairs a success flag with the app registration result, without error text.
 */
package com.syrolix.bivy.api.model

data class RegisterAppResponse (
    val success: Boolean,
    val result: RegisterApp
)
