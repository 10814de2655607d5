/*
 * Reply wrapper with a success flag, error text and a non-null UploadTrack result.
 */
package com.syrolix.bivy.api.model

data class UploadTrackResponse(val success: Boolean, val errorMessage: String, val result: UploadTrack)
