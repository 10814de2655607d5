/*
 * Keeps a single BLE link to a BivyStick device on top of the Nordic BleManager. It turns app read
 * and write commands into queued GATT requests and reports link and data events through callbacks
 * the app sets. Connecting starts at the device scanner, which is given this object. During
 * service discovery the GATT callback invokes the device-version callback, and the link is
 * accepted only if deviceBase has been set through setDeviceBase and its characteristicsFound
 * check passes. initializeBivyStickV1 and initializeBivystickV2 enable notifications and then
 * invoke the sync callback. deviceBase and pendingMessages are shared by all these paths, and
 * deviceBase is cleared on disconnect.
 */
package com.syrolix.bivy.bluetooth

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.syrolix.bivy.bluetooth.bivystickv2.BivystickV2

import java.util.Arrays

import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.callback.FailCallback
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.observer.ConnectionObserver

import splitties.init.appCtx

object BlueToothConnection : BleManager(appCtx), ConnectionObserver {
    /**
     * Writes with a payload longer than this many bytes use split(), so the library sends them in
     * pieces. A 45-byte command is split, while a 20-byte one goes out as a single write.
     */
    private const val MAX_WRITE_LENGTH = 20
    private val TAG = BlueToothConnection::class.java.simpleName
    private val scanner = BivyStickDeviceScanner
    /**
     * Null until setDeviceBase is called and set back to null in onDeviceDisconnected.
     * sendWriteCommand dereferences it with !!, so a write needs it set.
     */
    private var deviceBase: DeviceBase? = null
    /**
     * Receives a BivyStickState value as its first argument. Every call in this object passes null
     * as the second argument.
     */
    private var mConnectionCB: ((Int, Int?) -> Unit)? = null
    private var mCreateDeviceCB: ((String) -> Unit)? = null
    private var mCheckCommandBivyExpAndAlertCallback: ((WriteCommand) -> Unit)? = null
    private var mSyncServiceCB: (() -> Unit)? = null
    private var mSosCommandCallback: (() -> Unit)? = null
    private var mMessageSentFailedCallback: ((WriteCommand) -> Unit)? = null
    private var mWriteCommandSuccessCallback: ((WriteCommand) -> Unit)? = null
    private var mDeviceVersionCallback: ((BluetoothDevice) -> Unit)? = null
    /**
     * Set from V1 incoming-message notifications whenever handleCharacteristicChangedBSV1 returns
     * a count. readCommandSuccess keeps re-reading while it is above zero.
     */
    private var pendingMessages = 0

    val device: DeviceBase?
        get() = deviceBase
    val currentSignalStrength: Int
        get() = BivyStickDeviceData.signalStrength
    val currentBatteryLevel: Int
        get() = BivyStickDeviceData.batteryLevel
    val bivyStickState: BivyStickState
        get() = BivyStickDeviceData.state
    val deviceDataImei: String?
        get() = BivyStickDeviceData.serialNumber.value
    /**
     * Returns a new callback instance on every call. That instance reads and writes the fields of
     * this object directly.
     */
    override fun getGattCallback(): BleManagerGattCallback {
        return BivyStickGattCallback()
    }

    fun getConnectionCallback(): ((Int, Int?) -> Unit)? = mConnectionCB

    fun setConnectionCallback(callback: (Int, Int?) -> Unit) {
        mConnectionCB = callback
    }

    fun getCreateDeviceCallback(): ((String) -> Unit)? = mCreateDeviceCB

    fun setCreateDeviceCallback(callback: (String) -> Unit) {
        mCreateDeviceCB = callback
    }

    fun getCheckCommandBivyExpAndAlertCallback(): ((WriteCommand) -> Unit)? = mCheckCommandBivyExpAndAlertCallback

    fun setCheckCommandBivyExpAndAlertCallback(callback: (WriteCommand) -> Unit) {
        mCheckCommandBivyExpAndAlertCallback = callback
    }

    fun getSyncServiceCallback(): (() -> Unit)? = mSyncServiceCB

