package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 目标对象
 */
@Keep
data class InteractionMessageTargetBO (

    /**
     * 父ID
     */
    val parentId: Long? = null,

    /**
     * 评论ID
     */
    val commentId: Long? = null,

    /**
     * 封面图URL
     */
    val coverUrl: String? = null,

    /**
     * 评论内容
     */
    val commentContent: String? = null
)
