/*
 * Request codes 0 through 8, each sent as its single byte value.
 */
package com.syrolix.bivy.bluetooth.messages

enum class GetMessages(var value: Byte){
  GET_LAST_SIGNAL(0),
  GET_SOS_STATE(1),
  GET_LAST_LOCATION(2),
  GET_QUEUED_MESSAGE(3),
  GET_MESSAGE_BUFFER_INFO(4),
  GET_MODEM_IMEI(5),
  GET_FIRMWARE_VERSION(6),
  GET_CHARGE_PORT_INFO(7),
  GET_IRIDIUM_STATS(8)
}