    fun setSyncServiceCallback(callback: () -> Unit) {
        mSyncServiceCB = callback
    }

    fun getSosCommandCallback(): (() -> Unit)? = mSosCommandCallback

    fun setSosCommandCallback(callback: () -> Unit) {
        mSosCommandCallback = callback
    }

    fun getMessageSentFailedCallback(): ((WriteCommand) -> Unit)? = mMessageSentFailedCallback

    fun setMessageSentFailedCallback(callback: (WriteCommand) -> Unit) {
        mMessageSentFailedCallback = callback
    }

    fun getOnWriteCommandSuccessCallback(): ((WriteCommand) -> Unit)? = mWriteCommandSuccessCallback

    fun setOnWriteCommandSuccessCallback(callback: (WriteCommand) -> Unit) {
        mWriteCommandSuccessCallback = callback
    }

    fun getDeviceVersionCallback(): ((BluetoothDevice) -> Unit)? = mDeviceVersionCallback

    fun setDeviceVersionCallback(callback: (BluetoothDevice) -> Unit) {
        mDeviceVersionCallback = callback
    }

    /**
     * A call with no arguments resolves to this overload rather than to the defaulted one below.
     */
    fun discoverAndConnectDevice() {
        scanner.startScanAndConnect(this)
    }

    /**
     * Passes the optional scan duration on to the scanner unchanged.
     */
    fun discoverAndConnectDevice(scanDuration: Float? = null) {
        scanner.startScanAndConnect(this, scanDuration)
    }

    /**
     * The error is logged only when a deviceBase exists, but the retry decision does not depend on
     * it.
     */
    private fun readCommandFailed(status: Int, command: ReadCommand) {
        if (deviceBase != null) {
            Log.e(
                TAG,
                "Read Command error: " + status + ". Characteristic :" + deviceBase!!.getResponseCharacteristicBSV1()
            )
        }
        // Only REASON_CANCELLED triggers a retry. Each retry that fails the same way schedules
        // another, one second later.
        if (status == FailCallback.REASON_CANCELLED) {
            // retry the read after a short delay
            val mainHandler = Handler(Looper.getMainLooper())
            // The retry goes through sendCommand, which returns at once when the link is down, so
            // retries stop after a disconnect.
            mainHandler.postDelayed({ sendCommand(command, false) }, 1000)
        }
    }

    /**
     * The value is parsed by deviceBase, keyed by the UUID of the characteristic that was read.
     */
    private fun readCommandSuccess(data: Data, command: ReadCommand) {
        Log.d(TAG, "onDataReceived: " + Arrays.toString(data.value!!))
        if (deviceBase != null) {
            deviceBase!!.handleCharacteristicValueUpdated(data, command.characteristic.uuid)
        }
        val version = BivyStickDeviceData.connectedBivyStickVersion
        // a BIVY device keeps being read while messages are pending
        if (version?.versionName == "BIVY" && pendingMessages > 0) {
            // Re-enqueues the same read. The loop ends when a notification sets pendingMessages to
            // zero or the device no longer reports the BIVY version.
            sendReadCommand(command)
        }
    }

    private fun sendWriteCommand(command: WriteCommand) {
        // The SOS callback fires before the write is enqueued, so it runs whether or not the write
        // later succeeds.
        if (command.isSosInit) {
            Log.d(TAG, "SOS INITIATED")
            mSosCommandCallback?.invoke()
        }
        Log.d(TAG, "Command data: " + Arrays.toString(command.command))
        // Both branches send to the custom write characteristic with the same success and failure
        // handlers. Only the use of split() differs.
        if (command.command!!.size > MAX_WRITE_LENGTH) {
            writeCharacteristic(deviceBase!!.getCustomWriteCharacteristic(), command.command)
                .split()
                .done { writeCommandSuccess(command) }
                .fail { device: BluetoothDevice?, status: Int -> writeCommandFailed(status, command) }
                .enqueue()
        } else {
            writeCharacteristic(deviceBase!!.getCustomWriteCharacteristic(), command.command)
                .done { writeCommandSuccess(command) }
                .fail { device: BluetoothDevice?, status: Int -> writeCommandFailed(status, command) }
                .enqueue()
        }
    }

