/*
 * Holds a session's tokens, expiry and user id; all six fields are non-null and required.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class UserAuthInfoVO(
    val accessToken: String,
    val expiresTime: Long,
    val firstRegisterFlag: Boolean,
    val refreshToken: String,
    val userId: Int,
    val tencentUserSig: String,
)
