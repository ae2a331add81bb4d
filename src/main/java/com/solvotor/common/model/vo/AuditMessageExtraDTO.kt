package com.solvotor.common.model.vo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 审核消息
 */

@Keep
data class AuditMessageExtraDTO(
        /**
         * 申诉原因
         */
        val appealReason: String? = null,

        /**
         * 申诉状态
         */
        val appealStatus: Long? = null,

        /**
         * 审核原因
         */
        val auditReason: String? = null,

        /**
         * 审核状态
         */
        val auditStatus: Long? = null,

        /**
         * 内容编号
         */
        val id: Long? = null,

        /**
         * 内容类型
         */
        val type: String? = null
): Serializable
