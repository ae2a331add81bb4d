/*
 * Holds one collected item's fields, all nullable and defaulting to null, so any may be absent.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class UserCollectInfoVO(
    val businessId: String? = null,
    val businessType: Long? = null,
    val createTime: String? = null,
    val id: Long? = null,
    val picUrl: String? = null,
    val title: String? = null
)
