package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * AI 文本润色响应对象
 */
@Keep
data class AiPolishTextVO(
    val polishedText: String?
)
