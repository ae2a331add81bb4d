package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 响应列表
 */
@Keep
data class BaseListRespVO<T> (
        /**
         * 数据列表
         */
        val list: List<T>,

        /**
         * 总数
         */
        val total: Long,

    /**
     * 草稿数量
     */
    val draftCount: Long? = null
)
