/*
 * Pairs a comment id with a liked flag as one value.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class MediaWorkCommentLikeDto(
    val commentId: Long,
    val liked: Boolean
)
