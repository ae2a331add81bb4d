package com.solvotor.publish.viewmodel

import com.solvotor.common.model.vo.VoiceVO

/**
 * A picked voice with its mixing volume (0..100).
 */
data class VolumeState(
    val voiceVO: VoiceVO,
    val volume: Float,
    val volumeEditing: Boolean = false
)
