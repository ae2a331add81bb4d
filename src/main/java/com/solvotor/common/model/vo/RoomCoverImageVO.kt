package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 封面图片
 *
 * @param imgUrls 图片URL列表
 * @param taskId 任务ID
 */
@Keep
data class RoomCoverImageVO(
    val imgUrls: List<String>?,
    val taskId: Int?
)
