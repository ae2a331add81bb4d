/*
 * Rewrites each outgoing request by a cache policy. The policy comes from the request's
 * RequestOptions tag, or from defaultPolicy when the tag or its policy is absent. The online state
 * goes to CachePolicyRequests.apply with a fresh builder, and the builder it returns is sent.
 */
package app.network

import com.solvotor.core.cache.CachePolicy
import com.solvotor.core.cache.CachePolicyRequests
import com.solvotor.core.network.ConnectivityChecker
import com.solvotor.core.network.model.RequestOptions
import okhttp3.Interceptor
import okhttp3.Response

/** CachePolicyInterceptor: applies the request's cache policy (or the default one) to the request. */
internal class CachePolicyInterceptor(
  private val defaultPolicy: CachePolicy,
  private val connectivity: ConnectivityChecker?,
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val opts = request.tag(RequestOptions::class.java)
    val policy = opts?.cachePolicy ?: defaultPolicy
    // A missing connectivity checker counts as online.
    val online = connectivity?.isOnline() ?: true

    val builder = request.newBuilder()
    val updated = CachePolicyRequests.apply(policy, builder, online)
    return chain.proceed(updated.build())
  }
}
