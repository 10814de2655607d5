/*
 * Names the stages of an over-the-air update, with no values or behaviour attached.
 */
package com.syrolix.bivy.activity.bivystick.otaupdate

enum class OtaUpdateState {
    IDLE,
    VALIDATING,
    UPLOADING,
    PAUSED,
    TESTING,
    CONFIRMING,
    RESETTING,
    COMPLETE,
    SUCCESS,
    NONE
}
