package app.network

import com.solvotor.core.network.RetryConfig
import com.solvotor.core.network.model.RequestOptions
import java.io.IOException
import kotlin.math.roundToLong
import okhttp3.Interceptor
import okhttp3.Response

/**
 * RetryInterceptor:
 * - Uses request.tag(RequestOptions)?.retryPolicy to convert to Core.RetryConfig.
 * - Only retries methods listed in `retryMethods`; SSE streaming requests are never retried.
 * - Only retries when `IOException` or status code in `retryStatusCodes`.
 */
internal class RetryInterceptor(
  private val defaultConfig: RetryConfig,
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val isStreaming = request.header("Accept")?.contains("text/event-stream", ignoreCase = true) ?: false
    if (isStreaming) {
      return chain.proceed(request)
    }
    val rp = request.tag(RequestOptions::class.java)?.retryPolicy
    val config =
      if (rp != null) {
        // A per-request policy overrides only timing and count. Status codes and methods always
        // come from the default config.
        RetryConfig(
          maxRetries = rp.maxRetries,
          initialDelayMillis = rp.initialDelayMillis,
          maxDelayMillis = rp.maxDelayMillis,
          backoffFactor = rp.backoffFactor,
          retryStatusCodes = defaultConfig.retryStatusCodes,
          retryMethods = defaultConfig.retryMethods,
        )
      } else {
        defaultConfig
      }

    // A zero or negative count means a single plain attempt.
    if (config.maxRetries <= 0) return chain.proceed(request)
    val method = request.method.uppercase()
    // Methods are compared upper-cased, so retryMethods must hold upper-case names.
    if (!config.retryMethods.contains(method)) return chain.proceed(request)

    var attempt = 0
    var delay = config.initialDelayMillis
    var lastException: IOException? = null

    // Up to maxRetries + 1 requests in total; for example, maxRetries 2 gives 3.
    while (attempt <= config.maxRetries) {
      try {
        val response = chain.proceed(request)
        if (!config.retryStatusCodes.contains(response.code)) return response
        // Closing the discarded response releases its connection before the next attempt.
        response.close()
      } catch (e: IOException) {
        lastException = e
      }

      attempt += 1
      if (attempt > config.maxRetries) break

      // Simple sleep backoff (Interceptor can only be blocking sleep)
      if (delay > 0) {
        Thread.sleep(delay)
      }
      // Example: initial 500 ms, factor 2, max 4000 gives waits of 500, 1000, 2000, 4000, 4000.
      delay =
        (delay * config.backoffFactor)
          .roundToLong()
          .coerceAtMost(config.maxDelayMillis)
    }

    // Any recorded IOException is rethrown, even if a later attempt returned a retryable status
    // instead.
    if (lastException != null) throw lastException
    // No exception was recorded: make one last request
    return chain.proceed(request)
  }
}
