/*
 * Holds a string id, a path and a video flag for one item.
 */
package com.solvotor.common.model.dto

data class MediaPreviewItemDto(
    val id: String,
    val path: String,
    val isVideo: Boolean
)
