package app.network

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Long network request time Interceptor for specific interface scenarios,
 * relaxing the timeouts of the listed interface requests to 3 minutes.
 */
internal class LongTimeoutInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()

    // Only customize timeout for specified interfaces, other interfaces keep global default values.
    val isSpecificApi =
      request.url.encodedPath == "/app-api/ai/talrifen-help/helpWriteRole" ||
        request.url.encodedPath == "/app-api/ai/image/generateRoleImage" ||
        request.url.encodedPath == "/app-api/ai/talrifen-help/helpWriteRoom" ||
        request.url.encodedPath == "/app-api/ai/talrifen-help/polishText"

    // Paths must match the encoded path exactly. The query string is ignored, but a trailing slash
    // or a different prefix means no match.
    if (!isSpecificApi) {
      return chain.proceed(request)
    }

    // Connect, read and write timeouts are all set to 3 minutes.
    val longTimeoutChain =
      chain
        .withConnectTimeout(3, TimeUnit.MINUTES)
        .withReadTimeout(3, TimeUnit.MINUTES)
        .withWriteTimeout(3, TimeUnit.MINUTES)

    // The longer timeouts apply only to this call; all other requests keep the client defaults.
    // The connect timeout can only be changed before a connection exists, so this must run as an
    // application interceptor.
    return longTimeoutChain.proceed(request)
  }
}
