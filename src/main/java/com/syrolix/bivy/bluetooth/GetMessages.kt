/*
 * Single-byte request codes for get messages; values 1 and 2 are not defined.
 */
package com.syrolix.bivy.bluetooth

enum class GetMessages(var value: Byte) {
    GET_LAST_SIGNAL(0),
    GET_QUEUED_MESSAGE(3),
    GET_MESSAGE_BUFFER_INFO(4),
    GET_MODEM_IMEI(5),
    GET_FIRMWARE_VERSION(6),
    GET_CHARGE_PORT_INFO(7),
}
