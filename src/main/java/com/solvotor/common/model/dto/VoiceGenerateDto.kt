/*
 * Only mixVoiceIds and mixWeights, nullable lists, may be omitted; every other field must be
 * supplied.
 */
package com.solvotor.common.model.dto

data class VoiceGenerateDto(
    val primaryVoiceId: String,
    val mixVoiceIds: List<String>? = null,
    val mixWeights: List<Float>? = null,
    val speechRate: Int,
    val loudnessRate: Int,
    val saveAsCustom: Boolean,
)
