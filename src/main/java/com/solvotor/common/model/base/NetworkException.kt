/*
 * Defines a sealed set of runtime exceptions for failed network calls, so a `when` over them must
 * handle every case. Each subclass keeps its own fields and passes a message, plus a cause where
 * it has one, to RuntimeException.
 */
package com.solvotor.common.model.base

import okhttp3.Headers

public sealed class NetworkException(
    message: String,
    cause: Throwable? = null
) : RuntimeException(message, cause) {

    // 基础异常类型
    public data class HttpError(
        val code: Int,
        val errorBody: String?,
        val headers: Headers?,
        val detail: String = "HTTP error: $code"
    ) : NetworkException(detail)

    /**
     * Unlike Timeout, Canceled and Unknown, the origin is required here, so a parse failure always
     * carries its cause.
     */
    public data class SerializationError(
        val detail: String = "解析出错",
        val origin: Throwable
    ) : NetworkException(detail, origin)

    public data class Timeout(
        val detail: String = "请求超时",
        val origin: Throwable? = null
    ) : NetworkException(detail, origin)

    public data class Canceled(val detail: String = "请求已取消",val origin: Throwable? =null) : NetworkException(detail,origin)

    public data class Unknown(
        val detail: String = "未知错误",
        val origin: Throwable? = null
    ) : NetworkException(detail, origin)

    public data class NetworkUnavailable(val detail: String = "网络错误") :
        NetworkException(detail)

    /**
     * When serverMessage is null the message falls back to the code: code 1001 gives "error
     * code:1001".
     */
    public data class BusinessError(
        val code: Int,      // 业务错误码
        val serverMessage: String? // 服务端返回的错误描述
    ) : NetworkException(serverMessage ?: "error code:$code")
}
