/*
 * Pairs the imgUrls string list with an Int taskId; both are nullable and must be passed.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class GenerateRoleImageVO(
    val imgUrls: List<String>?,
    val taskId: Int?
)
