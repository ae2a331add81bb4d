/*
 * All four text fields default to null, so callers may pass any subset.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RoleHelpWriteVO(
    val roleName: String? = null,

    // 预设
    val presume: String? = null,

    // 开场白
    val prologue: String? = null,

    val remark: String? = null
)
