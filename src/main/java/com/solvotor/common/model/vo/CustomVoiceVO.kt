package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 自定义音色VO
 */
@Keep
data class CustomVoiceVO(
    val id: Long?,
    val voiceCode: String?,
    val voiceName: String?,
    /** 主音色 voice_id */
    val primaryVoiceId: String,
    /** 混音公式：音色 id 列表 */
    val mixVoiceIds: List<String>? = null,
    /** 混音公式：权重列表，与 mixVoiceIds 按索引对应 */
    val mixWeights: List<Float>? = null,
    val speechRate: Int?,
    val loudnessRate: Int?,
    val sampleUrl: String?,
    val mixTtsVoiceList: List<MixVoiceItem>?
)
