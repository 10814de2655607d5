/*
 * Sends a JSON message to the stick endpoint through Retrofit and reports the reply to an
 * ApiCallback. The Retrofit instance is built on the first getService call and reused afterwards,
 * though each call makes a new service proxy; postMessage runs only through BivyNetworkManager's
 * connectivity gate.
 */
package com.syrolix.bivy.api

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.syrolix.bivy.api.converter.NullOnEmptyConverterFactory
import com.syrolix.bivy.api.service.BivyStickService
import com.syrolix.bivy.helper.BivyNetworkManager
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Subscription
import rx.schedulers.Schedulers

object BivyStickApi : AppApi() {

  private var retrofit: Retrofit? = null

  internal fun getService(): BivyStickService {
    if (retrofit == null) {
      // Calls made through this adapter subscribe on the RxJava io scheduler, so requests leave
      // the caller's thread.
      val rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())

      val gsonBuilder = GsonBuilder()

        val builder = Retrofit.Builder().baseUrl("https://mobile.app-backend.example/api/stick/")
                .addConverterFactory(NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .addCallAdapterFactory(rxAdapter)
        
      builder.client(AppApi.baseOkHttpClient)
      retrofit = builder.build()
    }

    return retrofit!!.create(BivyStickService::class.java)
  }


  fun postMessage(body: JsonElement?, callback: ApiCallback<JsonElement>): Subscription {
    return BivyNetworkManager
        .takeIfInternetConnectionAvailable { getService().postMessage(body) }
        .subscribe(object : ApiSubscriber<JsonElement>(callback) {
          override fun onNext(response: JsonElement?) {
            callback.onSuccess(response)
            onCompleted()
          }
        })
  }


}
