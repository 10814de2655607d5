/*
 * Wraps the list of access entries that an account response carries.
 */
package com.syrolix.bivy.api.model

data class ApiAccountResult(
    val apiAccessList: List<ApiAccountData>
)
