/*
 * Pairs a work id with a liked flag as one value.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class MediaWorkLikeDto(
    val mediaWorkId: Long,
    val liked: Boolean
)
