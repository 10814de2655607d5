package com.syrolix.bivy.bluetooth

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread

class BivyStickAppSDKTesterActivityExample: Activity() {
    var isConnected = false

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

        val thread = HandlerThread("UpdateThread")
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
        // and starts another update thread.
        initSDK()
    }
}
