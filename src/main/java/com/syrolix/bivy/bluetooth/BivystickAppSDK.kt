/*
 * Acts as a single app-facing facade over the Bluetooth connection, the device scanner and the
 * connected stick. It stores app callbacks in the m...CB fields and, in initialize, registers
 * forwarding lambdas on BlueToothConnection, BivyStickDeviceScanner and, once a V2 device reports
 * its name, on the device itself. Several setters and getIMEI call initialize lazily, while most
 * getters return null, 0 or false until it has run. update polls signal strength and battery on
 * elapsed time. API data messages in both directions carry a one-byte type followed by an 8-byte
 * API id.
 */
package com.syrolix.bivy.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import com.syrolix.bivy.bluetooth.bivystickv2.BivystickV2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import splitties.init.appCtx

object BivystickAppSDK {
    private val TAG = BivystickAppSDK::class.java.simpleName
    /**
     * Acts as the "initialized" flag: it is set only in initialize, and getters and connect check
     * it before touching the connection or scanner.
     */
    var sBivyStickAppSDK : BivystickAppSDK? = null

    var mCreateDeviceCB : ((String) -> Unit)? = null
    var mConnectionCB : ((Int,Int?) -> Unit)? = null
    var mBatteryStatusChangeCB : ((Int,Int) -> Unit)? = null
    var mSignalStrengthChangeCB : ((Int) -> Unit)? = null
    var mImeiReceivedCB : ((String?) -> Unit)? = null
    var mLocationCB : ((Long,Float,Float) -> Unit)? = null
    var mSOSStateCB : ((Int) -> Unit)? = null
    var mTrackingStateChangedCB : ((Int) -> Unit)? = null
    var mMultipleDevicesFoundCB : ((ArrayList<BluetoothDevice>) -> Unit)? = null
    var mNewDeviceFoundCB : ((BluetoothDevice) -> Unit)? = null
    var mCheckInPressedCB : (() -> Unit)? = null

    /**
     * Cleared to null when the connection reports a disconnect; getIMEI answers from it directly
     * only while it is non-null.
     */
    var mImei : String? = null
    var mSignalStrength : Int = 0
    /**
     * Time of the last signal-strength request in currentTimeMillis milliseconds, read and updated
     * only by update to throttle polling.
     */
    var mSignalStrengthTime : Long = 0

    var mBatteryLevel : Int = 0
    var mBatteryLevelTime : Long = 0


    var mApiDataReceivedCB : ((apiId: Long,size: Int, data: ByteArray) -> Unit)? = null
    /**
     * Leading type byte of every outbound API data frame built by sendAPIDataMessage.
     */
    private const val MESSAGE_TYPE_API_DATA_SEND : Byte = 0x9A.toByte()
    /**
     * Inbound frames are passed to mApiDataReceivedCB only when their first byte equals this
     * value.
     */
    private const val MESSAGE_TYPE_API_DATA_RECEIVE : Byte = 0x45.toByte()

    fun setNewDeviceFoundCallback(callback: (BluetoothDevice) -> Unit) {
        mNewDeviceFoundCB = callback
    }
    fun setMultipleDevicesFoundCallback(callback: (ArrayList<BluetoothDevice>) -> Unit) {
        mMultipleDevicesFoundCB = callback
    }

    fun setTrackingStateChangedCallback(callback: (trackingState : Int) -> Unit) {
        mTrackingStateChangedCB = callback
    }
    fun setLocationCallback(callback: (utcTimestamp : Long, latitude : Float, longitude : Float) -> Unit) {
        mLocationCB = callback
    }
    fun setCheckInPressedCallback(callback: () -> Unit) {
        mCheckInPressedCB = callback
    }
    fun setSOSStateChangedCallback(callback: (sosState : Int) -> Unit) {
        mSOSStateCB = callback
    }

