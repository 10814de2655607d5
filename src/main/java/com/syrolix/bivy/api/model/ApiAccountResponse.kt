/*
 * Pairs a success flag and error text with the account result.
 */
package com.syrolix.bivy.api.model

data class ApiAccountResponse(
    val success: Boolean,
    val errorMessage: String,
    val result: ApiAccountResult
)
