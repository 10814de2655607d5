/*
 * Drives one kind of Bluetooth LE device as a singleton. During discovery it stores the GATT
 * characteristics it recognises by UUID. It then reassembles notification packets into whole
 * messages and builds framed byte commands to write back. Packets from the notify characteristic
 * collect in incomingBufferData until the length from the first packet's header is reached. The
 * first stored byte then selects a handler, which updates BivyStickDeviceData or calls the
 * callbacks inherited from DeviceBase. The buffer fields and both pending counters persist across
 * calls, so reset must run before a new connection, and characteristicsFound stays false until all
 * three flags are set.
 */
package com.syrolix.bivy.bluetooth.bivystickv2

import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log

import com.syrolix.bivy.bluetooth.BivyStickDeviceData
import com.syrolix.bivy.bluetooth.BlueToothConnection
import com.syrolix.bivy.bluetooth.CommandItem
import com.syrolix.bivy.bluetooth.DeviceBase
import com.syrolix.bivy.bluetooth.GetMessage
import com.syrolix.bivy.bluetooth.GetMessages
import com.syrolix.bivy.bluetooth.ModemImei
import com.syrolix.bivy.bluetooth.OutboundMessage
import com.syrolix.bivy.bluetooth.ReadCommand
import com.syrolix.bivy.bluetooth.ResponseMessages
import com.syrolix.bivy.bluetooth.SatSignal
import com.syrolix.bivy.bluetooth.SendMessages
import com.syrolix.bivy.bluetooth.SetMessages
import com.syrolix.bivy.bluetooth.Sos
import com.syrolix.bivy.bluetooth.SosState
import com.syrolix.bivy.bluetooth.Transform
import com.syrolix.bivy.bluetooth.WriteCommand

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.GregorianCalendar
import java.util.UUID

import kotlin.text.Charsets

import no.nordicsemi.android.ble.data.Data

object BivystickV2 : DeviceBase() {

    private val TAG = BivystickV2::class.java.simpleName

    /**
     * Characteristics are matched against these UUIDs in handleCharacteristicDiscovered and
     * handleCharacteristicChangedBSV2; 0x2A19 is the standard Bluetooth SIG Battery Level
     * characteristic.
     */
    private   val BATTERY_LEVEL_UUID                     = UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB")
    private   val CUSTOM_WRITE_UUID                      = UUID.fromString("6A7C1902-9D85-4C27-B811-4F4EF0BA1B56")
    private   val CUSTOM_NOTIFY_ME_UUID                  = UUID.fromString("6A7C1901-9D85-4C27-B811-4F4EF0BA1B56")

    /**
     * Number of messages the device last reported as awaiting send. finalizeCommand raises it for
     * command messages and a RESPONSE_MESSAGE_BUFFER_INFO reply lowers it, which is how a finished
     * send is detected.
     */
    private var pendingOutgoingMessages: Int = 0
    /**
     * Messages still to fetch from the device. It is set from readyToSend and decremented after
     * each RESPONSE_INBOUND_MESSAGE, which drives one GET_QUEUED_MESSAGE request per remaining
     * message.
     */
    private var pendingInboundMessage: Int = 0

    /**
     * Set by handleCharacteristicDiscovered; characteristicsFound needs all three true.
     */
    var batteryLevelCharDiscovered = false
    var customWriteCharDiscovered= false
    var customNotifyMeCharDiscovered = false

    /**
     * Holds one message with the packet header stripped, so the message id sits at index 0.
     * incomingBufferSize counts stored bytes and is kept within the 512-byte capacity.
     * incomingBufferTargetSize is the length announced by the first packet, and both sizes at 0
     * mean no message is in progress.
     */
    var incomingBufferData = ByteArray(512)
    var incomingBufferSize = 0
    var incomingBufferTargetSize = 0

    var writeCharacteristic : BluetoothGattCharacteristic? = null
    var notifyMeCharacteristic : BluetoothGattCharacteristic? = null

    var batteryLevelChar: BluetoothGattCharacteristic? = null

