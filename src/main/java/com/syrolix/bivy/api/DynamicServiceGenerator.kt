/*
 * Builds Retrofit service proxies over a shared OkHttp client that carries a logging interceptor
 * and a ChangeableBaseUrlInterceptor. The first createService call adds the interceptors and
 * timeouts and hands the built client to the Retrofit builder; only after that is the lazy
 * retrofit instance built, so later calls reuse it.
 */
package com.syrolix.bivy.api

import com.syrolix.bivy.api.converter.NullOnEmptyConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object DynamicServiceGenerator {

    private val rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())

    private val builder = Retrofit.Builder()
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addCallAdapterFactory(rxAdapter)
            .baseUrl("https://www.app-gateway.example/")

    private val retrofit by lazy { builder.build() }

    private val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
    private val changeableBaseUrlInterceptor = ChangeableBaseUrlInterceptor()
    private val httpClient = AppApi.baseOkHttpClientBuilder()

    fun <S> createService(serviceClass: Class<S>?, hostUrl: String): S {
        // The logging interceptor marks whether setup has run, so the interceptors are added once
        // and not again on later calls.
        if (!httpClient.interceptors().contains(loggingInterceptor)) {
            httpClient.addInterceptor(loggingInterceptor)
            httpClient.addInterceptor(changeableBaseUrlInterceptor)
            httpClient.readTimeout(AppApi.HTTP_READ_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            httpClient.connectTimeout(AppApi.HTTP_REQUEST_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)

            builder.client(httpClient.build())
        }

        return retrofit.create(serviceClass)
    }
}
