/*
 * Scans over Bluetooth LE for devices advertising either Bivy Stick version name, collects the
 * matches and either connects to one or hands them to the app through callbacks.
 * startScanAndConnect checks BLE support and adapter state, stores the ConnectionObserver, starts
 * the scanner and posts a timed stop. Results then flow through scannerCallback. It connects when
 * the device matches the last-connected address or when no address is known, and otherwise counts
 * mismatched results until it raises the new-device or multiple-devices callback. All state lives
 * in this singleton and carries across scans, so the callback setters should be called before
 * scanning.
 */
package com.syrolix.bivy.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import no.nordicsemi.android.ble.observer.ConnectionObserver
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import splitties.init.appCtx

object BivyStickDeviceScanner {
    private val TAG = BivyStickDeviceScanner::class.java.simpleName

    /**
     * Blocks a second concurrent scan and makes stopScan a no-op when idle; it is set before
     * startScan and cleared on stop or failure.
     */
    private var scanning: Boolean = false
    /**
     * Incremented per started scan so that a stale delayed stop is ignored. For example, scan 1
     * posts with id 1 and is stopped early, then scan 2 sets id 2, so the first timer sees 1 != 2
     * and does nothing.
     */
    private var scanId = 0
    /**
     * Main-looper handler used only to post the timed stop.
     */
    val handler: Handler? = Handler(appCtx.mainLooper)
    private val scanListeners: MutableList<BivyStickScannerCallback> = mutableListOf()

    private var connectionObserver : ConnectionObserver? = null
    /**
     * Devices matching a version name, kept without duplicates; nothing in this object clears it,
     * so it grows across scans.
     */
    var mDeviceList = ArrayList<BluetoothDevice>()
    /**
     * True from the connect request until its done or fail block runs.
     */
    var mIsConnecting = false
    private val mDeviceListLiveData = MutableLiveData<ArrayList<BluetoothDevice>>()

    /**
     * Once true, suppresses further new-device and multiple-device callbacks; this object only
     * ever sets it to true.
     */
    var mIsNewDevicePopupShowing = false
        set(value) {
            field = value
        }

    /**
     * Returns the remembered device address; while unset, the first matching device is connected
     * at once.
     */
    private var mGetLastDeviceConnectedCallback: (() -> String)? = null

    private var mSetLastDeviceConnectedCallback: ((String) -> Unit)? = null

    private var mMultipleDevicesFoundCB: ((deviceList: ArrayList<BluetoothDevice>) -> Unit)? = null

    private var mNewDeviceFoundCB: ((device: BluetoothDevice) -> Unit)? = null

    fun getGetLastDeviceConnectedCallback(): (() -> String)? = mGetLastDeviceConnectedCallback

    fun setGetLastDeviceConnectedCallback(callback: () -> String) {
        mGetLastDeviceConnectedCallback = callback
    }

    fun getSetLastDeviceConnectedCallback(): ((String) -> Unit)? = mSetLastDeviceConnectedCallback

    fun setSetLastDeviceConnectedCallback(callback: (String) -> Unit) {
        mSetLastDeviceConnectedCallback = callback
    }

    fun getMultipleDevicesFoundCallback(): ((deviceList: ArrayList<BluetoothDevice>) -> Unit)? = mMultipleDevicesFoundCB

    fun setMultipleDevicesFoundCallback(callback: (deviceList: ArrayList<BluetoothDevice>) -> Unit) {
        mMultipleDevicesFoundCB = callback
    }

    fun getNewDeviceFoundCallback(): ((device: BluetoothDevice) -> Unit)? = mNewDeviceFoundCB

    fun setNewDeviceFoundCallback(callback: (device: BluetoothDevice) -> Unit) {
        mNewDeviceFoundCB = callback
    }

    private var connectionSuccess = false

    /**
     * Counts results from devices other than the remembered one, not distinct devices; reset at
     * each startScanAndConnect.
     */
    private var mScanCount = 0

