package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 创作作品视图对象
 */
@Keep
data class MediaWorkVO(
    val id: Long? = null,
    val userId: Long? = null,
    val title: String? = null,
    val content: String? = null,
    /** 封面图地址 */
    val cover: String? = null,
    /** 媒体类型 */
    val mediaType: Int? = null,
    /** 媒体url列表 */
    val mediaUrls: List<String>? = null,
    /** 视频播放地址 */
    val videoUrl: String? = null,
    /** 视频封面地址 */
    val videoCover: String? = null,
    val tags: List<String>? = null,
    /** 认证标签 */
    val certifyTag: String? = null,
    /** 官方认证类型 */
    val officialCertifyType: String? = null,
    /** 官方认证主体名称 */
    val officialCertifyName: String? = null,
    /** 拓展标签 */
    val extendTag: String? = null,
    /** 热度值 */
    val heat: Int? = null,
    val likeCount: Int? = null,
    val commentCount: Int? = null,
    /** 收藏数 */
    val collectCount: Int? = null,
    /** 是否首次发布 */
    val isFirstWork: Int? = null,
    /** 当前登录用户对作者的关注状态 */
    val followStatus: Int? = null,
    val userAvatar: String? = null,
    val userNickname: String? = null,
    /** 审核状态 */
    val auditStatus: Int? = null,
    val createTime: String? = null,
    /** 当前用户是否已点赞 */
    val liked: Boolean? = null,
    /** 当前用户是否已收藏 */
    val collected: Boolean? = null,
    /** 发布 IP */
    val ip: String? = null,
    /** 地址 */
    val address: String? = null,
)
