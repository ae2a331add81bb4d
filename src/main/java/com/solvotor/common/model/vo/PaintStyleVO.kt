package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 绘图风格VO
 */
@Keep
data class PaintStyleVO(
    val imageUrl: String,
    val name: String,
    val type: Int
)
