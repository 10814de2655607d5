/*
 * Speaks the first-generation stick's text protocol over BLE. Each request is a short ASCII code,
 * sometimes with "=args", followed by one zero byte and wrapped in a WriteCommand.
 * handleCharacteristicDiscovered stores the command, incoming-message and response
 * characteristics; characteristicsFound becomes true only once all three are present, and reset
 * clears them. A notification on the incoming characteristic is handled by
 * handleCharacteristicChangedBSV1, which issues a read of the response characteristic.
 * handleCharacteristicValueUpdated splits the reply into code and arguments and sends it to the
 * handlers. Those handlers update BivyStickDeviceData, fire the DeviceBase callbacks, inform
 * BivyStickModemManager and write messages and weather to Realm.
 */
package com.syrolix.bivy.bluetooth.bivystickv1

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Base64
import android.util.Log
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickDeviceData
import com.syrolix.bivy.bluetooth.BivyStickListeners
import com.syrolix.bivy.bluetooth.BivyStickState
import com.syrolix.bivy.bluetooth.BlueToothConnection
import com.syrolix.bivy.bluetooth.CommandItem
import com.syrolix.bivy.bluetooth.DeviceBase
import com.syrolix.bivy.bluetooth.OutboundMessage
import com.syrolix.bivy.bluetooth.ReadCommand
import com.syrolix.bivy.bluetooth.WriteCommand
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.ModemMode
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.ModemStatus
import com.syrolix.bivy.bluetooth.managers.BivyStickDebugManager
import com.syrolix.bivy.bluetooth.managers.BivyStickMessageManager
import com.syrolix.bivy.bluetooth.managers.BivyStickRegisterManager
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager
import com.syrolix.bivy.bluetooth.messages.BivyStickMessageHandler
import com.syrolix.bivy.helper.RealmHelper
import com.syrolix.bivy.helper.WeatherManager
import com.syrolix.bivy.model.Message
import com.syrolix.bivy.model.WeatherHour
import com.syrolix.bivy.model.WeatherStickPacket
import io.realm.Realm
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Date
import java.util.UUID
import no.nordicsemi.android.ble.data.Data
import splitties.init.appCtx

/******************************************************
Commands
 ******************************************************/

//Requests
const val COMMAND_INCOMING_WEATHER     = "04"
/**
 * handleCharacteristicValueUpdated matches these codes against the text before '=' in a reply. The
 * builders below send the same codes as ASCII.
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
 * These are matched with contains() before any '=' parsing. A reply that holds the message or
 * mailbox string stops there and never reaches the command dispatch.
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
/**
 * handleSms sends messages from any of these three numbers to handleSosResponse instead of the
 * normal message store. The final number also clears the SOS state first.
 */
const val SOS_RESPONSE_TICKET_NUMBER = "9999999990"
const val SOS_RESPONSE_MESSAGE_NUMBER = "9999999998"
const val SOS_RESPONSE_FINAL_NUMBER = "9999999995"

/*******************************************
 Convenience functions for converting certain types
 ********************************************/
fun String.toASCIIByteArray() : ByteArray {
    // The JDK encoder replaces characters outside US-ASCII with '?' instead of throwing.
    return this.toByteArray(charset("US-ASCII"))
}
fun ByteArray.toASCIIString() : String {
    // Bytes of 0x80 and above decode to the replacement character instead of throwing.
    return String(this, charset("US-ASCII"))
}

object BivystickV1 : DeviceBase() {
    /**
     * Reads field 1 of the voltage and temperature arguments. A non-numeric field is logged and
     * leaves the stored level untouched. Example: args "25,4000,3900" gives 4000, which
     * updateBatteryLevel maps to level 4.
     */
    private fun handleBatteryLevel(args: String) {
        val index = 1
        val batteryValueString: String = getCommandArgument(args, index, false)
        val batteryLevel: Int = try {
            batteryValueString.toInt()
        } catch (e: Exception) {
            Log.e(TAG, "handleBatteryLevel error parsing battery value $e")
            return
        }
        Log.v(TAG, "batteryLevel is $batteryLevel")
        updateBatteryLevel(batteryLevel)
    }