    var firmwareVersionChar: BluetoothGattCharacteristic? = null

    var manufacturerChar: BluetoothGattCharacteristic? = null

    var modelNumberChar: BluetoothGattCharacteristic? = null

    /**
     * Each getter returns whatever reference is currently held, so it returns null until that
     * field is assigned or after reset clears it.
     */
    override fun getBatteryLevelCharacteristicBSV2(): BluetoothGattCharacteristic? {
        return this.batteryLevelChar
    }

    override fun getFirmwareVersionCharacteristicBSV2(): BluetoothGattCharacteristic? {
        return this.firmwareVersionChar
    }

    override fun getManufacturerCharacteristicBSV2(): BluetoothGattCharacteristic? {
        return this.manufacturerChar
    }

    override fun getModelNumberCharacteristicBSV2(): BluetoothGattCharacteristic? {
        return this.modelNumberChar
    }

    override fun getCustomWriteCharacteristic(): BluetoothGattCharacteristic? {
        return this.writeCharacteristic
    }

    override fun getNotifyMeCharacteristicBSV2(): BluetoothGattCharacteristic? {
        return this.notifyMeCharacteristic
    }

    override fun getSosPhoneNumber(): String {
        return "9999999999"
    }

    override fun getVersion(): Int {
        return 2
    }

    /**
     * Returns the singleton to its pre-connection state, since its fields otherwise survive
     * between connections. A fresh 512-byte buffer replaces the old one, and the zero sizes make
     * the next notification start a new message.
     */
    override fun reset() {
        batteryLevelCharDiscovered = false
        customWriteCharDiscovered = false
        customNotifyMeCharDiscovered = false

        this.batteryLevelChar = null
        this.notifyMeCharacteristic = null
        this.modelNumberChar = null

        this.writeCharacteristic = null

        this.pendingOutgoingMessages = 0
        this.pendingInboundMessage = 0

        this.incomingBufferData = ByteArray(512)

        this.incomingBufferSize = 0
        this.incomingBufferTargetSize = 0
    }

    /**
     * Reports true only once battery, write and notify characteristics have all been discovered
     * since the last reset.
     */
    override fun characteristicsFound(): Boolean {
        return batteryLevelCharDiscovered && customWriteCharDiscovered && customNotifyMeCharDiscovered
    }

    /**
     * A repeat discovery of the same UUID overwrites the stored reference; unknown UUIDs are only
     * logged and change no state.
     */
    override fun handleCharacteristicDiscovered(characteristic: BluetoothGattCharacteristic) {
        when (characteristic.uuid) {
            BATTERY_LEVEL_UUID -> {
                Log.d(TAG, "handleCharacteristicDiscovered: BATTERY LEVEL value: ${characteristic.value}")
                this.batteryLevelChar = characteristic
                batteryLevelCharDiscovered = true
            }

            CUSTOM_WRITE_UUID -> {
                Log.d(TAG, "handleCharacteristicDiscovered: CUSTOM WRITE value: ${characteristic.value}")
                this.writeCharacteristic = characteristic
                customWriteCharDiscovered = true
            }

            CUSTOM_NOTIFY_ME_UUID -> {
                Log.d(TAG, "handleCharacteristicDiscovered: CUSTOM NOTIFY ME value: ${characteristic.value}")
                this.notifyMeCharacteristic = characteristic
                customNotifyMeCharDiscovered = true
            }

            else -> {
                Log.e(TAG, "Bluetooth characteristic with ID: ${characteristic.uuid}  not found!")
            }
        }
    }

    @Synchronized
    fun updateBatteryLevel(){
        // Read battery level
        batteryLevelChar?.let { characteristic ->
            characteristic.value?.let { charValue->
                val levelVal = littleEndianConversion(charValue)
                levelVal?.let { intValue ->
                    if (intValue > 0) {
                        Log.d(TAG, "#updateBatteryLevel battery level: $levelVal")
                        var batteryLevel: Int
                        if (intValue > 80) batteryLevel = 5
                        else if (intValue > 60) batteryLevel = 4
                        else if (intValue > 50) batteryLevel = 3
                        else if (intValue > 20) batteryLevel = 2
                        else batteryLevel = 1
                        BivyStickDeviceData.batteryLevel = batteryLevel

                        if (this.batteryStatusChangedCallback != null) {
                            batteryStatusChangedCallback?.invoke(BivyStickDeviceData.batteryLevel, levelVal)
                        }
                    }
                }
            }
        }
    }

