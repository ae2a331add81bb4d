package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * @param id 搜索id
 * @param name 搜索标题
 * @param cover 封面
 * @param remark 介绍
 * @param views 观看数
 * @param heats 热度
 *  */
@Keep
data class SearchStoryVO(
    val id: Long?,
    val name: String?,
    val cover: String?,
    val remark: String?,
    val views: Int?,
    val heats: Int?
)
