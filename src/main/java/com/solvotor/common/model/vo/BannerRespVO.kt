package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Banner 信息响应
 */
@Keep
data class BannerRespVO(
        /**
         * 主键
         */
        val id: Long? = null,

        /**
         * Banner 名称
         */
        val title: String? = null,

        /**
         * 图片链接
         */
        val imageUrl: String? = null,

        /**
         * 动作链接
         */
        val actionUrl: String? = null,

        /**
         * Banner 类型
         */
        val type: Int? = null,

        /**
         * 跳转目标值
         */
        val targetId: Long? = null,

        /**
         * 目标链接
         */
        val targetUrl: String? = null,

        /**
         * 排序值
         */
        val sort: Int? = null,

        /**
         * banner 跳转类型
         */
        val targetType: Int? = null
)