    /**
     * Notify packets go to the reassembly logic with their payload, battery changes go to
     * updateBatteryLevel, and any other UUID is ignored.
     */
    override fun handleCharacteristicChangedBSV2(data: Data, characteristicUUID: UUID) {
        when (characteristicUUID)
        {
            BATTERY_LEVEL_UUID -> {
                Log.d(TAG, "handleCharacteristicValueUpdated: BATTERY_LEVEL")
                updateBatteryLevel()
            }

            CUSTOM_NOTIFY_ME_UUID -> {
                Log.d(TAG, "#handleCharacteristicChanged: CUSTOM_NOTIFY_ME")
                handleCharacteristicValueUpdated(data, characteristicUUID)
            }
        }
    }

    // Callback when BLE message notification is received from custom notify me characteristic
    // This is where the bulk of the input message handling is all processed.
    override fun handleCharacteristicValueUpdated(
        data: Data,
        characteristicUUID: UUID?
    ) {
        Log.d(TAG, "handleCharacteristicValueUpdated: data = ${data.value?.contentToString()}")

        // data.value is dereferenced with !! further down, so a null payload on the notify
        // characteristic throws NullPointerException.
        val incomingData = data.value
        val dataSize = incomingData?.size

        if (characteristicUUID == CUSTOM_NOTIFY_ME_UUID) {
            // A message is in progress while fewer bytes are stored than announced. Example: a
            // 20-byte first packet announcing 40 stores 17 bytes. A second 20-byte packet brings
            // that to 37, still short, and a third brings it to 57, which triggers processing.
            if (incomingBufferSize < incomingBufferTargetSize) {
                // We're still waiting for more data there's more chars to be received
                if (incomingBufferSize + incomingData!!.size > incomingBufferData.size) {
                    Log.e(TAG, "handleCharacteristicValueUpdated: message exceeds buffer size, discarding")
                    // Clearing both sizes drops the partial message, so the next packet is parsed
                    // as a new header.
                    incomingBufferTargetSize = 0
                    incomingBufferSize = 0
                    return
                }
                // Continuation packets carry no header, so all their bytes are appended after
                // those already stored.
                incomingData.copyInto(incomingBufferData, incomingBufferSize, 0, incomingData.size)
                incomingBufferSize += incomingData.size
            } else {
                // Processing a new message. There should be more bytes in this packet than
                // the 3 expected from the header.
                if (dataSize!! > 3) {
                    // Bytes 1-2 of the first packet give the message length. Byte 0 is not stored,
                    // and packet byte 3 becomes the message id at incomingBufferData[0].
                    val targetSize = Transform.getShortInt(incomingData!!, 1)
                    // Both the announced length and this packet's payload must fit the 512-byte
                    // buffer; otherwise the message is dropped before anything is copied.
                    if (targetSize > incomingBufferData.size || dataSize - 3 > incomingBufferData.size) {
                        Log.e(TAG, "handleCharacteristicValueUpdated: message exceeds buffer size, discarding")
                        incomingBufferTargetSize = 0
                        incomingBufferSize = 0
                        return
                    }
                    incomingBufferTargetSize = targetSize
                    incomingBufferSize = 0
                    incomingData.copyInto(incomingBufferData, 0, 3, incomingData.size)
                    incomingBufferSize = dataSize - 3
                } else {
                    // Outside a message, a packet of 3 bytes or fewer carries no payload and is
                    // ignored, leaving the buffer state unchanged.
                    return
                }
            }


            // If the amount of data received is equal to or larger than the expected
            // target size it's time to process the message and pass it along.
            if (incomingBufferSize >= incomingBufferTargetSize) {
                // Bytes past the announced length, for example 57 stored against 40, remain in the
                // buffer and are dropped by the size reset at the end of this branch.
                val messageId = incomingBufferData[0]
                if (messageId == ResponseMessages.RESPONSE_APP_TIMER_TICK.value ) {
                    Log.d(TAG, "handleCharacteristicValueUpdated: RESPONSE_APP_TIMER_TICK")
                    // This early return skips the size reset below. Because the stored size
                    // already meets the target, the next packet still takes the new-message path
                    // and overwrites the buffer.
                    return
                }
                else if (messageId == ResponseMessages.RESPONSE_SAT_SIGNAL.value ) {
                    // Byte 1 holds the signal value; sig.strength must be non-null or the !!
                    // throws.
                    val sig = SatSignal(incomingBufferData[0], incomingBufferData[1].toChar())
                    Log.d(TAG, "handleCharacteristicValueUpdated: RESPONSE_SAT_SIGNAL value: ${incomingBufferData[1]}")

                    BivyStickDeviceData.signalStrength = sig.strength!!.code

                    if (this.signalStrengthChangedCallback != null) {
                        signalStrengthChangedCallback?.invoke(sig.strength!!.code)
                    }
                }
                else if (messageId == ResponseMessages.RESPONSE_SOS_STATE.value) {
                    Log.d(TAG, "handleCharacteristicValueUpdated: RESPONSE_SOS_STATE")
                    // Byte 1 holds the SOS state, which is passed to the callback as its signed
                    // integer value.
                    val state = SosState(ResponseMessages.RESPONSE_SOS_STATE.value, incomingBufferData[1].toChar())
                    Log.d(TAG, "#RESPONSE_SOS_STATE: " + state.sosActive.toString())
                    if (this.sosStateChangedCallback != null) {
                        sosStateChangedCallback?.invoke(incomingBufferData[1].toInt())
                    }
                }
                else if (messageId == ResponseMessages.RESPONSE_MESSAGE_BUFFER_INFO.value) {
                    // The reply holds three values read by Transform.getInt at offsets 1, 5 and 9:
                    // messages ready to retrieve, messages awaiting send, and store usage.
                    val readyToSend = Transform.getInt(incomingBufferData, 1)
                    val awaitingQCount = Transform.getInt(incomingBufferData, 5)
                    val storeUsed = Transform.getInt(incomingBufferData, 9)
                    BivyStickDeviceData.bufferInfo = storeUsed

                    // A drop in the awaiting count means at least one send finished. Example:
                    // pending 3 and awaiting 2 calls messageSentCallback(true) and leaves pending
                    // at 2. Awaiting 0 after pending 1 calls true and then false below, while
                    // awaiting 0 with pending 0 calls only false.
                    if (awaitingQCount < pendingOutgoingMessages) {
                        pendingOutgoingMessages = awaitingQCount
                        if( this.messageSentCallback != null)
                        {
                            this.messageSentCallback?.invoke(true)
                        }
                    }
                    else {
                        pendingOutgoingMessages = awaitingQCount
                    }

                    // If there are messages waiting in the inbound queue then retrieve them.
                    if (readyToSend > 0) {
                        // Only the first queued message is requested here; each
                        // RESPONSE_INBOUND_MESSAGE then asks for the next while the count stays
                        // above zero.
                        this.pendingInboundMessage = readyToSend
                        val command = createCommandGetMessagesWaitingToBeRetrieved()
                        BlueToothConnection.sendCommand(command, false)
                    }

                    if (awaitingQCount == 0) {
                        if( this.messageSentCallback != null)
                        {
                            this.messageSentCallback?.invoke(false)
                        }
                    }
                }
                else if (messageId == ResponseMessages.RESPONSE_MODEM_IMEI.value) {
                    if( incomingBufferSize > 0) {

                        // Every byte after the id, up to the stored size, is decoded as UTF-8 for
                        // the IMEI.
                        val modemImei = ModemImei(
                            incomingBufferData[0],
                            incomingBufferData.copyOfRange(1, incomingBufferSize).toString(Charsets.UTF_8)
                        )
                        Log.d(TAG, "handleCharacteristicValueUpdated: RESPONSE_MODEM_IMEI:${modemImei.imei}")

                        BivyStickDeviceData.serialNumber.postValue(modemImei.imei)

                        if( this.imeiReceivedCallback != null){
                            this.imeiReceivedCallback?.invoke(modemImei.imei)
                        }
                    }
                }
                else if (messageId == ResponseMessages.RESPONSE_INBOUND_MESSAGE.value && incomingBufferSize >= 3)
                {
                    // Removing leading data (messageId, data size)
                    val completeMessageData = incomingBufferData.copyOfRange(3, incomingBufferSize)
                    // Bytes 1-2 give the payload length and the payload starts at index 3. The
                    // callback receives only the payload, whose first byte is logged as the
                    // message type.
                    val messageDataSize = Transform.getShortInt(incomingBufferData, 1)
                    if (messageDataSize > 0 && completeMessageData.isNotEmpty()) {

                        Log.d(TAG, "handleCharacteristicValueUpdated: RESPONSE_INBOUND_MESSAGE: messgeType: ${completeMessageData[0]}, dataSize: ${completeMessageData.size}, data: ${completeMessageData.contentToString()}")

                        if (this.handleMessageDataCallback != null) {
                            this.handleMessageDataCallback
                                ?.invoke(completeMessageData, completeMessageData.size)
                        }
                    }

                    // Check to see if there are more inbound messages waiting to be retrieved.
                    --pendingInboundMessage
                    // Example: readyToSend 2 sets the count to 2. The first inbound message lowers
                    // it to 1 and requests another; the second lowers it to 0 and stops. The
                    // decrement runs even when the payload is empty.
                    if( pendingInboundMessage > 0) {
                        val command = createCommandGetMessagesWaitingToBeRetrieved()
                        BlueToothConnection.sendCommand(command, false)
                    }

                } else if (messageId == ResponseMessages.RESPONSE_FIRMWARE_VERSION.value && incomingBufferSize >= 3) {
                    // The firmware text follows a 3-byte prefix and is decoded as UTF-8.
                    val completeMessageData = incomingBufferData.copyOfRange(3, incomingBufferSize)
                    val firmware_version = completeMessageData.toString(Charsets.UTF_8)

                    BivyStickDeviceData.setFirmware(firmware_version)
                    Log.d(TAG, "handleCharacteristicValueUpdated: RESPONSE_FIRMWARE_VERSION firmware version: $firmware_version")
                }
                else if (messageId == ResponseMessages.RESPONSE_CHARGE_PORT_INFO.value && incomingBufferSize >= 2) {
                    val completeMessageData = incomingBufferData.copyOfRange(0, incomingBufferSize)
                    val chargingActive = completeMessageData[1]

                    // Any non-zero byte 1 counts as charging.
                    BivyStickDeviceData.isDeviceCharging.postValue(chargingActive != 0.toByte())

                    Log.d(TAG, "Charging port info: $chargingActive")
                }
                else if (messageId == ResponseMessages.RESPONSE_LOCATION.value && incomingBufferSize >= 15)
                {
                    // data drops the id, so the offsets below are one less than in the buffer. The
                    // 15-byte minimum covers the id, six time bytes and two four-byte coordinates.
                    val data = incomingBufferData.copyOfRange(1, incomingBufferSize)
                    Log.d(TAG, "handleCharacteristicValueUpdated: RESPONSE_LOCATION")

                    // The year byte is signed and offset by 2000. The other time fields go into
                    // GregorianCalendar exactly as received, and it interprets them in the default
                    // time zone.
                    val year = data[0] + 2000

                    val month = data[1].toInt()
                    val day = data[2].toInt()
                    val hour = data[3].toInt()
                    val minute = data[4].toInt()
                    val second = data[5].toInt()
                    val cal = GregorianCalendar(year, month, day, hour, minute, second)
                    val timeInMillis = cal.timeInMillis

                    // Coordinates are sent as degrees scaled by 10^7
                    val latitude = Transform.getUnconvertedFloat(data, 6) * 1e-07f
                    // Example: a raw value of 473977000 at either offset becomes about 47.3977
                    // degrees.
                    val longitude = Transform.getUnconvertedFloat(data, 10) * 1e-07f

                    if (this.locationCallback != null) {
                        locationCallback?.invoke(timeInMillis, latitude, longitude)
                    }
                }
                else if (messageId == ResponseMessages.RESPONSE_TRACKING_STATE.value && incomingBufferSize >= 2)
                {
                    val completeMessageData = incomingBufferData.copyOfRange(0, incomingBufferSize)
                    val trackingState = completeMessageData[1]

                    Log.d(TAG, "handleCharacteristicValueUpdated: RESPONSE_TRACKING_STATE state: $trackingState")

                    // State 0 is handled as a check-in press, 1 calls the tracking callback with
                    // 1, and 2 calls it with 0; any other value does nothing.
                    if (trackingState == 0.toByte() && this.checkInPressedCallback != null) {
                        this.checkInPressedCallback?.invoke()
                    }
                    else if (trackingState == 1.toByte() && this.trackingStateChangedCallback != null) {
                        this.trackingStateChangedCallback?.invoke(1)
                    }
                    else if (trackingState == 2.toByte() && this.trackingStateChangedCallback != null) {
                        this.trackingStateChangedCallback?.invoke(0)
                    }
                }
                // Reset the byte buffer for receiving messages so the new message can be received.
                incomingBufferTargetSize = 0
                incomingBufferSize = 0
            }
        }
        else if (characteristicUUID == BATTERY_LEVEL_UUID)
        {
            Log.d(TAG, "handleCharacteristicValueUpdated: BATTERY_LEVEL")
            // Battery updates arriving here also read the stored characteristic's value rather
            // than data.
            updateBatteryLevel()
        }
    }


