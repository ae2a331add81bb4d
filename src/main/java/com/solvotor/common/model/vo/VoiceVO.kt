package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 音色信息数据类
 */
@Keep
data class VoiceVO(
    val id: Int,
    val voiceName: String,
    val imageUrl: String,
    val sex: Int,
    val type: Int,
    val tags: List<String> = emptyList(),

    val voiceCode: String,
    val primaryVoiceId: String,
    val mixVoiceIds: List<String>? = null,
    val mixWeights: List<Float>? = null,
    val speechRate: Int,
    val loudnessRate: Int,
    val sampleUrl: String,
    val status: Int
)
