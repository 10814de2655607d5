/*
 * An OkHttp interceptor that rewrites each outgoing URL's scheme, host and port to those in host
 * while keeping path and query; setHost may be called from any thread.
 */
package com.syrolix.bivy.api

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class ChangeableBaseUrlInterceptor : Interceptor {

  @Volatile
  private var host: HttpUrl? = null

  // Redirects each request to the scheme, host and port of the configured host
  override fun intercept(chain: Interceptor.Chain): Response {
    // Read the volatile field once so the null check and the rewrite use the same value.
    val host = this.host
    val newRequest = if (host != null) {
      val newHttpUrl = chain.request().url.newBuilder()
          .scheme(host.scheme)
          .host(host.toUrl().toURI().host)
          .port(host.port)
          .build()

      chain.request().newBuilder().url(newHttpUrl).build()
    } else {
      chain.request()
    }
    return chain.proceed(newRequest)
  }

  fun setHost(url: String) {
    this.host = url.toHttpUrlOrNull()
  }

}