    @Synchronized
    override fun createCommandGetBatteryStatus(): CommandItem? {
        Log.d(TAG, "#createCommandGetBatteryStatus")
        // Returns null until the battery characteristic has been discovered. The ReadCommand reads
        // that characteristic instead of writing a frame.
        batteryLevelChar?.let { characteristic ->
            return ReadCommand(characteristic)
        }
        return null
    }

    @Synchronized
    override fun createCommandGetIMEINumber(): CommandItem? {
        // Ask the modem for its IMEI value
        val msg = GetMessage()
        // Only the type byte is written; any remaining bytes of the sizeOf() buffer stay zero
        // before createWriteCommandItem frames them.
        msg.messageType = GetMessages.GET_MODEM_IMEI.value

        val messageBuffer = ByteBuffer.allocate(msg.sizeOf())
        messageBuffer.order(ByteOrder.LITTLE_ENDIAN)
        messageBuffer.put(msg.messageType!!)
        return createWriteCommandItem(msg.sizeOf(), messageBuffer.array())

    }

    @Synchronized
    override fun createCommandGetFirmwareVersion(): CommandItem? {
        Log.d(TAG, "#createCommandGetFirmwareVersion")
        val msg = GetMessage()
        msg.messageType = GetMessages.GET_FIRMWARE_VERSION.value

        val messageBuffer = ByteBuffer.allocate(msg.sizeOf())
        messageBuffer.order(ByteOrder.LITTLE_ENDIAN)
        messageBuffer.put(msg.messageType!!)
        return createWriteCommandItem(msg.sizeOf(), messageBuffer.array())
    }

