/*
 * Holds version and update flags, an update message and two base URLs.
 */
package com.syrolix.bivy.api.model

data class RegisterApp(
    val currentVersion: Boolean,
    val updateRequired: Boolean,
    val updateMessage: String,
    val bivystickBaseUrl: String,
    val baseUrl: String
)
