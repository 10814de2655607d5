/*
 * Defines the common shape of a Bluetooth device driver built on the Nordic BLE Data type. Callers
 * register event handlers through the setters, and each handler waits in a nullable field until it
 * is replaced. Subclasses must supply characteristic discovery, value handling, reset and the core
 * command factories. Optional commands and characteristic lookups default to null, 0 or a no-op,
 * so a subclass overrides only what its device supports. Commands are returned as CommandItem
 * objects, and finalizeCommand is the only factory that cannot return null.
 */
package com.syrolix.bivy.bluetooth

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID
import no.nordicsemi.android.ble.data.Data

abstract class DeviceBase {
    /**
     * Read-only views of the callback fields below; each returns null until its matching setter,
     * or a direct write to the public field, installs a handler.
     */
    val batteryStatusChangedCallback: ((Int, Int) -> Unit)?
        get() = mBatteryStatusChangedCB
    val batteryVoltageChangedCallback: ((Int) -> Unit)?
        get() = mBatteryVoltageChangedCB
    val chargingStatusChangedCallback: ((Boolean) -> Unit)?
        get() = mChargingStatusChangedCB
    val checkInPressedCallback: (() -> Unit)?
        get() = mCheckInPressedCB
    val firmwareVersionReceivedCallback: (() -> Unit)?
        get() = mFirmwareVersionReceivedCB
    val handleMessageDataCallback: ((ByteArray, Int) -> Unit)?
        get() = mHandleMessageDataCB
    val imeiReceivedCallback: ((String) -> Unit)?
        get() = mImeiReceivedCB
    val locationCallback: ((Long, Float, Float) -> Unit)?
        get() = mLocationCB
    val mailboxCheckTimeChangedCallback: (() -> Unit)?
        get() = mMailboxCheckTimeChangedCB
    val messageQueueSizeCallback: ((Int) -> Unit)?
        get() = mMessageQueueSizeCB
    val messageReceivedCallback: (() -> Unit)?
        get() = mMessageReceivedCB
    val messageSentCallback: ((Boolean) -> Unit)?
        get() = mMessageSentCB
    val modemPowerStateChangedCallback: ((Int) -> Unit)?
        get() = mModemPowerStateChangedCB
    val receivedDebugCallback: ((ByteArray) -> Unit)?
        get() = mReceiveDebugCB
    /**
     * Forces the Java getter name to use upper-case SOS so it matches setSOSStateChangedCallback;
     * without it Java would see getSosStateChangedCallback.
     */
    @get:JvmName("getSOSStateChangedCallback")
    val sosStateChangedCallback: ((Int) -> Unit)?
        get() = mSOSStateChangedCB
    val signalStrengthChangedCallback: ((Int) -> Unit)?
        get() = mSignalStrengthChangedCB
    val trackingStateChangedCallback: ((Int) -> Unit)?
        get() = mTrackingStateChangedCB

    /**
     * Setters are plain functions because the properties above are val, and the JvmName keeps the
     * Java name the same as the Kotlin one. A later call replaces the earlier handler, so only one
     * listener per event is kept.
     */
    @JvmName("setBatteryStatusChangedCallback")
    fun setBatteryStatusChangedCallback(value: (Int, Int) -> Unit) {
        mBatteryStatusChangedCB = value
    }
    @JvmName("setBatteryVoltageChangedCallback")
    fun setBatteryVoltageChangedCallback(value: (Int) -> Unit) {
        mBatteryVoltageChangedCB = value
    }

    @JvmName("setChargingStatusChangedCallback")
    fun setChargingStatusChangedCallback(value: (Boolean) -> Unit) {
        mChargingStatusChangedCB = value
    }

    @JvmName("setCheckInPressedCallback")
    fun setCheckInPressedCallback(value: () -> Unit) {
        mCheckInPressedCB = value
    }

    @JvmName("setFirmwareVersionReceivedCallback")
    fun setFirmwareVersionReceivedCallback(value: () -> Unit) {
        mFirmwareVersionReceivedCB = value
    }