    @Synchronized
    override fun createCommandGetSignalStrength(): CommandItem? {
        Log.d(TAG, "#createCommandGetSignalStrength")
        // Uses the same one-byte request layout as the IMEI and firmware builders and differs only
        // in message type.
        val msg = GetMessage(GetMessages.GET_LAST_SIGNAL.value)

        val messageBuffer = ByteBuffer.allocate(msg.sizeOf())
        messageBuffer.order(ByteOrder.LITTLE_ENDIAN)
        messageBuffer.put(msg.messageType!!)
        return createWriteCommandItem(msg.sizeOf(), messageBuffer.array())
    }

    @Synchronized
    override fun createCommandChargePortInfo(): CommandItem? {
        Log.d(TAG, "#createCommandChargePortInfo")
        val msg = GetMessage(GetMessages.GET_CHARGE_PORT_INFO.value)

        val messageBuffer = ByteBuffer.allocate(msg.sizeOf())
        messageBuffer.order(ByteOrder.LITTLE_ENDIAN)
        messageBuffer.put(msg.messageType!!)
        return createWriteCommandItem(msg.sizeOf(), messageBuffer.array())
    }

    @Synchronized
    override fun createCommandCheckMessagesWaitingToBeSent() : CommandItem {
        Log.d(TAG, "#createCommandCheckMessagesWaitingToBeSent")
        val msg = GetMessage(GetMessages.GET_MESSAGE_BUFFER_INFO.value)

        val messageBuffer = ByteBuffer.allocate(msg.sizeOf())
        messageBuffer.order(ByteOrder.LITTLE_ENDIAN)
        messageBuffer.put(msg.messageType!!)
        return createWriteCommandItem(msg.sizeOf(), messageBuffer.array())
    }

