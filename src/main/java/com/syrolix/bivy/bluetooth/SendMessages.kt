package com.syrolix.bivy.bluetooth

//Message types (Phone -> BLE):
enum class SendMessages(var value: Byte) {
    /**
     * The byte used as the message type for a phone-to-device message.
     */
    SEND_MESSAGE(0x28),
}
