package app.network

import com.solvotor.common.auth.LoginCoordinator
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

/**
 * Authentication expiry handling Interceptor.
 *
 * Only responds when:
 * - HTTP status code = 401; or
 * - Content-Type is json and body code = 401.
 *
 * The interceptor only makes the judgment and does not modify the response.
 */
internal class AuthExpiryInterceptor(
  // By default, authentication expiry is handed to the login coordinator.
  private val onAuthExpired: () -> Unit = { LoginCoordinator.requestLogin() },
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val response = chain.proceed(chain.request())

    // The callback runs on every matching response, but the response is still returned unchanged,
    // so callers still see the 401.
    if (response.code == AUTH_EXPIRED_CODE || isExpiredJson(response)) {
      onAuthExpired.invoke()
    }

    // Return original response.
    return response
  }

  /**
   * 仅在同时满足以下条件时，判定为“登录过期(Json Code=401)”：
   * - Content-Type: json
   * - 解析 body 中的 code == 401
   * 判断Json Body Code (Content-Type Case)
   */
  fun isExpiredJson(response: Response): Boolean {
    val contentType = response.body?.contentType()?.toString().orEmpty()
    if (!contentType.contains("json", ignoreCase = true)) return false
    // Any parse failure (non-JSON text, truncated body, invalid object) counts as not expired. If
    // "code" is missing, optInt returns 0.
    return runCatching {
      // peekBody copies at most MAX_BODY_BYTES without consuming the body, so later readers still
      // get the full stream. A larger body is cut off and usually fails to parse.
      val peek = response.peekBody(MAX_BODY_BYTES)
      val json = peek.string()
      JSONObject(json).optInt("code") == AUTH_EXPIRED_CODE
    }.getOrElse { false }
  }

  companion object {
    /** HTTP Status code for authentication failure (e.g., 401). */
    const val AUTH_EXPIRED_CODE: Int = 401
    const val UNAUTHORIZED_CODE: Int = 401
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    const val MAX_BODY_BYTES: Long = 1024 * 1024L
  }
}
