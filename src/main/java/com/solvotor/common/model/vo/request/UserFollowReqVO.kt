/*
 * Immutable request data carrying one required userId, so equality compares only that value.
 */
package com.solvotor.common.model.vo.request

data class UserFollowReqVO(
    val userId: Int
)