    private fun writeCommandFailed(status: Int, command: WriteCommand) {
        // Only REASON_CANCELLED is retried. Any other failure is only logged. Each retry that fails
        // with REASON_CANCELLED schedules another, and a command message reports failure again on
        // every attempt.
        if (status == FailCallback.REASON_CANCELLED) {
            if (command.isCommandMessage) {
                mMessageSentFailedCallback?.invoke(command)
            }
            // retry the write after a short delay
            val mainHandler = Handler(Looper.getMainLooper())
            // The retry passes isSosMessage as the prioritize flag. An SOS retry therefore cancels
            // the queue first and skips the check callback.
            mainHandler.postDelayed({ sendCommand(command, command.isSosMessage) }, 2000)
        }
        // Logged for every failure, including the ones that are also retried.
        Log.e(TAG, "Write Command error: $status")
    }

    private fun writeCommandSuccess(command: WriteCommand) {
        Log.d(
            TAG,
            "Write Command done successfully with value: " + Arrays.toString(command.command!!)
        )
        // Fires once per successful write, for split and single writes alike.
        mWriteCommandSuccessCallback?.invoke(command)
    }

    /**
     * Initializes the bivyStickV1
     * Currently this enables notifications regarding incoming messages
     */
    fun initializeBivyStickV1() {
        Log.d(TAG, "initializeBivyStickV1!")
        // Null when no deviceBase is set.
        val incomingMessagesCharacteristic = deviceBase?.getIncomingMessagesCharacteristicBSV1()
        // The handler is registered before notifications are enabled, so values sent as soon as
        // the device starts notifying have somewhere to go.
        setNotificationCallback(incomingMessagesCharacteristic)
            .with { device, data ->
                Log.d(TAG, "Incoming Notification: onDataReceived: " + Arrays.toString(data.value!!))
                // A local copy keeps the null check and the call on the same object, even if a
                // disconnect clears the field in between.
                val myDeviceBase = deviceBase
                if (myDeviceBase != null) {
                    val newPendingMessages = myDeviceBase.handleCharacteristicChangedBSV1(data)
                    // A null result leaves the previous pending count in place.
                    if (newPendingMessages != null) {
                        pendingMessages = newPendingMessages
                    }
                }
            }
        enableNotifications(incomingMessagesCharacteristic)
            .done {
                Log.d(TAG, "Notifications enabled")
                // The sync callback runs only when enabling succeeds. A failure is just logged.
                mSyncServiceCB?.invoke()
            }
            .fail { device: BluetoothDevice, status: Int ->
                Log.e(
                    TAG,
                    "Incoming Message Characteristic not found"
                )
            }
            .enqueue()
    }

