/*
 * Immutable request data carrying one required, non-null Int userId.
 */
package com.solvotor.common.model.vo.request

data class UserBlackReqVO(
    val userId: Int
)