    /**
     * Parses field 0 as the number of messages still queued on the stick for sending. The caller
     * passes the result to BivyStickModemManager.handleMessagesInQueue.
     */
    private fun handleMessageQueue(args: String): Int {
        Log.v(TAG, "handleMessageQueue args=$args")
        val index = 0
        val numPendingValue = getCommandArgument(args, index, false)
        val numPending: Int = try {
            numPendingValue.toInt()
        } catch (e: Exception) {
            Log.e(TAG, "#handleMessageQueue: error: ${e.message}")
            -1
        }
        // A count of zero fires the send callback with false. An unparseable count becomes -1: it
        // does not fire the callback, and handleMessagesInQueue treats it like an empty queue,
        // clearing both its queued and check-in-progress flags.
        if (numPending == 0 && messageSentCallback != null) {
            messageSentCallback?.invoke(false)
        }
        return numPending
    }

    private fun handleModemPower(args: String) {
        Log.v(TAG, "handleModemPower args=$args")
        val index = 0
        // Only "1" and "0" are acted on; any other value leaves the callback uncalled.
        val state = getCommandArgument(args, index, false)
        // Process Modem power status
        if (state == "1") {
            if (modemPowerStateChangedCallback != null) {
                modemPowerStateChangedCallback?.invoke(ModemStatus.ON.value)
            }
        } else if (state == "0") {
            if (modemPowerStateChangedCallback != null) {
                modemPowerStateChangedCallback?.invoke(ModemStatus.OFF.value)
            }
        }
    }

    private fun handleSignalStrength(args: String) {
        Log.v(TAG, "handleSignalStrength args=$args")
        val index = 0
        // The value is stored in BivyStickDeviceData before the callback fires. A parse failure
        // returns before either happens.
        val signalStrengthValue = getCommandArgument(args, index, false)
        val signalStrength: Int = try {
            signalStrengthValue.toInt()
        } catch (e: Exception) {
            Log.e(TAG, "handleSignalStrength error parsing value $e")
            return
        }
        Log.v(TAG, "signalStrength is $signalStrength")
        BivyStickDeviceData.signalStrength = signalStrength
        if (signalStrengthChangedCallback != null) {
            signalStrengthChangedCallback?.invoke(signalStrength)
        }
    }

    /**
     * Handles two reply shapes. A single field is a count of messages waiting on the stick. Four
     * or more fields form one received message, which goes either to the SOS thread or to the
     * normal message store.
     */
    private fun handleSms(args: String) {
        Log.v(TAG, "handleSms args=$args")
        // This is called before any parsing, so even a bare count reply counts as activity. The
        // modem manager refreshes its last-check time, moves CHECKING to RESTING or ON_CHECKING to
        // ON, and asks for the outgoing queue.
        BivyStickModemManager.handleMessageReceived()

        val numArgs = getCommandNumberArguments(args)
        if (numArgs == 1) {
            val numPendingValue = getCommandArgument(args, 0, false)
            var numPending = -1
            try {
                numPending = numPendingValue.toInt()
            } catch (e: Exception) {
                Log.e(TAG, "#handleSms: error: ${e.message}")
            }
            Log.v(TAG, "handleSms num pending=$numPending")
            // Only a positive count requests retrieval. Zero, or -1 from a parse failure, ends
            // here.
            if (numPending > 0) {
                BivyStickBleManager.getMessageWaitingToBeRetrieved()
            }
        } else {
            // User args: time, packet, number, payload
            val timeValue = getCommandArgument(args, 0, false)
            // Fields are time (0), number (2) and payload (3 to the end, commas kept); field 1 is
            // not read. Example: "100,1,42,a,b" gives time 100, number "42" and payload "a,b".
            val time = timeValue.toLong()
            val index = 2
            val number = getCommandArgument(args, index, false)
            val packetIndex = 3
            var decodedPacket = getCommandArgument(args, packetIndex, true)
            Log.v(TAG, "handleSms time=$time number=$number message=$decodedPacket")

            // handle global rescue SOS interruption
            if (receivedMessageMatchesSosFinal(number)) {
                AppSettings.setBooleanValue(appCtx, "BIVY_STICK_SOS_IS_CANCELLING", false)
                BivyStickSosManager.setSosState(BivyStickState.SOS_STATE_NONE, appCtx)
                BivyStickModemManager.setModemMode(ModemMode.BATTERY_SAVER)
                Log.e(TAG, "mListeneres onSOSChanged not UI thread")
                BivyStickListeners.notifySosChanged()
                Log.e(TAG, "got here")
                decodedPacket = "Global Rescue SOS Finished"
            }

            // handle messages from the global rescue SOS numbers
            if (matchesAnySosResponseNumber(number)) {
                // Each branch opens its own Realm, and use() closes it when the handler returns.
                // So neither handler can hold on to the realm after the call.
                AppRealm.freshRealm().use { realm ->
                    handleSosResponse(appCtx, realm, time, number, decodedPacket)
                }
            } else {
                AppRealm.freshRealm().use { realm ->
                    BivyStickMessageManager.handleMessageReceived(appCtx, realm, time, number, decodedPacket)
                }
            }
            // Listeners are notified for both SOS and normal messages, after the Realm has been
            // closed.
            BivyStickListeners.notifyQueuedMessageStateChanged()
        }
    }

