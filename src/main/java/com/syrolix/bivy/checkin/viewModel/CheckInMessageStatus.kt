/*
 * States a check-in message attempt can report: empty-input, device, network or save errors,
 * saved, or in progress.
 */
package com.syrolix.bivy.checkin.viewModel

enum class CheckInMessageStatus {
    ERROR_EMPTY_PARTICIPANTS_INPUT,
    ERROR_EMPTY_MESSAGE_INPUT,
    ERROR_NO_BIVYSTICK_IMEI,
    ERROR_NO_NETWORK_OR_BIVYSTICK,
    ERROR_MESSAGE_SAVE_FAILED,
    SUCCESS_MESSAGE_SAVED,
    IN_PROGRESS
}
