/*
 * Immutable record of three Long identifiers: track, trail and photo.
 */
package com.syrolix.bivy.api.model

data class UploadTrack(val id: Long, val trailId: Long, val photoId: Long)
