package com.syrolix.bivy.bluetooth.bivystickv1

/******************************************************
Commands
 ******************************************************/

//Requests
const val COMMAND_INCOMING_WEATHER     = "04"
/**
 * Request codes are two-character strings. Each value must stay unique so that replies and
 * requests are not mixed up.
 */
const val COMMAND_INCOMING_SMS         = "01"
const val COMMAND_INCOMING_MSG         = "09"
const val COMMAND_MESSAGE_QUEUE        = "05"
const val COMMAND_SIGNAL_STRENGTH      = "11"
const val COMMAND_FIRMWARE_VERSION     = "50"
const val COMMAND_SECOND_FIRMWARE_VERSION = "06"
const val COMMAND_IMEI_NUMBER          = "20"
const val COMMAND_RESET                = "15"
const val COMMAND_RESET_VOLTAGE_PLACEHOLDER = "35"
const val COMMAND_VOLTAGE_AND_TEMP     = "30"
const val COMMAND_MODEM_POWER          = "18"
const val COMMAND_QUEUE_RESET          = "17"
const val COMMAND_UPDATE_FIRMWARE      = "66"

//Receives
const val COMMAND_RECEIVED_RESET       = "V2"
/**
 * Success markers are a two-digit code followed by "Success", and they are matched as substrings
 * of a reply.
 */
const val RESPONSE_MESSAGE_SUCCESS_CONTAINS = "01Success"
const val RESPONSE_LOCATION_SUCCESS_CONTAINS = "03Success"
const val RESPONSE_MAILBOX_SUCCESS_CONTAINS = "16Success"


/******************************************************
Contracts
 ******************************************************/

const val BSNETWORK_HEADGATE = 1

//Special Addresses
const val SOS_SEND_MESSAGE_NUMBER = "9999999999"
const val SOS_RESPONSE_TICKET_NUMBER = "9999999990"
const val SOS_RESPONSE_MESSAGE_NUMBER = "9999999998"
const val SOS_RESPONSE_FINAL_NUMBER = "9999999995"

/*******************************************
 Convenience functions for converting certain types
 ********************************************/
fun String.toASCIIByteArray() : ByteArray {
    // When encoding to US-ASCII, characters outside ASCII become '?'. When decoding, bytes above
    // 127 become the replacement character.
    return this.toByteArray(charset("US-ASCII"))
}
fun ByteArray.toASCIIString() : String {
    return String(this, charset("US-ASCII"))
}
