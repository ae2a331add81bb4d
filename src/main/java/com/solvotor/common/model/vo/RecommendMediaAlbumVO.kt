package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 推荐流相册 VO
 */
@Keep
data class RecommendMediaAlbumVO(
    val id: Long? = null,
    val userId: Long? = null,
    val name: String? = null,
    val albumType: Int? = null,
    val mediaUrl: String? = null,
    val videoCover: String? = null,
    val sortOrder: Int? = null,
    /** 相册浏览数 */
    val viewCount: Int? = null,
    val createTime: String? = null,
    val userNickname: String? = null,
    val userAvatar: String? = null,
    val tag: String? = null,
    val collected: Boolean? = null
)
