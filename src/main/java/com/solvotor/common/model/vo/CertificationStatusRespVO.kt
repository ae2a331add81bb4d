/*
 * Immutable record of one certification submission with its photos, materials and audit result.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Every property defaults to null, so absent fields stay null.
 */
@Keep
data class CertificationStatusRespVO(
    //认证记录ID（审核ID）
    val id: Long? = null,
    //认证类型
    val certifyType: String? = null,
    //认证用户现场照
    val portraitPhoto: String? = null,
    val nationalEmblemPhoto: String? = null,
    //资质证明照片集合
    val materials: List<String>? = null,
    //审核状态
    val auditStatus: Int? = null,
    //审核内容
    val auditReason: String? = null,
    //审核时间
    val createTime: String? = null
)
