/*
 * Success carries data and a code; Failure, typed Nothing, fits any ResultWrapper<T>.
 */
package com.solvotor.common.model.base

public sealed interface ResultWrapper<out T> {
    public data class Success<out T>(val data: T, val code: Int) : ResultWrapper<T>

    public data class Failure(
        val exception: NetworkException
    ) : ResultWrapper<Nothing>
}
