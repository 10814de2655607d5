package com.syrolix.bivy.api.adventureload

import android.util.Log
import com.syrolix.bivy.app.AppSettings
import rx.Single
import splitties.init.appCtx
import java.net.InetAddress

object CheckInternetConnectionTask {
    private val TAG = CheckInternetConnectionTask::class.java.simpleName

    /**
     * Resolves a fixed host name, or the host of the "bivy.server" setting when it is set. A lookup that fails for any reason, including no network, gives
     * false instead of an error.
     */
    fun checkConnection(): Single<Boolean> {
        return Single.create<Boolean> { subscriber ->
            var isReachable = false
            var address: InetAddress?
            try {
                address = InetAddress.getByName(System.getProperty("bivy.server")?.let { java.net.URI(it).host } ?: "connectivity.example")

                if (address != null && address.toString() != "") {
                    isReachable = true
                }
            } catch (e: Exception) {
                Log.e(TAG, "isReachable error: ${e.message}")
            }
            Log.d(TAG, "isReachable: $isReachable")

            // Stored before it is emitted, so the setting already holds the result when the
            // subscriber receives it.
            AppSettings.setBooleanValue(appCtx, INTERNET_CONNECTION_AVAILABLE, isReachable)

            subscriber.onSuccess(isReachable)
        }
    }
}