    /**
     * Initializes BivyStickV2
     * Enables notifications for the battery level and notify-me characteristics,
     * or disconnects if either of them is missing
     */
    fun initializeBivystickV2() {
        Log.d(TAG, "initializeBivyStickV2!")
        val batteryLevelCharacteristic = deviceBase?.getBatteryLevelCharacteristicBSV2()
        val notifyCharacteristic = deviceBase?.getNotifyMeCharacteristicBSV2()
        if (batteryLevelCharacteristic != null && notifyCharacteristic != null) {
            // These flags are captured by the callbacks below and set only in the done handlers of
            // the two enable requests.
            var batteryLevelReceived = false
            var signalStrengthReceived = false
            setNotificationCallback(batteryLevelCharacteristic)
                .with { device, data ->
                    Log.d(
                        TAG,
                        "Incoming Notification: onDataReceived: " + Arrays.toString(data.value!!)
                    )
                    (deviceBase as BivystickV2).handleCharacteristicChangedBSV2(
                        data,
                        deviceBase?.getBatteryLevelCharacteristicBSV2()!!.uuid
                    )
                }
            // Both characteristics feed the same BivystickV2 handler, told apart by UUID. The cast
            // assumes deviceBase is a BivystickV2 whenever this method is used.
            setNotificationCallback(notifyCharacteristic)
                .with { device, data ->
                    Log.d(
                        TAG,
                        "Incoming Notification: onDataReceived: " + Arrays.toString(data.value!!)
                    )
                    (deviceBase as BivystickV2).handleCharacteristicChangedBSV2(
                        data,
                        deviceBase?.getNotifyMeCharacteristicBSV2()!!.uuid
                    )
                }
            // An atomic queue runs both enable requests back to back, without other queued
            // requests in between.
            beginAtomicRequestQueue()
                .add(enableNotifications(batteryLevelCharacteristic)
                    .done {
                        Log.d(TAG, "Notification for BatteryCharacteristic enabled")
                        batteryLevelReceived = true
                    }
                    .fail { device: BluetoothDevice, status: Int ->
                        Log.e(
                            TAG,
                            "Turning on notifications for batteryLevelCharacteristic failed!"
                        )
                    })
                .add(enableNotifications(notifyCharacteristic)
                    .done {
                        Log.d(TAG, "Notification for CustomNotifyMe enabled")
                        signalStrengthReceived = true
                    }
                    .fail { device: BluetoothDevice, status: Int ->
                        Log.e(
                            TAG,
                            "Turning on notifications for notifyMeCharacteristic failed!"
                        )
                    })
                .done {
                    // After a 3000 ms delay, sync starts only if both flags are true. If the
                    // battery enable failed, batteryLevelReceived stays false and no sync is
                    // started.
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.postDelayed({
                        if (batteryLevelReceived && signalStrengthReceived) {
                            Log.d(TAG, "Notifications are on, start the sync thread!")
                            mSyncServiceCB?.invoke()
                        }
                    }, 3000)
                }
                .enqueue()
        } else {
            disconnect()
        }
    }

    // ConnectionObserver
    override fun onDeviceConnected(device: BluetoothDevice) {
        Log.d(TAG, "#onDeviceConnected")
        // This and the other observer methods below map library link events onto BivyStickState
        // values for the connection callback.
        mConnectionCB?.invoke(BivyStickState.STATE_CONNECTED.value, null)
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        Log.d(TAG, "#onDeviceConnecting")
        mConnectionCB?.invoke(BivyStickState.STATE_CONNECTING.value, null)
    }

