package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 系统消息响应对象
 */
@Keep
data class SystemMessageItemRespVO(
    val auditMessageExtraDTO: AuditMessageExtraDTO? = null,
    val content: String? = null,
    val createTime: String? = null,
    val id: Long? = null,
    val jumpURL: String? = null,
    val sendTime: String? = null,
    val title: String? = null,
    val type: Long? = null
)
