/*
 * Size is a type byte plus the IMEI's character count.
 */
package com.syrolix.bivy.bluetooth.messages

data class ModemImei(var messageType: Byte, var imei: String){
    fun sizeOf(): Int {
        return 1 + imei.length
    }

}