    private fun handleVoltage(args: String) {
        Log.v(TAG, "handleVoltage args=$args")
        // Reads field 2 of the same arguments that handleBatteryLevel reads. The callback gets the
        // raw number, and the stored value is that number minus 3000: 3900 gives 3900 to the
        // callback and stores 900.0. A parse failure returns before either.
        val index = 2
        val voltageValue = getCommandArgument(args, index, false)
        var voltage: Int
        try {
            voltage = voltageValue.toInt()
        } catch (e: Exception) {
            Log.e(TAG, "handleVoltage error parsing voltage value $e")
            return
        }
        if (batteryVoltageChangedCallback != null) {
            batteryVoltageChangedCallback?.invoke(voltage)
        }
        // stored voltage is offset by 3000 from the reported value
        voltage -= 3000
        BivyStickDeviceData.voltage = voltage.toFloat()
        Log.v(TAG, "Voltage is $voltage")
    }

    private fun handleWeather(args: String) {
        Log.v(TAG, "handleWeather args=$args")
        val numArgs = getCommandNumberArguments(args)
        // Like handleSms, this marks modem activity before checking the argument count, so a
        // malformed weather reply still refreshes the mailbox time.
        BivyStickModemManager.handleMessageReceived()
        val packet = 3
        // Exactly four comma-separated fields are accepted: time, type, packet number and Base64
        // payload.
        if (numArgs == 4) {
            AppRealm.freshRealm().use { realm ->
                val timeString = getCommandArgument(args, 0, false)
                val time = timeString.toLong()
                val index = 1
                val weatherTypeString = getCommandArgument(args, index, false)
                val weatherType = weatherTypeString.toInt()
                val packetNumberString = getCommandArgument(args, 2, false)
                val packetNumber = packetNumberString.toInt()
                val decodedPacket = getCommandArgument(args, packet, true)
                Log.v(TAG, "handleWeather time=$time packetnum=$packetNumber type=$weatherType encodedPayload=$decodedPacket")
                val weatherStickPacket = WeatherStickPacket()
                val firstWeatherHour = WeatherHour.getFirst(realm)
                // Stored hour times are divided by 1000 before the compare, while the packet time
                // is used as is. The packet is decoded only when no hour is stored or the packet
                // is newer. Either way, the packet is saved below.
                if (firstWeatherHour == null || firstWeatherHour.time / 1000 < time) {
                    // Type 1 is complete in one packet and is decoded on its own.
                    if (weatherType == 1) {
                        Log.v(TAG, "basic weather packet received")
                        val buffer = ByteBuffer.wrap(Base64.decode(decodedPacket, Base64.DEFAULT))
                        WeatherManager.getInstance(appCtx).decodeAndSaveStickData(time, weatherType, buffer)
                    } else {
                        Log.v(TAG, "premium weather packet received")
                        // Other types come in two packets that share a time. The first finds no
                        // stored packet, so it is only saved below. The second is appended after
                        // the stored packet's bytes: 90 stored bytes plus 60 new ones give a
                        // 150-byte buffer, stored part first.
                        val previousPacket = realm.where(WeatherStickPacket::class.java).equalTo("time", time).findFirst()
                        if (previousPacket != null) {
                            WeatherStickPacket.saveObjectInRealm(realm, previousPacket)
                            // copy encoded weather data
                            val part1 = Base64.decode(previousPacket.encodedString, Base64.DEFAULT)
                            val part2 = Base64.decode(decodedPacket, Base64.DEFAULT)
                            val combined = ByteArray(part1!!.size + part2!!.size)
                            System.arraycopy(part1, 0, combined, 0, part1.size)
                            System.arraycopy(part2, 0, combined, part1.size, part2.size)
                            val buffer = ByteBuffer.wrap(combined)
                            WeatherManager.getInstance(appCtx).decodeAndSaveStickData(time, weatherType, buffer)
                        }
                    }
                }

                // Store data in Realm
                weatherStickPacket.time = time
                weatherStickPacket.type = weatherType
                weatherStickPacket.encodedString = decodedPacket
                WeatherStickPacket.saveObjectInRealm(realm, weatherStickPacket)
            }
        } else {
            Log.e(TAG, "unexpected number of arguments: $args")
        }
    }

