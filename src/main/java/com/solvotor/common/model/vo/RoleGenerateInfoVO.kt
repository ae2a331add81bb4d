/*
 * Describes a role-generation task: status, failure reason and resulting role, all nullable.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RoleGenerateInfoVO(
    // 任务ID
    val taskId: Int?,

    // 状态
    val status: Int?,

    // 失败原因
    val failReason: String?,

    // 角色信息
    val role: RoleItem?
)
