/*
 * Immutable value whose four nullable fields each default to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class StoryGenerateInfoVO(
    val failReason: String?=null,
    val status: Int?=null,
    val story: StoryItem?=null,
    val taskId: Int?=null
)
