package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * @param id 搜索id
 * @param name 搜索标题
 * @param image 图片
 * @param remark 介绍
 * @param views 观看数
 * @param heats 热度
 *  */
@Keep
data class SearchRoleVO(
    val id: Long?,
    val name: String?,
    val image: String?,
    val remark: String?,
    val views: Int?,
    val heats: Int?
)
