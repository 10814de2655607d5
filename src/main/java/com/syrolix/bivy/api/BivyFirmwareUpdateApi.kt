/*
 * Downloads firmware images and hands each HTTP response, as Response<ResponseBody?>, to an
 * ApiCallback. downloadFirmwareImage goes through updateService, which DynamicServiceGenerator
 * makes once, and passes a full URL. downloadFirmwareImageTwo builds a new Retrofit on every call
 * through getFirmwareRetrofit and passes the name as given. Both run the request on the io
 * scheduler and deliver results on the Android main thread. In both, an error goes to
 * ApiSubscriber before it is logged, and a response goes to onSuccess followed by onCompleted.
 */
package com.syrolix.bivy.api

import android.util.Log

import com.google.gson.GsonBuilder
import com.syrolix.bivy.api.converter.NullOnEmptyConverterFactory
import com.syrolix.bivy.api.service.BivyFirmwareUpdateService

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object BivyFirmwareUpdateApi : AppApi() {
    private val TAG: String = BivyFirmwareUpdateApi::class.java.simpleName

    /**
     * Created once when the object is first initialized, so every downloadFirmwareImage call
     * reuses it.
     */
    private val updateService: BivyFirmwareUpdateService =
        DynamicServiceGenerator.createService(
            BivyFirmwareUpdateService::class.java,
            FIRMWARE_UPDATE_BASE_URL
        )

    private fun getFirmwareRetrofit(): Retrofit {
        val rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())
        val gsonBuilder = GsonBuilder()
        // Retrofit tries converter factories in the order they were added, so
        // NullOnEmptyConverterFactory gets each body before Gson.
        return Retrofit.Builder()
            .baseUrl(FIRMWARE_UPDATE_BASE_URL)
            .client(baseOkHttpClientBuilder().build())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
            .addCallAdapterFactory(rxJavaCallAdapterFactory)
            .client(baseOkHttpClient)
            .build()
    }

    /**
     * The request path is FIRMWARE_UPDATE_BASE_URL with firmwareName appended and no separator
     * added. The base ends in a slash, so a name like a.bin lands directly under it.
     */
    fun downloadFirmwareImage(
        firmwareName: String,
        callback: ApiCallback<Response<ResponseBody?>>
    ): Subscription =
        updateService.downloadFirmwareImage("${FIRMWARE_UPDATE_BASE_URL}${firmwareName}")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Response<ResponseBody?>>(callback) {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    Log.e(TAG, "#downloadFirmwareImage: error:${e?.message}")
                }

                // onCompleted is called right after onSuccess, so completion handling follows the
                // response directly.
                override fun onNext(t: Response<ResponseBody?>?) {
                    callback.onSuccess(t)
                    onCompleted()
                }
            })

    /**
     * Passes firmwareName unchanged to a service built from getFirmwareRetrofit, whose base URL is
     * FIRMWARE_UPDATE_BASE_URL.
     */
    fun downloadFirmwareImageTwo(
        firmwareName: String,
        callback: ApiCallback<Response<ResponseBody?>>
    ): Subscription =
        getFirmwareRetrofit().create(BivyFirmwareUpdateService::class.java)
            .downloadFirmwareImage(firmwareName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Response<ResponseBody?>>(callback) {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    Log.e(TAG, "#downloadFirmwareImage: error:${e?.message}")
                }

                override fun onNext(t: Response<ResponseBody?>?) {
                    callback.onSuccess(t)
                    onCompleted()
                }
            })
}
