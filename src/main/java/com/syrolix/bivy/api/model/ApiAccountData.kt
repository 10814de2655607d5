/*
 * Holds one access entry, whose two permission flags can change after construction.
 */
package com.syrolix.bivy.api.model

data class ApiAccountData(
    val id: Long,
    val companyName: String,
    val senderId: String,
    var acceptMessages: Boolean,
    var allowLocation: Boolean
)
