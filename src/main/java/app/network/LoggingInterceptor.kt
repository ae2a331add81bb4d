/*
 * Wraps OkHttp's HttpLoggingInterceptor at a given level, with optional redacted header names, but
 * lets requests that accept text/event-stream bypass it entirely.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

internal class LoggingInterceptor(
  level: HttpLoggingInterceptor.Level,
  redactHeaders: Set<String>? = null,
) : Interceptor {
  private val logger =
    HttpLoggingInterceptor().apply {
      setLevel(level)
      redactHeaders?.forEach { redactHeader(it) }
    }

  override fun intercept(chain: Interceptor.Chain): Response {
    val req = chain.request()
    // Skip logging for SSE streaming requests
    val isStreaming = req.header("Accept")?.contains("text/event-stream", ignoreCase = true) ?: false
    if (isStreaming) {
      return chain.proceed(req)
    }
    // The wrapped logger calls proceed on the chain itself, so this path must not proceed again.
    return logger.intercept(chain)
  }
}