    @Synchronized
    override fun createCommandGetMessagesWaitingToBeRetrieved() : CommandItem {
        Log.d(TAG, "#createCommandGetMessagesWaitingToBeRetrieved")
        // The notify handler sends this after a buffer-info reply reports messages ready, and
        // again after each inbound message while pendingInboundMessage stays above zero.
        val msg = GetMessage(GetMessages.GET_QUEUED_MESSAGE.value)

        val messageBuffer = ByteBuffer.allocate(msg.sizeOf())
        messageBuffer.order(ByteOrder.LITTLE_ENDIAN)
        messageBuffer.put(msg.messageType!!)
        return createWriteCommandItem(msg.sizeOf(), messageBuffer.array())
    }

    @Synchronized
    override fun createCommandActivateSOS(active: Boolean): CommandItem {
        val msg = Sos()
        // Four bytes are written: SET_SOS, then 1 or 0 for the active flag, then 0 and 1.
        // Sos().sizeOf() must be at least 4 or ByteBuffer.put throws BufferOverflowException, and
        // any extra bytes stay zero.
        val messageBuffer = ByteBuffer.allocate(msg.sizeOf())
        messageBuffer.order(ByteOrder.LITTLE_ENDIAN)
        messageBuffer.put(SetMessages.SET_SOS.value)
        if (active) messageBuffer.put(1)
        else messageBuffer.put(0)
        messageBuffer.put(0)
        messageBuffer.put(1)
        return createWriteCommandItem(msg.sizeOf(), messageBuffer.array())
    }

