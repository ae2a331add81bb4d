/*
 * Immutable value with no defaults, so all three nullable fields must be passed.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class StoryImageVO(
    val taskId: Int?,
    val inputText: String?,
    val imgUrls: List<String>?
)
