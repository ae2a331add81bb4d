/*
 * Story role with a VoiceVO voice, where no field has a default.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class StoryRoleItem(
    val roleId: Long?,
    val roleName: String?,
    val roleImage: String?,
    val ttsVoice: VoiceVO?,
)