    @Synchronized
    override fun createCommandSetTrackingInterval(minutes: Short): CommandItem? {
        // Three bytes are written: SET_TRACKING, the low byte of minutes, and a zero. toByte keeps
        // only the low 8 bits, so 300 minutes is sent as 44.
        val messageBuffer = ByteBuffer.allocate(3)
        messageBuffer.order(ByteOrder.LITTLE_ENDIAN)
        messageBuffer.put(SetMessages.SET_TRACKING.value)
        messageBuffer.put(minutes.toByte())
        messageBuffer.put(0)
        return createWriteCommandItem(3, messageBuffer.array())
    }

    override fun finalizeCommand(
        message: OutboundMessage,
        isSosMessage: Boolean,
        isSosInit: Boolean,
        isCommandMessage: Boolean,
        reqActiveBivyStick: Boolean,
    ): CommandItem {
        // The frame is 0x96, a little-endian short of payload size plus 3, the SEND_MESSAGE byte,
        // a little-endian short of the payload size, then the payload. Example: a 10-byte payload
        // gives a length field of 13 and a payload field of 10. message.data must be non-null, and
        // toShort keeps only the low 16 bits of each size.
        val totalDataSize = 3 + message.data!!.size

        val outboundBuffer = ByteBuffer.allocate(totalDataSize + 6)
        outboundBuffer.order(ByteOrder.LITTLE_ENDIAN)
        outboundBuffer.put(0x96.toByte())
        outboundBuffer.putShort(totalDataSize.toShort())
        outboundBuffer.put(SendMessages.SEND_MESSAGE.value)
        outboundBuffer.putShort(message.data!!.size.toShort())
        outboundBuffer.put(message.data!!)

        val command = WriteCommand()
        command.isWriteCommand = true
        command.command = outboundBuffer.array()
        command.isSosMessage = isSosMessage
        command.isSosInit = isSosInit
        command.isCommandMessage = isCommandMessage
        command.requiresActiveBivyStick = reqActiveBivyStick

        // Only command messages are counted, so only they take part in the buffer-info comparison
        // in the notify handler.
        if (isCommandMessage) {
            pendingOutgoingMessages++
        }
        return command
    }

