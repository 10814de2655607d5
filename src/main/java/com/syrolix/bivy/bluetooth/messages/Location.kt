/*
 * A type byte plus two Int coordinates: 9 bytes.
 */
package com.syrolix.bivy.bluetooth.messages

data class Location(var messageType: Byte, var latitude: Int, var longitude: Int){
    fun sizeOf():Int{
        return BYTE_SIZE + (INT_BYTE_SIZE * 2)
    }

}
