package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 推广接口热度检查响应VO
 */
@Keep
data class PromotionHotAvailableVO(
    val availableCount: Int? = null,
    val totalCount: Int? = null,
    val hasAvailable: Boolean? = null,
    val estimatedWaitMinutes: Long? = null,
    val earliestAvailableTime: String? = null
)
