package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * primaryVoiceId is the only non-null field; both mix lists default to null when omitted.
 */
@Keep
data class MixVoiceItem(
    val id: Long?,
    val voiceCode: String?,
    val voiceName: String?,
    /** 主音色 ID */
    val primaryVoiceId: String,
    /** 混音音色 ID 列表 */
    val mixVoiceIds: List<String>? = null,

    /**
     * 混合音色权重
     */
    val mixWeights: List<Float>? = null,
    /**
     *  语速
     */
    val speechRate: Int?,
    /**
     *  音量
     */
    val loudnessRate: Int?,
    val sampleUrl: String?
)