    @JvmName("setHandleMessageDataCallback")
    fun setHandleMessageDataCallback(value: (ByteArray, Int) -> Unit) {
        mHandleMessageDataCB = value
    }

    @JvmName("setImeiReceivedCallback")
    fun setImeiReceivedCallback(value: (String) -> Unit) {
        mImeiReceivedCB = value
    }

    @JvmName("setLocationCallback")
    fun setLocationCallback(value: (Long, Float, Float) -> Unit) {
        mLocationCB = value
    }

    @JvmName("setMailboxCheckTimeChangedCallback")
    fun setMailboxCheckTimeChangedCallback(value: () -> Unit) {
        mMailboxCheckTimeChangedCB = value
    }

    @JvmName("setMessageQueueSizeCallback")
    fun setMessageQueueSizeCallback(value: (Int) -> Unit) {
        mMessageQueueSizeCB = value
    }

    @JvmName("setMessageReceivedCallback")
    fun setMessageReceivedCallback(value: () -> Unit) {
        mMessageReceivedCB = value
    }

    @JvmName("setMessageSentCallback")
    fun setMessageSentCallback(value: (Boolean) -> Unit) {
        mMessageSentCB = value
    }

    @JvmName("setModemPowerStateChangedCallback")
    fun setModemPowerStateChangedCallback(value: (Int) -> Unit) {
        mModemPowerStateChangedCB = value
    }

    @JvmName("setReceivedDebugCallback")
    fun setReceivedDebugCallback(value: (ByteArray) -> Unit) {
        mReceiveDebugCB = value
    }

    @JvmName("setSOSStateChangedCallback")
    fun setSOSStateChangedCallback(value: (Int) -> Unit) {
        mSOSStateChangedCB = value
    }

    @JvmName("setSignalStrengthChangedCallback")
    fun setSignalStrengthChangedCallback(value: (Int) -> Unit) {
        mSignalStrengthChangedCB = value
    }

    @JvmName("setTrackingStateChangedCallback")
    fun setTrackingStateChangedCallback(value: (Int) -> Unit) {
        mTrackingStateChangedCB = value
    }

    /**
     * Backing slots for every callback. They are public vars, so they can also be set or cleared
     * to null directly, and every invocation must allow for null.
     */
    var mBatteryStatusChangedCB: ((Int, Int) -> Unit)? = null
    var mBatteryVoltageChangedCB: ((Int) -> Unit)? = null
    var mChargingStatusChangedCB: ((Boolean) -> Unit)? = null
    var mCheckInPressedCB: (() -> Unit)? = null
    var mFirmwareVersionReceivedCB: (() -> Unit)? = null
    var mHandleMessageDataCB: ((ByteArray, Int) -> Unit)? = null
    var mImeiReceivedCB: ((String) -> Unit)? = null
    var mLocationCB: ((Long, Float, Float) -> Unit)? = null
    var mMailboxCheckTimeChangedCB: (() -> Unit)? = null
    var mMessageQueueSizeCB: ((Int) -> Unit)? = null
    var mMessageReceivedCB: (() -> Unit)? = null
    var mMessageSentCB: ((Boolean) -> Unit)? = null
    var mModemPowerStateChangedCB: ((Int) -> Unit)? = null
    var mReceiveDebugCB: ((ByteArray) -> Unit)? = null
    var mSOSStateChangedCB: ((Int) -> Unit)? = null
    var mSignalStrengthChangedCB: ((Int) -> Unit)? = null
    var mTrackingStateChangedCB: ((Int) -> Unit)? = null