    /**
     * initialize is called with the existing callback before the assignment because initialize
     * overwrites mCreateDeviceCB with its argument, so the new callback must be stored after it
     * for it to be kept.
     */
    fun setCreateDeviceCallback(callback: (String) -> Unit) {

        if (sBivyStickAppSDK == null) {
            initialize(mCreateDeviceCB)
        }

        mCreateDeviceCB = callback
    }
    fun setConnectionCallback(callback: (pstate : Int, pfunction: Int?) -> Unit) {

        if (sBivyStickAppSDK == null) {
            initialize(mCreateDeviceCB)
        }

        mConnectionCB = callback
    }
    fun setBatteryLevelChangedCallback(callback: (batteryLevel : Int,batteryVoltage: Int) -> Unit) {
        if (sBivyStickAppSDK == null) {
            initialize(mCreateDeviceCB)
        }

        mBatteryStatusChangeCB = callback
    }
    fun setSignalStrChangedCallback(callback: (signalStrength : Int) -> Unit) {
        if (sBivyStickAppSDK == null) {
            initialize(mCreateDeviceCB)
        }

        mSignalStrengthChangeCB = callback
    }
    fun setAPIDataMessageReceivedCallback(callback: (apiId: Long, size: Int, data : ByteArray) -> Unit) {

        if (sBivyStickAppSDK == null) {
            initialize(mCreateDeviceCB)
        }

        mApiDataReceivedCB = callback
    }

    /**
     * Can run more than once, and each call registers the forwarding lambdas again. The lambdas
     * read the m...CB fields when an event arrives, so callbacks set after initialization still
     * receive later events.
     */
    fun initialize(createDeviceCB: ((String) -> Unit)?) {
        sBivyStickAppSDK = this

        // On disconnect the cached IMEI is cleared before the app callback runs, so a getIMEI made
        // from inside that callback already sends a fresh request.
        BlueToothConnection.setConnectionCallback { pstate, prssi ->
            if (pstate == BivyStickState.STATE_DISCONNECTED.value)
                mImei = null

            if (mConnectionCB != null)
                mConnectionCB!!.invoke(pstate,prssi)
        }

        // Replaces the stored create-device callback even when the argument is null.
        mCreateDeviceCB = createDeviceCB


        BlueToothConnection.setCreateDeviceCallback {
            if (mCreateDeviceCB != null) {
                mCreateDeviceCB!!.invoke(it)
            } else {
                if (it == "Bivystick2") {
                    BlueToothConnection.initializeBivystickV2()
                }
            }
        }
        BlueToothConnection.setCreateDeviceCallback {
            if (mCreateDeviceCB != null)
                mCreateDeviceCB?.invoke(it)
        }
        BlueToothConnection.setDeviceVersionCallback {

            // On API 31 and above, reading the device name needs BLUETOOTH_CONNECT. Without it the
            // handler logs and returns, so no device base is selected and no device events are
            // hooked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(
                        appCtx,
                        "android.permission.BLUETOOTH_CONNECT"
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    Log.e(TAG, "setDeviceVersionCallback Error! Missing BLUETOOTH_CONNECT Permission")
                    return@setDeviceVersionCallback
                }
            }



