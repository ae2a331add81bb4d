/*
 * Wraps a nullable list of reply strings, so null and an empty list are distinct values.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class QuickReplyVO(
    val quickReplies: List<String>?
)
