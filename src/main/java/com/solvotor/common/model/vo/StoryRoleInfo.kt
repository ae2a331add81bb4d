/*
 * Holds a story role's id, name, avatar URL and TTS voice, each mapped from a fixed JSON key by
 * SerializedName.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Fields default to null, so absent keys stay null.
 */
@Keep
data class StoryRoleInfo(
    /**
     * 角色ID
     */
    @SerializedName("roleId")
    val roleId: Long? = null,
    /**
     * 角色名字
     */
    @SerializedName("roleName")
    val roleName: String? = null,
    /**
     * 角色头像url
     */
    @SerializedName("roleImage")
    val roleImage: String? = null,
    /**
     * 角色TTS声音
     */
    @SerializedName("ttsVoice")
    val ttsVoice: AiUserTtsVoiceDTO? = null,
)
