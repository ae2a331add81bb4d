/*
 * Holds one TTS voice record that Gson fills from JSON; every field is nullable, so keys absent
 * from the response stay null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AiUserTtsVoiceDTO(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("voiceName")
    val voiceName: String? = null,
    @SerializedName("voiceCode")
    val voiceCode: String? = null,
    @SerializedName("primaryVoiceId")
    val primaryVoiceId: String? = null,
    @SerializedName("mixVoiceIds")
    val mixVoiceIds: List<String>? = null,
    @SerializedName("mixWeights")
    val mixWeights: List<Double>? = null,
    @SerializedName("speechRate")
    val speechRate: Int? = null,
    @SerializedName("loudnessRate")
    val loudnessRate: Int? = null,
    @SerializedName("sampleUrl")
    val sampleUrl: String? = null
)
