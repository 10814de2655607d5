package com.syrolix.bivy.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.BaseActivity

/**
 * Key string; both the sending and the reading side must use this exact value.
 */
const val BLUETOOTH_SCAN_RESULT = "BLUETOOTH_SCAN_RESULT"

/**
 * Scans for Bivy Sticks through BivyStickBleManager and BivyStickDeviceScanner and lists the ones
 * found. The scanner itself connects at once to the stick used last (or to the first one when
 * none was used yet); any other listed stick is connected on a tap. The result extra
 * BLUETOOTH_SCAN_RESULT is true once a stick is connected, and false when the scan ends with
 * none found, Bluetooth is off, or the user backs out.
 */
class BivyStickScannerActivity : BaseActivity(), BivyStickListener, BivyStickScannerCallback {
    private val handler = Handler(Looper.getMainLooper())
    private val shownDevices = ArrayList<BluetoothDevice>()
    private var adapter: ArrayAdapter<String>? = null
    private var statusText: TextView? = null
    private var connectingTo: BluetoothDevice? = null
    private var finished = false

    /** The scanner's device list has no listener, so it is read again twice a second. */
    private val refreshDevices = object : Runnable {
        override fun run() {
            updateUi()
            handler.postDelayed(this, DEVICE_LIST_REFRESH_MILLIS)
        }
    }

    /** A tapped stick that is not connected by now is given up on; the list stays for a retry. */
    private val connectTimeout = Runnable {
        connectingTo = null
        statusText?.setText("Could not connect. Tap a Bivy Stick to try again.")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bivy_stick_scanner)
        initUi()

        BivyStickListeners.addListener(this)
        BivyStickDeviceScanner.addScanListener(this)
        if (BivyStickBleManager.getBivyStickState() == BivyStickState.STATE_CONNECTED) {
            finishWithResult(true)
            return
        }
        // Only sticks found by this scan are listed.
        BivyStickDeviceScanner.mDeviceList.clear()
        statusText?.setText("Searching for Bivy Sticks…")
        BivyStickBleManager.discoverAndConnectDevice(null)
        handler.post(refreshDevices)
    }

    override fun initUi() {
        super.initUi()
        statusText = findViewById(R.id.bivy_stick_scanner_status)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        val list: ListView? = findViewById(R.id.bivy_stick_scanner_list)
        list?.adapter = adapter
        list?.setOnItemClickListener { _, _, position, _ -> connect(shownDevices[position]) }
        findViewById<Button>(R.id.bivy_stick_scanner_cancel)?.setOnClickListener { finishWithResult(false) }
    }

    override fun updateUi() {
        super.updateUi()
        val found = BivyStickDeviceScanner.mDeviceList
        if (found == shownDevices) {
            return
        }
        shownDevices.clear()
        shownDevices.addAll(found)
        adapter?.clear()
        adapter?.addAll(shownDevices.map { deviceLabel(it) })
    }

    private fun deviceLabel(device: BluetoothDevice): String {
        // The name needs the Bluetooth connect permission; the address alone is shown without it.
        val name = try {
            device.name
        } catch (e: SecurityException) {
            null
        }
        return "${name ?: "Bivy Stick"}  ${device.address}"
    }

    private fun connect(device: BluetoothDevice) {
        if (connectingTo != null) {
            return
        }
        connectingTo = device
        BivyStickDeviceScanner.stopScan()
        statusText?.setText("Connecting to ${deviceLabel(device)}…")
        BivyStickDeviceScanner.connect(device)
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MILLIS)
    }

    override fun pairStateChanged() {
        when (BivyStickBleManager.getBivyStickState()) {
            BivyStickState.STATE_CONNECTED -> finishWithResult(true)
            BivyStickState.STATE_OFF, BivyStickState.STATE_BLUETOOTH_UNAVAILABLE -> finishWithResult(false)
            else -> {}
        }
    }

    /**
     * Called whenever a scan ends, also when the scanner stops it to connect, so the connection
     * state decides what the end means.
     */
    override fun scanFailed() {
        handler.post {
            updateUi()
            if (finished || connectingTo != null) {
                return@post
            }
            when {
                BivyStickBleManager.getBivyStickState() == BivyStickState.STATE_CONNECTED -> finishWithResult(true)
                // The scanner went on to connect by itself.
                BivyStickDeviceScanner.mIsConnecting -> {
                    statusText?.setText("Connecting…")
                    handler.removeCallbacks(connectTimeout)
                    handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MILLIS)
                }
                shownDevices.isEmpty() -> finishWithResult(false)
                else -> statusText?.setText("Tap a Bivy Stick to connect.")
            }
        }
    }

    override fun onBackPressed() {
        finishWithResult(false)
    }

    private fun finishWithResult(connected: Boolean) {
        if (finished) {
            return
        }
        finished = true
        if (!connected) {
            BivyStickDeviceScanner.stopScan()
        }
        setResult(if (connected) RESULT_OK else RESULT_CANCELED, Intent().putExtra(BLUETOOTH_SCAN_RESULT, connected))
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        BivyStickListeners.removeListener(this)
        BivyStickDeviceScanner.removeScanListener(this)
        super.onDestroy()
    }

    companion object {
        private const val DEVICE_LIST_REFRESH_MILLIS = 500L
        private const val CONNECT_TIMEOUT_MILLIS = 30000L
    }
}
