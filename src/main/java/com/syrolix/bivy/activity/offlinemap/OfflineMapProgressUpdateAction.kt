/*
 * Names three actions for a progress indicator: hide it, show it, or update its progress.
 */
package com.syrolix.bivy.activity.offlinemap

enum class OfflineMapProgressUpdateAction {
    HIDE,
    SHOW,
    UPDATE_PROGRESS
}
