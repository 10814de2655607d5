/*
 * Maps each response kind to its one-byte message type code. Apart from 0x29, the codes run
 * contiguously from 0x3c to 0x45.
 */
package com.syrolix.bivy.bluetooth

enum class ResponseMessages(var value: Byte) {
    RESPONSE_INBOUND_MESSAGE(0x29),
    RESPONSE_APP_TIMER_TICK(0x3c),
    RESPONSE_SAT_SIGNAL(0x3d),
    RESPONSE_SOS_STATE(0x3e),
    RESPONSE_LOCATION(0x3f),
    RESPONSE_MESSAGE_BUFFER_INFO(0x40),
    RESPONSE_MODEM_IMEI(0x41),
    RESPONSE_FIRMWARE_VERSION(0x42),
    RESPONSE_CHARGE_PORT_INFO(0x43),
    RESPONSE_STATS(0x44),
    RESPONSE_TRACKING_STATE(0x45),
}
