/*
 * Pairs an album id with a name in one immutable value.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class MediaAlbumUpdateDto(
    val id: Long,
    val name: String
)
