/*
 * Carries one voice generation result: the primary voice, optional mix voices with their weights,
 * speech rate, loudness, and the audio as Base64 data or a URL.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * mixVoiceIds and mixWeights are the only parameters with defaults; primaryVoiceId, speechRate and
 * loudnessRate can never be null.
 */
@Keep
data class VoiceGenerateVO(
    /**
     * 自定义音色ID
     */
    val customVoiceId: Int?,
    
    /**
     * 音色编号
     */
    val voiceCode: String?,
    
    /**
     * 音色名称
     */
    val voiceName: String?,
    
    /**
     * 主音色 VoiceId
     */
    val primaryVoiceId: String,
    
    /**
     * 融合音色 VoiceId 列表
     */
    val mixVoiceIds: List<String>? = null,
    
    /**
     * 融合权重
     */
    val mixWeights: List<Float>? = null,
    
    /**
     * 语速
     */
    val speechRate: Int,
    
    /**
     * 音量
     */
    val loudnessRate: Int,
    
    /**
     * Base64编码的音频数据
     */
    val audioBase64: String?,
    
    /**
     * 音频URL
     */
    val audioUrl: String?,
    
    /**
     * 音频时长
     */
    val duration: Int?,
    
    /**
     * 创建时间
     */
    val createTime: String?
)
