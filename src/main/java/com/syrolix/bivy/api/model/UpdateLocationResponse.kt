/*
 * Immutable reply that carries only whether a location update succeeded.
 */
package com.syrolix.bivy.api.model

data class UpdateLocationResponse(val success: Boolean)