            // Only a device whose name equals the V2 version name is handled; for any other name
            // the device base and hooks are left unchanged.
            if (it.name == BivyStickVersion.BIVY_STICK_V2.versionName) {
                BlueToothConnection.setDeviceBase(BivystickV2)
                BivyStickDeviceData.connectedBivyStickVersion = BivyStickVersion.BIVY_STICK_V2

                getDevice()?.setHandleMessageDataCallback { data, datasize ->
                    if (data != null) {
                        handleInboundMessageData(data, datasize)
                    }
                }

                // The IMEI is posted to serialNumber only while an IMEI callback is pending; with
                // none set, the received value is not posted.
                getDevice()?.setImeiReceivedCallback {
                    if (mImeiReceivedCB != null) {
                        BivyStickDeviceData.serialNumber.postValue(it)
                        if (mImeiReceivedCB != null)
                            mImeiReceivedCB?.invoke(it)
                    }
                }

                // The level is cached for getBatteryLvl, while the voltage is only passed through
                // to the app callback.
                getDevice()?.setBatteryStatusChangedCallback { battlvl, battvoltage ->
                    mBatteryLevel = battlvl
                    if (mBatteryStatusChangeCB != null)
                        mBatteryStatusChangeCB?.invoke(battlvl, battvoltage)
                }

                getDevice()?.setSignalStrengthChangedCallback { signalstr ->
                    mSignalStrength = signalstr
                    if (mSignalStrengthChangeCB != null)
                        mSignalStrengthChangeCB?.invoke(signalstr)
                }

                getDevice()?.setSOSStateChangedCallback { state ->
                    if (mSOSStateCB != null)
                        mSOSStateCB?.invoke(
                            state
                        )
                }
                getDevice()?.setLocationCallback { utcTimestamp, latitude, longitude ->
                    if (mLocationCB != null) {
                        mLocationCB?.invoke(utcTimestamp, latitude, longitude)
                    }
                }
                getDevice()?.setTrackingStateChangedCallback { trackingState ->
                    if (mTrackingStateChangedCB != null) {
                        mTrackingStateChangedCB?.invoke(trackingState)
                    }
                }
                getDevice()?.setCheckInPressedCallback {
                    if (mCheckInPressedCB != null) {
                        mCheckInPressedCB?.invoke()
                    }
                }
            }

        }
        // When the sync service is ready, the IMEI is requested first and then the battery status.
        BlueToothConnection.setSyncServiceCallback {
            getDevice()?.createCommandGetIMEINumber()?.let { command -> BlueToothConnection.sendCommand(command,false) }

            getDevice()?.createCommandGetBatteryStatus()?.let { command -> BlueToothConnection.sendCommand(command,false) }
        }

        BivyStickDeviceScanner.setMultipleDevicesFoundCallback {
            if (mMultipleDevicesFoundCB != null)
                mMultipleDevicesFoundCB?.invoke(it)
        }

        BivyStickDeviceScanner.setNewDeviceFoundCallback {
            if (mNewDeviceFoundCB != null)
                mNewDeviceFoundCB?.invoke(it)
        }

    }

    // Inbound layout: message type (1 byte), API id (8 bytes), payload
    fun handleInboundMessageData(data: ByteArray, dataSize: Int) {
        if (data[0] == MESSAGE_TYPE_API_DATA_RECEIVE ) {
            // Nine bytes are the type byte plus the 8-byte id. Frames of 9 to 511 bytes are
            // accepted, giving payloads of 0 to 502 bytes; anything else is dropped without
            // notice.
            if (dataSize >= 8+1 && dataSize < 512) {

                val unpackedData : ByteBuffer = ByteBuffer.allocate(512)
                val apiId = Transform.getLong(data,1)
                val payloadSize = dataSize-9
                unpackedData.put(data, 9 ,payloadSize)
                if (mApiDataReceivedCB != null) {
                    mApiDataReceivedCB?.invoke(apiId, payloadSize, unpackedData.array())
                }
            }
        }
    }


    /**
     * Meant to be called repeatedly. It sends requests only while initialized, a device exists and
     * the link is connected.
     */
    fun update() {

        if (sBivyStickAppSDK != null && getDevice() != null && BlueToothConnection.isConnected()) {

            val currentTime = System.currentTimeMillis()
            // Both timestamps start at 0, so the first call sends both requests. Example: with
            // calls at 1000 and 1005 ms, the second call skips the signal request because only 5
            // ms have passed; the battery request repeats only after more than 600 ms.
            if (currentTime - mSignalStrengthTime > 10) {
                mSignalStrengthTime = currentTime

                // A device whose getVersion() returns 1 is never asked for signal strength here.
                if (getDevice()?.getVersion() != (1)) {
                    getDevice()?.createCommandGetSignalStrength()?.let {
                        BlueToothConnection.sendCommand(
                            it, false
                        )
                    }
                }
            }
            if (currentTime - mBatteryLevelTime > 600) {
                mBatteryLevelTime = currentTime
                getDevice()?.createCommandGetBatteryStatus()?.let {
                    BlueToothConnection.sendCommand(
                        it, false
                    )
                }
            }

        }
    }

    /**
     * deviceIndex must be within the scanner's list, or indexing throws. The list is cleared after
     * connect starts, so indices based on getNumDevicesFound are stale afterwards.
     */
    fun connectToFound(deviceIndex : Int) {
        val device = BivyStickDeviceScanner.mDeviceList[deviceIndex]
        BivyStickDeviceScanner.connect(device)
        BivyStickDeviceScanner.mDeviceList.clear()
    }

    /**
     * Does nothing before initialize; attemptDuration is passed unchanged to discovery.
     */
    fun connect(attemptDuration: Float?) {
        if (sBivyStickAppSDK != null) {
            BlueToothConnection.discoverAndConnectDevice(attemptDuration)
        }
    }

    fun getDevice() : DeviceBase? {
        if (sBivyStickAppSDK != null) {
            return BlueToothConnection.device
        }
        return null
    }

    fun getDeviceId() : String? {
        if (sBivyStickAppSDK != null) {
            return BlueToothConnection.deviceDataImei
        }
        return null
    }

    fun getNumDevicesFound() : Int {
        if (sBivyStickAppSDK != null) {
            return BivyStickDeviceScanner.getNumberOfDevicesFound()
        }
        return 0
    }

    /**
     * The success and failure handlers only log, so callers learn of the state change through the
     * connection callback.
     */
    fun disconnect() {
        if (sBivyStickAppSDK != null) {
            BlueToothConnection
                .disconnect()
                .done { device ->
                    Log.d(TAG,"Device disconnected!")
                }
                .fail{device, status ->
                    Log.e(TAG,"Can't disconnect form device!")
                }
                .enqueue()
        }
    }
    fun isConnected() : Boolean {
        if (sBivyStickAppSDK != null) {
            return BlueToothConnection.isConnected()
        }
        return false
    }

    fun isConnecting() : Boolean {
        if (sBivyStickAppSDK != null) {
            return BivyStickDeviceScanner.mIsConnecting
        }
        return false
    }

    fun getSignalStr(): Int {
        if (sBivyStickAppSDK != null) {
            return mSignalStrength
        }
        return 0
    }

    fun getBatteryLvl(): Int {
        if (sBivyStickAppSDK != null) {
            return mBatteryLevel
        }
        return 0
    }

    fun getBlueToothConnection(): BlueToothConnection {
        return BlueToothConnection
    }

    /**
     * A cached IMEI is delivered synchronously. Otherwise the callback replaces any earlier
     * pending one and an IMEI request is sent if connected. If not connected, the callback waits
     * for an IMEI from the device, for example the one requested when the sync service is ready.
     */
    fun getIMEI(imeiCallback : (String?) -> Unit) {
        if (sBivyStickAppSDK == null) {
            initialize(mCreateDeviceCB)
        }
        if (mImei != null) {
            imeiCallback.invoke(mImei!!)
        } else {
            mImeiReceivedCB = imeiCallback
            if (getDevice() != null && isConnected())
                getDevice()?.createCommandGetIMEINumber()?.let {
                    BlueToothConnection.sendCommand(
                        it, false
                    )
                }
        }
    }

    /**
     * Builds a frame of type byte, little-endian 8-byte apiId and customData, sized 9 plus
     * customData.size; for example, 4 bytes of data give a 13-byte frame. Returns false when there
     * is no device or finalizeCommand yields null.
     */
    fun sendAPIDataMessage(apiId: Long, customData : ByteArray, dataSize : Int) : Boolean {
        if (getDevice() != null) {
            var size = customData.size

            var message = OutboundMessage()
            val data : ByteBuffer = ByteBuffer.allocate(9+size)
            data.order(ByteOrder.LITTLE_ENDIAN)
            data.put(MESSAGE_TYPE_API_DATA_SEND)
            data.putLong(apiId)
            data.put(customData)
            message.data = data.array()

            var command =
                BlueToothConnection.device?.finalizeCommand(message, false, false, true, true)
            if (command != null) {
                BlueToothConnection.sendCommand(command,false)
                return true
            }
        }

        return false
    }

    /**
     * Converts two hex characters into each byte. A trailing odd character is ignored, since the
     * result length is rounded down and the loop stops before it. Example: "0aFF" gives 0x0A then
     * 0xFF, which is stored as -1. A non-hex pair throws NumberFormatException from toInt(16).
     */
    fun convertHexToByteArray(hex: String): ByteArray {
        val result = ByteArray(hex.length / 2)
        var j = 0
        var i = 0
        while (i < hex.length - 1) {
            val splitString = hex.substring(i, i + 2)
            val value = splitString.toInt(16) and 0xFF
            result[j++] = value.toByte()
            i += 2
        }
        return result
    }

}
