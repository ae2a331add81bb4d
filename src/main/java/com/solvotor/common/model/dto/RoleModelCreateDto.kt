/*
 * Carries the fields for creating a role model; id and voiceCode default to null, and status
 * defaults to 1 when not given.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class RoleModelCreateDto(
    val id: Int? = null,
    val image: String?,
    val name: String?,
    val presume: String?,
    val prologue: String?,
    val remark: String?,
    val sex: Int?,
    val voiceCode: String? = null,
    val status: Int = 1,
)
