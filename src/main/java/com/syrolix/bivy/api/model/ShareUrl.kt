package com.syrolix.bivy.api.model

/**
 * The result of getShareURL: the link that shares the posted location.
 */
data class ShareUrl(val url: String)
