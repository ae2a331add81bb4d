/*
 * Adds headers before the request continues down the chain, taking them from a fixed map or from a
 * function run on each request.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * HeadersInterceptor
 * - Inject static Header or Header calculated by callback.
 */
internal class HeadersInterceptor(
  private val headersProvider: (Request) -> Map<String, String>,
) : Interceptor {
  constructor(headers: Map<String, String>) : this({ _ -> headers })

  override fun intercept(chain: Interceptor.Chain): Response {
    val req = chain.request()
    val headers = headersProvider(req)
    if (headers.isEmpty()) return chain.proceed(chain.request())
    val newReq = req.newBuilder().apply {
      // addHeader appends, so a name already on the request gains a second value.
      for ((k, v) in headers) addHeader(k, v)
    }.build()
    return chain.proceed(newReq)
  }
}