    override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        Log.d(TAG, "#onDeviceDisconnected, reason: $reason")
        // Clearing deviceBase means the next connection needs setDeviceBase again. pendingMessages
        // is not reset here.
        deviceBase = null
        mConnectionCB?.invoke(BivyStickState.STATE_DISCONNECTED.value, null)
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        // Only logged; the connection callback is not told about this state.
        Log.d(TAG, "Device disconnecting")
    }

    override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
        Log.d(TAG, "#onDeviceFailedToConnect")
        mConnectionCB?.invoke(BivyStickState.STATE_FAILED_TO_CONNECT.value, null)
    }

    override fun onDeviceReady(device: BluetoothDevice) {
        Log.d(TAG, "#onDeviceReady")
        mConnectionCB?.invoke(BivyStickState.STATE_READY.value, null)
    }

    /**
     * Commands are dropped silently while disconnected, and so are write commands with a null
     * payload.
     */
    fun sendCommand(command: CommandItem, prioritize: Boolean) {
        if (!isConnected) {
            return
        }
        if (command.isWriteCommand) {
            // The cast relies on isWriteCommand matching the actual type of the command.
            val writeCommand = command as WriteCommand
            if (writeCommand.command == null) {
                return
            }
            if (prioritize) {
                Log.d(TAG, "Cancel Queue!")
                // cancelQueue drops every request still waiting in the library queue, including
                // pending reads and retries. The prioritized write then goes out first.
                cancelQueue()
                sendWriteCommand(writeCommand)
            } else {
                // Only non-prioritized writes pass through the check callback before being sent.
                mCheckCommandBivyExpAndAlertCallback?.invoke(writeCommand)
                Log.d(TAG, "sendWriteCommand")
                sendWriteCommand(writeCommand)
            }
        } else {
            Log.d(TAG, "sendReadCommand")
            sendReadCommand(command as ReadCommand)
        }
    }

    /**
     * Callable directly as well as through sendCommand. The value is handled in with(), while
     * done() only logs.
     */
    fun sendReadCommand(command: ReadCommand) {
        if (!isConnected) {
            Log.e(TAG, "BivyStick not connected!")
            return
        }
        Log.d(TAG, "sendReadCommand")
        readCharacteristic(command.characteristic)
            .with { device: BluetoothDevice?, data: Data -> readCommandSuccess(data, command) }
            .done { Log.d(TAG, "Read Command done successfully") }
            .fail { device: BluetoothDevice?, status: Int ->
                readCommandFailed(status, command)
            }
            .enqueue()
    }

    fun setDeviceBase(device: DeviceBase) {
        deviceBase = device
    }

    /**
     * Nested in the object, so it reaches the callbacks and deviceBase of BlueToothConnection
     * without an outer reference.
     */
    private class BivyStickGattCallback : BleManagerGattCallback() {
        private val TAG = BivyStickGattCallback::class.java.simpleName
        override fun initialize() {
            super.initialize()
            if (mCreateDeviceCB != null) {
                // On Android 12 and later, reading the device name needs BLUETOOTH_CONNECT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(
                        appCtx,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e(
                        BlueToothConnection.TAG,
                        "Initialize Device Failed! Missing BLUETOOTH_CONNECT Permission"
                    )
                    // Returning here skips only the device-name callback; super.initialize() has
                    // already run.
                    return
                } else {
                    if (bluetoothDevice.name == null) {
                        Log.e(
                            BlueToothConnection.TAG,
                            "Initialize Device Failed! bluetoothDevice name is null"
                        )
                        return
                    }
                    // The create-device callback receives the advertised device name.
                    mCreateDeviceCB!!.invoke(bluetoothDevice.name)
                }
            }
        }

        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            // The version callback runs once before the loop. It runs again for each
            // characteristic while deviceBase is still null. With 3 services of 4 characteristics
            // and a callback that never sets deviceBase, it runs 1 + 12 = 13 times.
            if (mDeviceVersionCallback != null) {
                mDeviceVersionCallback?.invoke(bluetoothDevice)
            }
            for (service in gatt.services) {
                // Logs the whole service list once per service.
                Log.d(TAG, "Services:" + gatt.services)
                for (characteristic in service.characteristics) {
                    Log.v(TAG, "checking characteristic " + characteristic.uuid)
                    if (deviceBase == null && mDeviceVersionCallback != null) {
                        mDeviceVersionCallback?.invoke(bluetoothDevice)
                    }
                    if (deviceBase != null) {
                        // Each discovered characteristic is handed to deviceBase, which records
                        // the ones it needs.
                        deviceBase!!.handleCharacteristicDiscovered(characteristic)
                    }
                }
            }
            if (deviceBase == null) {
                Toast.makeText(
                    appCtx,
                    "Bluetooth Connection Failed. Please make sure you have enabled Bluetooth Permissions.",
                    Toast.LENGTH_SHORT
                ).show()
                // Returning false reports the required services as unsupported, after showing a
                // toast.
                return false
            }
            // The outcome depends on whether deviceBase found all the characteristics it requires.
            return deviceBase!!.characteristicsFound()
        }

        override fun onDeviceDisconnected() {
            // Only logged; deviceBase is cleared in the observer's onDeviceDisconnected instead.
            Log.v(TAG, "onDeviceDisconnected")
        }

        override fun onServicesInvalidated() {
            Log.v(TAG, "onServicesInvalidated")
        }
    }
}