    /**
     * The same instance is passed to startScan and stopScan, so the scanner can unregister it.
     */
    private val scannerCallback = object : ScanCallback(){
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            super.onBatchScanResults(results)
            Log.d(TAG, "Scan result size: ${results.size}")
            results.forEach { result ->
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(appCtx, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "onBatchScanResults Error! Missing BLUETOOTH_CONNECT Permission")
                    // This return is non-local from the inlined forEach, so it abandons the rest
                    // of the batch, not just this result.
                    return
                }
                Log.d(TAG, "Found device with name: ${result.device.name}")
                // The batch path matches on the advertised scan-record name, while onScanResult
                // matches on device.name.
                if (result.scanRecord?.deviceName == BivyStickVersion.BIVY_STICK_V1.versionName
                    || result.scanRecord?.deviceName == BivyStickVersion.BIVY_STICK_V2.versionName
                ) {
                    Log.d(TAG, "Device with name: ${result.device.name} found!")

                    // BluetoothDevice equality is by address, so a device seen again keeps one
                    // entry.
                    if (!mDeviceList.contains(result.device))
                        mDeviceList.add(result.device)

                    // Sets the same list instance again so that observers are notified of the
                    // addition.
                    mDeviceListLiveData.value = mDeviceList
                    val lastDeviceAddress =
                        if (mGetLastDeviceConnectedCallback != null)
                            mGetLastDeviceConnectedCallback?.invoke() else null

                    // A known address that differs counts toward the popup; no known address, or
                    // the same address, leads to an immediate connect.
                    if (lastDeviceAddress != null && result.device.address != lastDeviceAddress) {
                        mScanCount++
                        if (mScanCount > 9 && !mIsNewDevicePopupShowing) {
                            mIsNewDevicePopupShowing = true
                            // Stopping first means no further results arrive while the app shows
                            // its device choice.
                            stopScan()

                            // With more than one match the whole list is offered; otherwise the
                            // single device is offered.
                            if (mDeviceList.size > 1) {
                                if (mMultipleDevicesFoundCB != null)
                                    mMultipleDevicesFoundCB?.invoke(mDeviceList)
                            } else {
                                if (mNewDeviceFoundCB != null)
                                    mNewDeviceFoundCB?.invoke(result.device)
                            }
                        }
                    } else {
                        // The first qualifying result wins; later results are not considered once
                        // the scan stops.
                        stopScan()
                        connect(result.device)
                    }
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            Log.d(TAG, "Scan Failed!")
            // Clearing the flag lets a later startScanAndConnect begin a new scan.
            scanning = false
            connectionSuccess = false
            notifyScanFailed()
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            Log.d(TAG, "Found device with name: ${result.device.name}")
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(appCtx, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "onScanResult Error! Missing BLUETOOTH_CONNECT Permission")
                // Here the return skips only this single result.
                return
            }
            if (result.device.name == BivyStickVersion.BIVY_STICK_V1.versionName ||
                result.device.name == BivyStickVersion.BIVY_STICK_V2.versionName) {
                Log.d(TAG, "Device with name: ${result.device.name} found!")

                if(!mDeviceList.contains(result.device))
                    mDeviceList.add(result.device)

                mDeviceListLiveData.value = mDeviceList

                val lastDeviceAddress = if(mGetLastDeviceConnectedCallback != null)
                    mGetLastDeviceConnectedCallback?.invoke() else null

                // Same decision as the batch path: count mismatches toward a popup, otherwise stop
                // and connect.
                if(lastDeviceAddress != null && result.device.address != lastDeviceAddress) {
                    mScanCount++
                    if(mScanCount > 9 && !mIsNewDevicePopupShowing) {
                        mIsNewDevicePopupShowing = true
                        stopScan()
                        if(mDeviceList.size > 1) {
                            if(mMultipleDevicesFoundCB != null)
                                mMultipleDevicesFoundCB?.invoke(mDeviceList)
                        } else {
                            if(mNewDeviceFoundCB != null)
                                mNewDeviceFoundCB?.invoke(result.device)
                        }
                    }
                }
                else {
                    stopScan()
                    connect(result.device)
                }
            }
        }
    }

    /**
     * Reports STATE_BLUETOOTH_UNAVAILABLE through the shared connection callback, if one is set,
     * when the device lacks the BLE feature.
     */
    private fun isBleSupported(context: Context): Boolean {
        if (missingSystemFeature(context.packageManager, PackageManager.FEATURE_BLUETOOTH_LE)) {
            BlueToothConnection.getConnectionCallback()?.invoke(BivyStickState.STATE_BLUETOOTH_UNAVAILABLE.value, null)
            return false
        }
        return true
    }

    /**
     * Reports STATE_OFF through the connection callback when the adapter is turned off.
     */
    private fun isBluetoothEnabled(): Boolean {
        if(!BluetoothAdapter.getDefaultAdapter().isEnabled){
            BlueToothConnection.getConnectionCallback()?.invoke(BivyStickState.STATE_OFF.value, null)
            return false
        }
        return true
    }
    private fun missingSystemFeature(packageManager: PackageManager,
                                     systemFeature: String): Boolean {
        return !packageManager.hasSystemFeature(systemFeature)
    }

    fun addScanListener(listener: BivyStickScannerCallback){
        this.scanListeners.add(listener)
    }

    fun removeScanListener(listener: BivyStickScannerCallback){
        this.scanListeners.remove(listener)
    }

    private fun notifyScanFailed(){
        this.scanListeners.forEach { it.scanFailed() }
    }

    /**
     * scanDuration is in seconds; null falls back to SCAN_DURATION, which is 50000 ms.
     */
    fun startScanAndConnect(observer: ConnectionObserver,
                            scanDuration: Float? = null) {
        if (!isBleSupported(appCtx))
            return

        if (!isBluetoothEnabled())
            return

        // While a scan runs, the call is only logged; the stored observer is not replaced.
        if(!scanning) {
            Log.d(TAG, "Initiating scan")
            scanning = true
            connectionObserver = observer
            mScanCount = 0 // reset count
            val scanner = BluetoothLeScannerCompat.getScanner()
            // A report delay of 0 delivers results one by one through onScanResult, and non-legacy
            // mode also accepts extended advertisements.
            var scanSettings = ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setReportDelay(0L)
                .setUseHardwareBatchingIfSupported(false).build()

            // Each filter matches one exact device name; a device passing either filter is
            // reported.
            val filters: MutableList<ScanFilter> = ArrayList()
            val v1Filter: ScanFilter =
                ScanFilter.Builder().setDeviceName(BivyStickVersion.BIVY_STICK_V1.versionName).build()
            val v2Filter: ScanFilter =
                ScanFilter.Builder().setDeviceName(BivyStickVersion.BIVY_STICK_V2.versionName).build()

            filters.add(v1Filter)
            filters.add(v2Filter)

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(appCtx, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "connect Error! Missing BLUETOOTH_CONNECT Permission")
                // No scan was started, so allow a later attempt
                scanning = false
                return
            }
            scanner.startScan(filters, scanSettings, scannerCallback)
            Log.d(TAG, "Scan started")
            // The id is taken only after startScan succeeds, and it ties the timer below to this
            // scan.
            val id = ++scanId
            if(scanDuration == null){
                handler?.postDelayed({
                    if(scanning && id == scanId){
                        Log.d(TAG, "Stopping scan from handler!")
                        stopScan()
                    }
                }, SCAN_DURATION)
            }
            else{
                handler?.postDelayed({
                    if(scanning && id == scanId){
                        Log.d(TAG, "Stopping scan from handler!")
                        stopScan()
                    }
                }, (scanDuration * 1000).toLong())
            }
        }
        else{
            Log.d(TAG, "Can't start scanning. Already scanning!")
        }
    }

    fun stopScan(){
        if(scanning) {
            Log.d(TAG, "Stopping scan")
            val scanner = BluetoothLeScannerCompat.getScanner()
            scanner.stopScan(scannerCallback)
            scanning = false
            // Listeners get scanFailed on every stop, including the timed stop and stops after a
            // device is found.
            notifyScanFailed()
        }
        else{
            Log.d(TAG, "Can't stop scanning. Scan not initiated!")
        }
    }

    /**
     * Uses the observer stored by the latest startScanAndConnect, which is null if none has run.
     */
    fun connect(device: BluetoothDevice){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(appCtx, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "connect Error! Missing BLUETOOTH_CONNECT Permission")
            return
        }

        Log.d(TAG, "Trying to connect to ${device.name}")

        BlueToothConnection.setConnectionObserver(connectionObserver)
        mIsConnecting = true
        // Nordic BLE request: 5000 ms timeout, auto-connect, up to 3 retries 100 ms apart. On
        // success the address is stored, so the next scan connects straight to this device.
        BlueToothConnection.connect(device)
            .timeout(5000)
            .useAutoConnect(true)
            .retry(3, 100)
            .done{
                mIsConnecting = false
                mSetLastDeviceConnectedCallback?.invoke(device.address)
                Log.d(TAG, "Scan done!")
            }
            .fail { _, _ ->
                mIsConnecting = false
            }
            .enqueue()
    }

    /**
     * Includes matches from earlier scans, because the list is never reset here.
     */
    fun getNumberOfDevicesFound() = mDeviceList.size
}
