/*
 * Holds one role's data, with every field nullable; the last four default to null, so callers may
 * leave them out.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Keeps this class and its members from removal or renaming during shrinking.
 */
@Keep
data class RoleItem(
    val image: String?,
    val name: String?,
    val presume: String?,
    val prologue: String?,
    val remark: String?,
    val sex: Int?,
    val starIn: Boolean?,
    val status: Int?,
    val timbre: RoleTimbre?,
    val userId: Int?,
    val views: Int?,
    val id: Int?,
    val taskId: Int?,
    val ttsVoice: VoiceVO?,
    val nickname: String? = null,
    val avatar: String? = null,
    val followStatus: Int? = null,
    val blackFlag: Boolean? = null,
)
