/*
 * Carries one user's profile, counters and linked accounts as a single immutable value. Every
 * field is nullable, and the fields after personalizedRecommendationEnabled default to null, so
 * callers may leave them out. As a data class, its equality, hashCode and copy work field by
 * field.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class UseInfoVO(
    val avatar: String?,
    val collects: Int?,
    val fans: Int?,
    val follows: Int?,
    val name: String?,
    val idCard: String?,
    val certifyStatus: Int?,
    val nickname: String?,
    val phone: String?,
    val birthday: String?,
    val rongCloudToken: String?,
    val wx: String?,
    val qq: String?,
    val apple: String?,
    val roles: Int?,
    val sex: Int?,
    val storys: Int?,
    val userId: Int?,
    val virtualId: Int?,
    val followStatus: Int?,
    val blackFlag: Boolean?,
    val teenModeEnabled: Int?,
    /** 个性推荐是否开启 */
    val personalizedRecommendationEnabled: Boolean?,
    /** 邀请码 */
    val agentCode: String? = null,
    /** 邀请人 ID */
    val agentId: Int? = null,
    /** 语音房开通状态 */
    val roomJoinEnabled: Int? = null,
    /** 首次上传发布权限状态 */
    val firstMediaPublishStatus: Int? = null,
    /** 官方认证类型 */
    val officialCertifyType: String? = null,
    /** 官方认证名称 */
    val officialCertifyName: String? = null,
    /** 专辑查看次数 */
    val albumViewCount: Int? = null,
    /** 是否已收藏 */
    val collected: Boolean? = null,
    /** 身份证正面照 */
    val idCardFrontPic: String? = null,
    /** 身份证背面照 */
    val idCardBackPic: String? = null
)