    /**
     * Every concrete device must implement the abstract members that follow, because they have no
     * default.
     */
    abstract fun characteristicsFound(): Boolean
    abstract fun createCommandCheckMessagesWaitingToBeSent(): CommandItem?
    abstract fun createCommandGetBatteryStatus(): CommandItem?
    abstract fun createCommandGetFirmwareVersion(): CommandItem?
    abstract fun createCommandGetIMEINumber(): CommandItem?
    abstract fun createCommandGetMessagesWaitingToBeRetrieved(): CommandItem?
    abstract fun createCommandGetSignalStrength(): CommandItem?
    abstract fun finalizeCommand(message: OutboundMessage, isSosMessage: Boolean, isSosInit: Boolean, isCommandMessage: Boolean, reqActiveBivyStick: Boolean): CommandItem
    abstract fun getSosPhoneNumber(): String
    abstract fun handleCharacteristicDiscovered(characteristic: BluetoothGattCharacteristic)
    abstract fun handleCharacteristicValueUpdated(data: Data, characteristicUUID: UUID?)
    abstract fun reset()

    /**
     * The default yields 0, not null; a null result can only come from an override.
     */
    open fun handleCharacteristicChangedBSV1(data: Data): Int? {
        return 0
    }

    open fun handleCharacteristicChangedBSV2(data: Data, characteristicUUID: UUID) {}

    /**
     * Optional commands default to null. A caller that receives null has no command to queue for
     * this device.
     */
    open fun createCommandActivateSOS(active: Boolean): CommandItem? {
        return null
    }
    open fun createCommandCalibrateVoltage(): CommandItem? {
        return null
    }
    open fun createCommandChargePortInfo(): CommandItem? {
        return null
    }
    open fun createCommandGetModemPowerStatus(): CommandItem? {
        return null
    }
    open fun createCommandReset(): CommandItem? {
        return null
    }
    open fun createCommandResetQueue(): CommandItem? {
        return null
    }
    open fun createCommandSecondFirmwareVersion(): CommandItem? {
        return null
    }
    open fun createCommandSetTrackingInterval(minutes: Short): CommandItem? {
        return null
    }
    open fun createCommandTurnModemOff(): CommandItem? {
        return null
    }
    open fun createCommandTurnModemOn(): CommandItem? {
        return null
    }
    open fun createCommandUpdateFirmware(): CommandItem? {
        return null
    }

    /**
     * The default does nothing; only overrides give this hook an effect.
     */
    open fun debugCustomTest() {

    }

    /**
     * The characteristic getters default to null, so callers must check the result before reading
     * or writing through it.
     */
    open fun getResponseCharacteristicBSV1(): BluetoothGattCharacteristic? {
        return null
    }

    open fun getIncomingMessagesCharacteristicBSV1(): BluetoothGattCharacteristic? {
        return null
    }

    open fun getCustomWriteCharacteristic(): BluetoothGattCharacteristic? {
        return null
    }

    open fun getNotifyMeCharacteristicBSV2(): BluetoothGattCharacteristic? {
        return null
    }

    open fun getFirmwareVersionCharacteristicBSV2(): BluetoothGattCharacteristic? {
        return null
    }

    open fun getBatteryLevelCharacteristicBSV2(): BluetoothGattCharacteristic? {
        return null
    }

    open fun getManufacturerCharacteristicBSV2(): BluetoothGattCharacteristic? {
        return null
    }

    open fun getModelNumberCharacteristicBSV2(): BluetoothGattCharacteristic? {
        return null
    }

    /**
     * Reports 0 unless a subclass overrides it.
     */
    open fun getVersion(): Int {
        return 0
    }

    /**
     * The default discards the value; only overrides store firmware version parts.
     */
    open fun setFirmwareVersion(part: Int, value: String) {

    }

    /**
     * Packs bytes least significant first into an Int, and only four bytes fit. For example,
     * [0x34, 0x12] gives 0x34 or (0x12 shl 8) = 0x1234 = 4660, and an empty array gives 0.
     */
    fun littleEndianConversion(bytes: ByteArray): Int {
        var result = 0
        for (i in bytes.indices) {
            // The and 0xFF removes sign extension, so byte 0xFF adds 255 rather than -1. Because 8
            // * i binds tighter than shl, byte i lands at bit 8i.
            result = result or ((bytes[i].toInt() and 0xFF) shl 8 * i)
        }
        return result
    }
}
