/*
 * Describes one media album with owner fields, media URL, video cover, sort order, view count and
 * a collected flag; every field defaults to null, so partial data still constructs.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class MediaAlbumVO(
    val id: Long? = null,
    val userId: Long? = null,
    val name: String? = null,
    val albumType: Int? = null,
    val mediaUrl: String? = null,
    val videoCover: String? = null,
    val sortOrder: Int? = null,
    val viewCount: Int? = null,
    val createTime: String? = null,
    val userNickname: String? = null,
    val userAvatar: String? = null,
    val tag: String? = null,
    val certifyTag: String? = null,
    val collected: Boolean? = null
)
