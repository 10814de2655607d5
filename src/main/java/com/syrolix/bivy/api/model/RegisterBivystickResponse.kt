/*
 * Pairs a success flag and error text with a RegisteredBivyStick result.
 */
package com.syrolix.bivy.api.model

data class RegisterBivystickResponse(
    val success: Boolean,
    val errorMessage: String,
    val result: RegisteredBivyStick
)
