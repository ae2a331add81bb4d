package com.solvotor.publish.viewmodel

import com.solvotor.common.model.vo.VoiceVO

/**
 * 已选语音
 *
 * @property voice 语音信息
 * @property weightPercent 权重百分比
 */
data class SelectedVoice(val voice: VoiceVO, val weightPercent: Int)