    /**
     * All three SOS reply senders share handleSosResponse. SOS_SEND_MESSAGE_NUMBER is not one of
     * them, so it goes to the normal store.
     */
    private fun matchesAnySosResponseNumber(number: String): Boolean {
        return SOS_RESPONSE_MESSAGE_NUMBER == number
                || SOS_RESPONSE_TICKET_NUMBER == number
                || SOS_RESPONSE_FINAL_NUMBER == number
    }

    private fun receivedMessageMatchesSosFinal(number: String): Boolean {
        return SOS_RESPONSE_FINAL_NUMBER == number
    }

    /**
     * True only after handleCharacteristicDiscovered has matched all three UUIDs. reset sets it
     * back to false.
     */
    override fun characteristicsFound(): Boolean {
        return responseCharDiscovered && writeCharDiscovered && incomingMessageCharDiscovered
    }

    private fun toASCIIByteArray(string: String) = string.toASCIIByteArray()

    /**
     * Builds the same bytes as COMMAND_RESET_VOLTAGE_PLACEHOLDER, whose value is also "35": the
     * two ASCII characters, then a zero byte.
     */
    override fun createCommandCalibrateVoltage(): CommandItem {
        var command = toASCIIByteArray("35")
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    /**
     * Every builder below has this form: the ASCII code, then one zero byte. For example, "05"
     * becomes 0x30 0x35 0x00. The reply comes back under the same code in
     * handleCharacteristicValueUpdated.
     */
    override fun createCommandCheckMessagesWaitingToBeSent(): CommandItem {
        var command = toASCIIByteArray(COMMAND_MESSAGE_QUEUE)
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandGetBatteryStatus(): CommandItem {
        var command = toASCIIByteArray(COMMAND_VOLTAGE_AND_TEMP)
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandGetFirmwareVersion(): CommandItem {
        var command = toASCIIByteArray(COMMAND_FIRMWARE_VERSION)
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandGetIMEINumber(): CommandItem {
        var command = toASCIIByteArray(COMMAND_IMEI_NUMBER)
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandGetMessagesWaitingToBeRetrieved(): CommandItem {
        var command = toASCIIByteArray(COMMAND_INCOMING_MSG)
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandGetModemPowerStatus(): CommandItem {
        // This is the query form of the modem power code. Its reply argument, 1 or 0, is read by
        // handleModemPower.
        var command = toASCIIByteArray("18=?")
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandGetSignalStrength(): CommandItem {
        var command = toASCIIByteArray(COMMAND_SIGNAL_STRENGTH)
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandReset(): CommandItem {
        var command = toASCIIByteArray(COMMAND_RESET)
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandResetQueue(): CommandItem {
        var command = toASCIIByteArray(COMMAND_QUEUE_RESET)
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandSecondFirmwareVersion(): CommandItem {
        var command = toASCIIByteArray(COMMAND_SECOND_FIRMWARE_VERSION)
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandTurnModemOff(): CommandItem {
        // These are the set forms of the modem power code: 0 turns the modem off and 1 turns it
        // on.
        var command = toASCIIByteArray("18=0")
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandTurnModemOn(): CommandItem {
        var command = toASCIIByteArray("18=1")
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    override fun createCommandUpdateFirmware(): CommandItem {
        var command = toASCIIByteArray(COMMAND_UPDATE_FIRMWARE)
        command = command + 0.toByte()
        return WriteCommand(command)
    }

    /**
     * Builds the text "01=<seconds>,1,0,<Base64 of data>" plus a zero byte. The time is whole
     * epoch seconds taken when the call is made. data must not be null, because the !! on it
     * throws before anything is built.
     */
    private fun createHeadgateNetworkCommand(message: OutboundMessage, isSosMessage: Boolean = false, isSosInit: Boolean = false, isCommandMessage: Boolean = false, reqActiveBivyStick: Boolean = false): CommandItem {
        // 13 + size is only the starting capacity; StringBuilder grows as needed, so a longer
        // Base64 payload still fits.
        val sb = StringBuilder(13 + message.data!!.size)
                .append("01=")
                .append(Date().time / 1000)
                .append(",1,0,")
                .append(Base64.encodeToString(message.data, Base64.DEFAULT))
        // trim() removes the line break that Base64.DEFAULT appends to its output.
        var command = toASCIIByteArray(sb.toString().trim())
        command = command + 0.toByte()
        Log.d(TAG, "#createHeadgateNetworkCommand: command as bytearray: " + Arrays.toString(command))
        return WriteCommand(command, isSosMessage = isSosMessage, isSosInit = isSosInit, isCommandMessage = isCommandMessage, requiresActiveBivyStick = reqActiveBivyStick)
    }

    /**
     * Returns field number index of a comma-separated string. If there are fewer fields, it
     * returns the last one. Examples for "a,b,c": index 1 gives "b", index 5 gives "c", and index
     * 1 with ignoreEnd gives "b,c". An empty string gives "" for any index.
     */
    private fun getCommandArgument(command: String, index: Int, ignoreEnd: Boolean): String {
        var startIndex = -1
        var i = 0
        while (i < index) {
            val nextIndex = command.indexOf(",", startIndex + 1)
            if (nextIndex == -1) {
                break
            }
            i++
            startIndex = nextIndex
        }
        var endIndex = command.length
        if (!ignoreEnd) {
            endIndex = command.indexOf(",", startIndex + 1)
            if (endIndex == -1) {
                endIndex = command.length
            }
        }
        return command.substring(startIndex + 1, endIndex)
    }

    /**
     * Counts commas plus one. So "a,,b" has 3 fields, a string with no comma has 1, and null or
     * empty has 0.
     */
    private fun getCommandNumberArguments(command: String?): Int {
        if (command == null || command.isEmpty()) {
            return 0
        }
        var count = 1
        for (i in 0 until command.length) {
            if (command[i] == ',') count++
        }
        return count
    }

    /**
     * Builds exactly the same text as createHeadgateNetworkCommand and passes all four flags into
     * the WriteCommand.
     */
    override fun finalizeCommand(message: OutboundMessage, isSosMessage: Boolean, isSosInit: Boolean, isCommandMessage: Boolean, reqActiveBivyStick: Boolean): CommandItem {
        val sb = StringBuilder(13 + message.data!!.size)
                .append("01=")
                .append(Date().time / 1000)
                .append(",1,0,")
                .append(Base64.encodeToString(message.data, Base64.DEFAULT))
        var command = toASCIIByteArray(sb.toString().trim())
        command = command + 0.toByte()
        Log.d(TAG, "#createHeadgateNetworkCommand: command as bytearray: " + Arrays.toString(command))
        return WriteCommand(command, isSosMessage = isSosMessage, isSosInit = isSosInit, isCommandMessage = isCommandMessage, requiresActiveBivyStick = reqActiveBivyStick)
    }

    override fun getCustomWriteCharacteristic(): BluetoothGattCharacteristic? {
        return writeCharacteristic
    }

    override fun getIncomingMessagesCharacteristicBSV1(): BluetoothGattCharacteristic? {
        return incomingMessagesCharacteristic
    }

    override fun getResponseCharacteristicBSV1(): BluetoothGattCharacteristic? {
        return responseCharacteristic
    }

    /**
     * Reads a notification on the incoming-message characteristic. The bytes are decoded as UTF-8
     * and zero bytes are stripped. The result is the pending count, or null when the value is
     * missing, since the !! throws inside the try.
     */
    override fun handleCharacteristicChangedBSV1(data: Data): Int? {
        Log.d(TAG, "onCharacteristicChanged")
        val value = data.value
        val valueString: String? = try {
            String(value!!, Charsets.UTF_8).replace("\u0000", "")
        } catch (e: Exception) {
            Log.e(TAG, "onCharacteristicChanged#error: ${e.message}")
            null
        }
        Log.v(TAG, "onCharacteristicChanged with value $valueString")
        if (valueString == null) {
            Log.v(TAG, "onCharacteristicChanged null valueString")
            return null
        }
        BivyStickDebugManager.logMessage(valueString)
        var messagesPending = 0
        // Only the exact text "00" skips the read. "03" returns 3 and issues the read. Non-numeric
        // text, or "0", returns 0 but still issues the read.
        if (valueString != "00") {
            try {
                messagesPending = valueString.toInt()
            } catch (e: Exception) {
                Log.d(TAG, "#handleCharacteristicChanged: Error: ${e.message}")
            }
            // The field is copied to a local so the null check and the ReadCommand use the same
            // reference, even if reset runs in between.
            val currentResponseCharacteristic = responseCharacteristic
            if (currentResponseCharacteristic != null) {
                val readCommand = ReadCommand(currentResponseCharacteristic)
                BlueToothConnection.sendReadCommand(readCommand)
            }
        }
        Log.d(TAG, "#handleCharacteristicChanged: pending messages: $messagesPending")
        return messagesPending
    }

    /**
     * Each characteristic is stored with its flag; a UUID that matches none of the three is
     * ignored. Notifications are not enabled here, despite the log text.
     */
    override fun handleCharacteristicDiscovered(characteristic: BluetoothGattCharacteristic) {
        Log.d(TAG, "handleCharacteristicDiscovered")
        if (UUID_CHARACTERISTIC_COMMAND == characteristic.uuid) {
            Log.v(TAG, "command characteristic")
            writeCharacteristic = characteristic
            writeCharDiscovered = true
        } else if (UUID_CHARACTERISTIC_INCOMING_MESSAGE == characteristic.uuid) {
            Log.v(TAG, "message characteristic, enabling notifications")
            incomingMessagesCharacteristic = characteristic
            incomingMessageCharDiscovered = true
        } else if (UUID_CHARACTERISTIC_RESPONSE == characteristic.uuid) {
            Log.v(TAG, "response characteristic")
            responseCharacteristic = characteristic
            responseCharDiscovered = true
        }
    }

    /**
     * Parses a reply read from the response characteristic. Success strings are checked first,
     * then version text without '=', then "code=args" replies, which are dispatched by code.
     */
    override fun handleCharacteristicValueUpdated(data: Data, characteristicUUID: UUID?) {
        Log.d(TAG, "handleCharacteristicValueUpdated data: " + data.value)
        Log.v(TAG, "handleDeviceResponse: " + Arrays.toString(data.value!!))
        val responseText = data.getStringValue(0)
        if (responseText == null) return
        BivyStickDebugManager.logResponse(responseText)
        // Process standard messages
        if (responseText.contains(RESPONSE_MESSAGE_SUCCESS_CONTAINS)) {
            if (messageSentCallback != null) {
                messageSentCallback?.invoke(true)
            }
            Log.v(TAG, "handleDeviceResponse:RESPONSE_MESSAGE_SUCCESS_CONTAINS")
            return
        }
        if (responseText.contains(RESPONSE_MAILBOX_SUCCESS_CONTAINS)) {
            Log.v(TAG, "handleDeviceResponse:RESPONSE_MAILBOX_SUCCESS_CONTAINS")
            return
        }

        // responses are CMD=ARGS, or a plain string for the version
        val pos = responseText.indexOf("=")
        // A reply without '=' is used only when it contains "V2"; then only the callback fires,
        // and nothing is stored.
        if (pos == -1) {
            when {
                responseText.contains("V2") -> {
                    //this is a firmware version copy
                    if (firmwareVersionReceivedCallback != null) {
                        firmwareVersionReceivedCallback?.invoke()
                    }
                }
            }
            return
        }
        val command = responseText.substring(0, pos)
        // The final character of the reply is dropped from args. For "11=3X" the code is "11" and
        // args is "3".
        val args = responseText.substring(pos + 1, responseText.length - 1)
        Log.v(TAG, "handleDeviceResponse commmand=$command args=$args")
        // Codes not listed here are logged and ignored.
        when (command) {
            COMMAND_IMEI_NUMBER -> {
                Log.d(TAG, "#handleDeviceResponse: COMMAND_IMEI_NUMBER")
                BivyStickDeviceData.serialNumber.postValue(args)
                BivyStickRegisterManager.registerBivyStick(args)
            }

            COMMAND_MODEM_POWER -> {
                Log.d(TAG, "#handleDeviceResponse: COMMAND_MODEM_POWER")
                handleModemPower(args)
            }

            COMMAND_VOLTAGE_AND_TEMP -> {
                // Both handlers read the same args from different fields: voltage from field 2 and
                // battery from field 1.
                Log.d(TAG, "#handleDeviceResponse: COMMAND_VOLTAGE_AND_TEMP")
                handleVoltage(args)
                handleBatteryLevel(args)
            }

            COMMAND_INCOMING_MSG -> {
                Log.d(TAG, "#handleDeviceResponse: COMMAND_INCOMING_MSG")
                handleSms(args)
            }

            COMMAND_INCOMING_WEATHER -> {
                Log.d(TAG, "#handleDeviceResponse: COMMAND_INCOMING_WEATHER")
                handleWeather(args)
            }

            COMMAND_MESSAGE_QUEUE -> {
                Log.d(TAG, "#handleDeviceResponse: COMMAND_MESSAGE_QUEUE")
                val numMessages = handleMessageQueue(args)
                BivyStickModemManager.handleMessagesInQueue(numMessages)
            }

            COMMAND_FIRMWARE_VERSION -> {
                // Each firmware reply fills one half of the stored "first_second" version before
                // the callback fires.
                Log.d(TAG, "#handleDeviceResponse: COMMAND_FIRMWARE_VERSION")
                setFirmwareVersion(0, args)
                if (firmwareVersionReceivedCallback != null) {
                    firmwareVersionReceivedCallback?.invoke()
                }
            }

            COMMAND_SECOND_FIRMWARE_VERSION -> {
                Log.d(TAG, "#handleDeviceResponse: COMMAND_SECOND_FIRMWARE_VERSION")
                setFirmwareVersion(1, args)
                if (firmwareVersionReceivedCallback != null) {
                    firmwareVersionReceivedCallback?.invoke()
                }
            }

            COMMAND_SIGNAL_STRENGTH -> {
                Log.d(TAG, "#handleDeviceResponse: COMMAND_SIGNAL_STRENGTH")
                handleSignalStrength(args)
            }

            // An "01=" reply reaches here only if it does not contain "01Success". Like handleSms,
            // a single field is a pending count. Otherwise field 3 onward is Base64-decoded and
            // passed to the message handler, not to Realm.
            COMMAND_INCOMING_SMS -> {
                Log.d(TAG, "#handleDeviceResponse: COMMAND_INCOMING_SMS")
                BivyStickModemManager.handleMessageReceived()
                if (getCommandNumberArguments(args) == 1) {
                    val numPendingValue = getCommandArgument(args, 0, false)
                    var numPending = -1
                    try {
                        numPending = numPendingValue.toInt()
                    } catch (e: Exception) {
                        Log.e(TAG, "#handleSms: error: ${e.message}")
                    }
                    Log.v(TAG, "handleSms num pending=$numPending")
                    if (numPending > 0) {
                        BivyStickBleManager.getMessageWaitingToBeRetrieved()
                    }
                } else {
                    val decodedData = Base64.decode(getCommandArgument(args, 3, true), Base64.DEFAULT)
                    messageHandler.handleInboundMessageData(decodedData, decodedData.size)
                }
            }
        }
    }

    /**
     * Keeps the version as "first_second", starting from "2.0_2.0" when none is stored. The first
     * character of value is always dropped. Example: with "2.0_2.0", part 0 and "v3.1" give
     * "3.1_2.0".
     */
    override fun setFirmwareVersion(part: Int, value: String) {
        var currentVersion = BivyStickDeviceData.getFirmwareVersionValue()
        if (currentVersion == null) {
            currentVersion = "2.0_2.0"
        }
        if (part == 0) {
            val pieces = currentVersion.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val version1 = value.substring(1, value.length)
            BivyStickDeviceData.setFirmware(version1 + "_" + pieces[1])
        } else if (!value.startsWith("05") && !value.startsWith("06")) {
            val pieces = currentVersion.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val version2 = value.substring(1, value.length)
            BivyStickDeviceData.setFirmware(pieces[0] + "_" + version2)
        }
    }

    override fun getSosPhoneNumber(): String {
        return SOS_SEND_MESSAGE_NUMBER
    }

    override fun getVersion(): Int {
        return 1
    }

    /**
     * Clears all three characteristics and their flags, so characteristicsFound is false until
     * discovery runs again.
     */
    override fun reset() {
        responseCharDiscovered = false
        writeCharDiscovered = false
        incomingMessageCharDiscovered = false
        responseCharacteristic = null
        writeCharacteristic = null
        incomingMessagesCharacteristic = null
    }

    /**
     * Synchronized on this object, so concurrent readings cannot interleave the level write with
     * the callback.
     */
    @Synchronized
    fun updateBatteryLevel(level: Int) {
        // map the raw value to a battery level from 1 to 5
        BivyStickDeviceData.batteryLevel =
                if (level >= 4500) {
                    5
                } else if (level >= 3800) {
                    4
                } else if (level >= 3000) {
                    3
                } else if (level >= 1500) {
                    2
                } else {
                    1
                }
        if (batteryStatusChangedCallback != null) {
            batteryStatusChangedCallback?.invoke(BivyStickDeviceData.batteryLevel, level)
        }
        BivyStickListeners.notifyBatteryStatusChanged()
    }

    /**
     * These fields are written by handleCharacteristicDiscovered and cleared by reset. The
     * builders and handlers above read them.
     */
    private var responseCharacteristic: BluetoothGattCharacteristic? = null
    var responseCharDiscovered: Boolean = false
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    var incomingMessageCharDiscovered: Boolean = false
    var writeCharDiscovered: Boolean = false
    private var incomingMessagesCharacteristic: BluetoothGattCharacteristic? = null
    private val messageHandler = BivyStickMessageHandler
    private val TAG = BivystickV1::class.java.simpleName

    /**
     * Saves an SOS reply as an unread received message in the SOS thread. The contact and thread
     * are looked up or created before the transaction opens. The caller owns the realm and closes
     * it.
     */
    fun handleSosResponse(context: Context, realm: Realm, time: Long, number: String, message: String) {
        val sosContact = BivyStickSosManager.getOrCreateSosContact(realm)
        val sosThread = BivyStickSosManager.getOrCreateSosMessageThread(realm)
        realm.beginTransaction()
        val msg = Message()
        msg.id = RealmHelper.newId()
        msg.status = "received"
        msg.threadId = sosThread!!.id
        msg.isRead = false
        msg.setSender(sosContact)
        msg.isSentThroughStick = true
        // A ticket reply is parsed as an integer, so "00123" is saved as "...Ticket Number: 123".
        // Text that does not parse is saved unchanged.
        if (SOS_RESPONSE_TICKET_NUMBER == number) {
            try {
                msg.text = "Global Rescue SOS initiated.  Ticket Number: " + message.toInt()
            } catch (e: Exception) {
                // just save as is
                msg.text = message
            }
        } else {
            msg.text = message
        }
        // received time is in seconds
        try {
            // The time arrives in seconds and is stored in milliseconds: 100 becomes 100000.
            val timestampMillis = time * 1000
            msg.timestamp = timestampMillis
        } catch (e: Exception) {
        }
        sosThread.messages.add(msg)
        // The notification is created before commitTransaction, using a contact and thread fetched
        // again from the same realm.
        BivyStickMessageManager.createMessageNotification(BivyStickSosManager.getOrCreateSosContact(realm)!!, context, BivyStickSosManager.getOrCreateSosMessageThread(realm)!!.id)
        realm.commitTransaction()
    }

    // Characteristic UUIDs
    private val UUID_CHARACTERISTIC_BUFFER: UUID = UUID.fromString("F000FFF2-0451-4000-B000-000000000000")
    /**
     * Each discovered characteristic's uuid is compared with these constants by equality.
     */
    private val UUID_CHARACTERISTIC_COMMAND: UUID = UUID.fromString("F000FFF1-0451-4000-B000-000000000000")
    private val UUID_CHARACTERISTIC_INCOMING_MESSAGE: UUID = UUID.fromString("F000FFF3-0451-4000-B000-000000000000")
    private val UUID_CHARACTERISTIC_RESPONSE: UUID = UUID.fromString("F000FFF4-0451-4000-B000-000000000000")
}
