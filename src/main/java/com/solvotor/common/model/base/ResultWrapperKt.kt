/*
 * Adds chaining helpers. success and failure each run their block only for the matching case and
 * return the receiver unchanged. toNonNull turns a nullable success payload into a non-null one.
 */
@file:JvmName("ResultWrapperKt")

package com.solvotor.common.model.base

public inline fun <T> ResultWrapper<T>.success(
    block: (ResultWrapper.Success<T>) -> Unit,
): ResultWrapper<T> {
    if (this is ResultWrapper.Success<T>) {
        block(this)
    }
    return this
}



public inline fun <T> ResultWrapper<T>.failure(
    block: (ResultWrapper.Failure) -> Unit,
): ResultWrapper<T> {
    if (this is ResultWrapper.Failure) {
        block(this)
    }
    return this
}

/**
 * 将ResultWrapper转换为非空数据
 */
public inline fun <T : Any> ResultWrapper<T?>.toNonNull(
    noinline default: (() -> T)? = null,
): ResultWrapper<T> {
    return when (this) {
        is ResultWrapper.Success -> when {
            data != null -> ResultWrapper.Success(data, code)
            // The default supplier runs only when data is null; with neither, the success becomes
            // a SerializationError failure.
            default != null -> ResultWrapper.Success(default.invoke(), code)
            else -> ResultWrapper.Failure(
                NetworkException.SerializationError(
                    detail = "Response body is null",
                    origin = NullPointerException("Response body is null")
                )
            )
        }

        is ResultWrapper.Failure -> ResultWrapper.Failure(exception)
    }
}
