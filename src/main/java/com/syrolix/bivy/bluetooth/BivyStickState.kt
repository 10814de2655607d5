/*
 * Connection states of a Bivy Stick plus two SOS states, each with an Int value.
 */
package com.syrolix.bivy.bluetooth

enum class BivyStickState (val value: Int){
    STATE_BLUETOOTH_UNAVAILABLE(1),
    STATE_ON(2),
    STATE_OFF(3),
    STATE_PAIRED(4),
    STATE_CONNECTED(5),
    STATE_DISCONNECTED(6),
    STATE_READY(7),
    STATE_FAILED_TO_CONNECT(8),
    STATE_CONNECTING(9),
    /**
     * The SOS values are compared with getSosState results. Value 1 is shared with
     * STATE_BLUETOOTH_UNAVAILABLE.
     */
    SOS_STATE_NONE(0),
    SOS_STATE_INITIATED(1);
}
