package com.syrolix.bivy.bluetooth

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

class BivyStickAppSDKTesterActivityExample: Activity() {
    var isConnected = false
    private var updateThread: HandlerThread? = null

    fun initUi() {
        // Set up UI on activity here.
    }

    fun initSDK() {
        BivystickAppSDK.initialize {
            BlueToothConnection.setConnectionObserver(BlueToothConnection)

            if (it == BivyStickVersion.BIVY_STICK_V2.versionName) {
                // When we get initialized with the bivy stick v2,
                // always initialize it, making sure the device
                // is configured properly.
                try {
                    BlueToothConnection.initializeBivystickV2()
                } catch (npe:NullPointerException) {
                    Log.e("BivyStickTester", "Bivy stick v2 initialization failed", npe)
                }
            }
        }

        // Statuses other than connected or disconnected leave isConnected unchanged.
        BivystickAppSDK.setConnectionCallback { newConnectionStatus, _ ->

            if (newConnectionStatus == BivyStickState.STATE_DISCONNECTED.value) {
                isConnected = false
            }

            if (newConnectionStatus == BivyStickState.STATE_CONNECTED.value) {
                isConnected = true
            }
        }

        BivystickAppSDK.setSignalStrChangedCallback {

        }

        BivystickAppSDK.setBatteryLevelChangedCallback { _, _ ->
        }

        BivystickAppSDK.setAPIDataMessageReceivedCallback { timestamp, icon, message ->
        }

        updateThread?.quit()
        val thread = HandlerThread("UpdateThread")
        updateThread = thread
        thread.start()
        val handler: Handler = Handler(thread.looper)
        // The runnable reposts itself, so update() runs at once and then every 60000 ms on the
        // background looper, off the main thread.
        handler.post(object : Runnable {
            override fun run() {
                BivystickAppSDK.update()
                handler.postDelayed(this, 60000) //re-execute every minute
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUi()
        initSDK()
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so each start or resume registers the callbacks again
        // and restarts the update thread.
        initSDK()
    }

    override fun onPause() {
        super.onPause()
        updateThread?.quit()
        updateThread = null
    }
}
