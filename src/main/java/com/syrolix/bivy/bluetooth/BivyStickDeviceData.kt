/*
 * Holds the connected stick's details as shared mutable state in one object. Serial number,
 * firmware version and charging flag are LiveData for observers, and the rest are plain vars.
 * reset leaves state, bufferInfo and network unchanged.
 */
package com.syrolix.bivy.bluetooth

import androidx.lifecycle.MutableLiveData

object BivyStickDeviceData {

    var connectedBivyStickVersion: BivyStickVersion? = null

    var serialNumber = MutableLiveData<String>(null)
    var firmwareVersion = MutableLiveData<String>(null)

    var state = BivyStickState.STATE_OFF
    var bufferInfo = 0
    var batteryLevel = DEFAULT_BATTERY_LEVEL
    var isDeviceCharging  = MutableLiveData(false)
    var voltage = DEFAULT_VOLTAGE
    var signalStrength = NO_SIGNAL
    var network = BSNETWORK_HEADGATE

    fun getFirmwareVersionValue(): String?   = firmwareVersion.value

    /**
     * Returns 0 only for V1, while null (no stick) and any other version give 1.
     */
    fun getBivyStickVersionAsInt(): Int {
        if(connectedBivyStickVersion == BivyStickVersion.BIVY_STICK_V1) return 0
        return 1
    }


    fun reset(){
        connectedBivyStickVersion = null
        serialNumber.postValue(null)
        firmwareVersion.postValue(null)
        isDeviceCharging.postValue(false)
        batteryLevel = DEFAULT_BATTERY_LEVEL
        voltage = DEFAULT_VOLTAGE
        signalStrength = NO_SIGNAL
    }


    /**
     * postValue applies later on the main thread, so getFirmwareVersionValue may briefly return
     * the old value.
     */
    fun setFirmware(firmware : String){
        firmwareVersion.postValue(firmware)

    }
}
