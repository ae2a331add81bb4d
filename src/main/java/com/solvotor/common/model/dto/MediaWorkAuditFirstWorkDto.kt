/*
 * Pairs a work id with an audit status; the reason defaults to null.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class MediaWorkAuditFirstWorkDto(
    val id: Long,
    val auditStatus: Int,
    val auditReason: String? = null
)
