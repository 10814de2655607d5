/*
 * Reply wrapper with a success flag, error text and a non-null ShareUrl result.
 */
package com.syrolix.bivy.api.model

data class getShareUrlResponse(val success: Boolean, val errorMessage: String, val result: ShareUrl)
