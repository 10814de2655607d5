/*
 * A payload-less request whose wire size is one type byte.
 */
package com.syrolix.bivy.bluetooth.messages

data class GetMessage(var messageType: Byte? = null){
    fun sizeOf(): Int{
        return BYTE_SIZE
    }
}
