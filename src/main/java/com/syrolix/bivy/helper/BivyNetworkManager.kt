package com.syrolix.bivy.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.util.Log
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork
import com.syrolix.bivy.api.adventureload.CheckInternetConnectionTask
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import splitties.init.appCtx

object BivyNetworkManager {

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and up, only Wi-Fi, cellular, ethernet or Bluetooth transports count as
        // available; any other transport, or no active network or capabilities, gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val actNw = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                else -> false
            }
        } else {
            // Older releases fall back to the deprecated NetworkInfo; a null active network info
            // means false.
            @Suppress("DEPRECATION")
            return connectivityManager.activeNetworkInfo?.isConnected ?: return false
        }
    }

    /**
     * Pings only when a transport is up; otherwise emits false without any request. A failed ping
     * reaches the subscriber as an error, not as false.
     */
    fun isNetworkAvailableWithPing(): Single<Boolean> {
        return Single.create<Boolean> { subscriber ->
            if (isNetworkAvailable()) {
                CheckInternetConnectionTask.checkConnection()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        subscriber.onSuccess(it)
                    }, {
                        subscriber.onError(it)
                    })
            } else {
                subscriber.onSuccess(false)
            }
        }
    }

    /**
     * Runs [function] if the internet connection is available; on error, waits until the
     * network is connected again and then runs [function] once more.
     *
     * @param function method that fetches data from the api
     * @param <T>      returned object type
     */
    fun <T> retryWhenInternetConnectionAvailable(function: () -> Observable<T>): Observable<T> {
        return takeIfInternetConnectionAvailable {
            Log.d("BivyNetworkManager", "Internet connection available.")
            function()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext { throwable ->
                Log.d("BivyNetworkManager", "Internet connection not available.")
                // Any error leads here, not only NetworkException. Only the first CONNECTED emission
                // reruns function, so it runs once more at most.
                ReactiveNetwork.observeNetworkConnectivity(appCtx)
                    .filter { connectivity ->
                        connectivity.state == NetworkInfo.State.CONNECTED
                    }
                    .take(1)
                    .flatMap {
                        Log.d("BivyNetworkManager", "Internet state connected.")
                        function()
                    }
            }
    }

    /**
     * Emits an NetworkException if the internet connection isn't available
     *
     * @param function method that fetches data from the api
     * @param <T>      returned object type
     * @return method result
     */
    fun <T> takeIfInternetConnectionAvailable(function: () -> Observable<T>): Observable<T> {
        // A false check emits NetworkException and never calls function.
        return isNetworkAvailableWithPing()
            .toObservable()
            .flatMap { if (it) function() else Observable.error(NetworkException()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
