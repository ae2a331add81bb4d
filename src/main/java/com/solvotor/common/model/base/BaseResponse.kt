package com.solvotor.common.model.base

import com.google.gson.annotations.SerializedName

/**
 * The backend's envelope around every API result: code 0 is success, any other code is a business
 * error described by message.
 */
data class BaseResponse<T>(
    val code: Int,
    @SerializedName("msg")
    val message: String,
    val data: T
)
