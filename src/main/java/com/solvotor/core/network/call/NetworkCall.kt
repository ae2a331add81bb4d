/*
 * Runs Retrofit calls passed in as suspend lambdas and turns every outcome into a ResultWrapper,
 * so callers branch on Success or Failure instead of catching exceptions. The three entry points
 * differ only in what the lambda returns: a raw Response, a bare body, or a Response wrapping
 * BaseResponse whose code must be 0. Each runs its lambda once inside a try and maps the result in
 * the same way. A non-2xx status becomes HttpError, a missing body SerializationError, a timeout
 * Timeout, and an I/O error whose message contains "Canceled" becomes Canceled; any other
 * exception becomes Unknown. Coroutine CancellationException is rethrown rather than wrapped.
 */
package com.solvotor.core.network.call

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.Throws
import retrofit2.HttpException
import retrofit2.Response

/**
 * Wraps network calls so every outcome, thrown exceptions included, comes back as a ResultWrapper
 * instead of propagating, except coroutine cancellation.
 */
object NetworkCall {

    /**
     * Exposes the object as a static field, so Java code can write NetworkCall.instance.
     */
    @JvmField val instance: NetworkCall = this

    suspend fun <T> execute(block: suspend () -> Response<T>): ResultWrapper<T> {
        return try {
            val response: Response<T> = block()
            // isSuccessful covers statuses 200 to 299; a 204 with no body therefore lands in
            // SerializationError rather than Success.
            if (response.isSuccessful) {
                response.body()?.let {
                    ResultWrapper.Success(it, code = response.code())
                } ?: ResultWrapper.Failure(
                    NetworkException.SerializationError("Response body is null", NullPointerException("Response body is null"))
                )
            } else {
                // The error body is read into a String here, which consumes the response's error
                // stream.
                ResultWrapper.Failure(
                    NetworkException.HttpError(
                        code = response.code(),
                        errorBody = response.errorBody()?.string(),
                        headers = response.headers()
                    )
                )
            }

        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException is an IOException, so this catch must come before the
            // IOException catch below, or timeouts would be reported as Unknown.
            ResultWrapper.Failure(NetworkException.Timeout(origin = e))
        } catch (e: IOException) {
            // The match ignores case, so "Canceled" and "canceled" both give Canceled, while a
            // message such as "Connection reset" or a null message gives Unknown.
            if (e.message?.contains("Canceled", ignoreCase = true) == true) {
                ResultWrapper.Failure(NetworkException.Canceled(origin = e))
            } else {
                ResultWrapper.Failure(NetworkException.Unknown(origin = e))
            }
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation reach the caller. This catch must come before
            // the Exception catch, which would otherwise swallow it as Unknown.
            throw e
        } catch (e: Exception) {
            ResultWrapper.Failure(NetworkException.Unknown(origin = e))
        }
    }

    /**
     * For lambdas that return the decoded body directly. With such calls Retrofit reports a
     * non-2xx status by throwing HttpException, which is caught below.
     */
    @Throws(IOException::class)
    suspend fun <T> executeBody(block: suspend () -> T): ResultWrapper<T> {
        return try {
            val body = block()
            // 仅返回 body 时无法获取状态码，按 200 处理。
            ResultWrapper.Success(body, code = 200)
        } catch (e: HttpException) {
            // The response on an HttpException may be null, so errorBody and headers can both end
            // up null.
            ResultWrapper.Failure(
                NetworkException.HttpError(
                    code = e.code(),
                    errorBody = e.response()?.errorBody()?.string(),
                    headers = e.response()?.headers()
                )
            )
        } catch (e: SocketTimeoutException) {
            ResultWrapper.Failure(NetworkException.Timeout(origin = e))
        } catch (e: IOException) {
            if (e.message?.contains("Canceled", ignoreCase = true) == true) {
                ResultWrapper.Failure(NetworkException.Canceled(origin = e))
            } else {
                ResultWrapper.Failure(NetworkException.Unknown(origin = e))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Failure(NetworkException.Unknown(origin = e))
        }
    }

    /**
     * 处理标准返回包裹结构：Response<BaseResponse<T>>。
     * - HTTP 错误：HttpError
     * - 业务错误（code != 0）：BusinessError
     * - 成功：Success(data)
     */
    suspend fun <T> executeWithBaseResponse(
        block: suspend () -> Response<BaseResponse<T>>
    ): ResultWrapper<T> {
        return try {
            val response: Response<BaseResponse<T>> = block()
            if (response.isSuccessful) {
                val body = response.body()
                if (body == null) {
                    ResultWrapper.Failure(
                        NetworkException.SerializationError(
                            "Response body is null",
                            NullPointerException("Response body is null")
                        )
                    )
                } else if (body.code != 0) {
                    // A transport success can still be a business failure: HTTP 200 with body code
                    // 401 gives BusinessError(401, message).
                    ResultWrapper.Failure(NetworkException.BusinessError(code = body.code, serverMessage = body.message))
                } else {
                    // The code stored here is the HTTP status, not body.code, which is 0 on this
                    // path.
                    ResultWrapper.Success(body.data, code = response.code())
                }
            } else {
                ResultWrapper.Failure(
                    NetworkException.HttpError(
                        code = response.code(),
                        errorBody = response.errorBody()?.string(),
                        headers = response.headers()
                    )
                )
            }
        } catch (e: SocketTimeoutException) {
            ResultWrapper.Failure(NetworkException.Timeout(origin = e))
        } catch (e: IOException) {
            if (e.message?.contains("Canceled", ignoreCase = true) == true) {
                ResultWrapper.Failure(NetworkException.Canceled(origin = e))
            } else {
                ResultWrapper.Failure(NetworkException.Unknown(origin = e))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Failure(NetworkException.Unknown(origin = e))
        }
    }
}
