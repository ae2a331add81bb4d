/*
 * Copies the headers stored in a request's RequestOptions tag onto the request before it proceeds.
 * Untagged requests or empty header maps pass through unchanged.
 */
package app.network

import com.solvotor.core.network.model.RequestOptions
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor: injects RequestOptions.headers from the request tag into the request.
 */
internal class RequestHeadersInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val req = chain.request()
    val opts = req.tag(RequestOptions::class.java)
    if (opts == null || opts.headers.isEmpty()) return chain.proceed(req)

    val newReq =
      req.newBuilder().apply {
        for ((k, v) in opts.headers) {
          // addHeader keeps existing values, so a duplicated name is sent twice.
          addHeader(k, v)
        }
      }.build()
    return chain.proceed(newReq)
  }
}
