/*
 * Holds a work's title, content and media type; URL fields default to null and isFirstWork to 0.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class MediaWorkCreateDto(
    val title: String,
    val content: String,
    val mediaType: Int,
    val mediaUrls: String? = null,
    val videoUrl: String? = null,
    val videoCover: String? = null,
    val isFirstWork: Int = 0
)
