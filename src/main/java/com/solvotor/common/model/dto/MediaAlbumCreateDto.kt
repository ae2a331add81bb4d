/*
 * Input for creating an album; the name has a default, and the media fields may be omitted.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class MediaAlbumCreateDto(
    val name: String = "影像集",
    val albumType: Int,
    val mediaUrls: List<String>? = null,
    val videoUrl: String? = null,
    val videoCover: String? = null
)