    // Wraps the command data in a frame: 0x96 marker, little-endian data size, then the data
    private fun createWriteCommandItem(
        totalDataSize: Int,
        commandData: ByteArray,
        isSosMessage: Boolean? = null,
        isSosInit: Boolean? = null,
        isCommandMessage: Boolean? = null,
        reqActiveBivyStick: Boolean? = null
    ): CommandItem {
        // The buffer holds the 3-byte header plus totalDataSize bytes, so commandData longer than
        // totalDataSize makes put throw BufferOverflowException. Flags left null keep
        // WriteCommand's own defaults.
        val outboundBuffer = ByteBuffer.allocate(totalDataSize + 3)
        outboundBuffer.order(ByteOrder.LITTLE_ENDIAN)
        outboundBuffer.put(0x96.toByte())
        outboundBuffer.putShort(totalDataSize.toShort())
        outboundBuffer.put(commandData)
        val command = WriteCommand()
        command.isWriteCommand = true
        command.command = outboundBuffer.array()
        if (isSosMessage != null) {
            command.isSosMessage = isSosMessage
        }
        if (isSosInit != null) {
            command.isSosInit = isSosInit
        }
        if (isCommandMessage != null) {
            command.isCommandMessage = isCommandMessage
        }
        if (reqActiveBivyStick != null) {
            command.requiresActiveBivyStick = reqActiveBivyStick
        }
        Log.d(TAG, "createWriteCommandItem: totalDataSize: ${totalDataSize}, commandData: ${commandData.contentToString()}")
        return command
    }

    /**
     * Builds the same SEND_MESSAGE frame as finalizeCommand from a raw byte array. It leaves
     * pendingOutgoingMessages unchanged and applies only the flags that are non-null.
     */
    private fun createWriteOutboundMessage(
        commandData: ByteArray,
        isSosMessage: Boolean? = null,
        isSosInit: Boolean? = null,
        isCommandMessage: Boolean? = null,
        reqActiveBivyStick: Boolean? = null
    ): WriteCommand {
        val totalDataSize = 3 + commandData.size

        val outboundBuffer = ByteBuffer.allocate(totalDataSize + 6)
        outboundBuffer.order(ByteOrder.LITTLE_ENDIAN)
        outboundBuffer.put(0x96.toByte())
        outboundBuffer.putShort(totalDataSize.toShort())
        outboundBuffer.put(SendMessages.SEND_MESSAGE.value)
        outboundBuffer.putShort(commandData.size.toShort())
        outboundBuffer.put(commandData)

        val command = WriteCommand()
        command.isWriteCommand = true
        command.command = outboundBuffer.array()

        if (isSosMessage != null) {
            command.isSosMessage = isSosMessage
        }

        if (isSosInit != null) {
            command.isSosInit = isSosInit
        }

        if (isCommandMessage != null) {
            command.isCommandMessage = isCommandMessage
        }

        if (reqActiveBivyStick != null) {
            command.requiresActiveBivyStick = reqActiveBivyStick
        }

        return command
    }
}
