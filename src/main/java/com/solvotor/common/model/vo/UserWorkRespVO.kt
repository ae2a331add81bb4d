/*
 * Describes a user work; id and userId must be passed, while status and type default to -1.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class UserWorkRespVO(
    val createTime: Long? = 0,
    val id: Long?,
    val name: String? = "",
    val picUrl: String? = "",
    val status: Long? = -1L,
    val type: Long? = -1L,
    val userId: Long?,
    val views: Long? = 0
)
