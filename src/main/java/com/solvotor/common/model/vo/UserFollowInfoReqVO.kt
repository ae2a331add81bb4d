package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 用户关注信息
 */
@Keep
data class UserFollowInfoReqVO(
    val avatar: String?,
    val createTime: String?,
    val followStatus: Int?,
    val followUserId: Int?,
    val nickname: String?
)
