/*
 * Carries a nullable title and description; equals and hashCode compare both fields.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RoomAIWriteVO(
    val title: String?,
    val description: String?
)
