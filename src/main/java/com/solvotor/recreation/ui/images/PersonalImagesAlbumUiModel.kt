/*
 * Describes one album item: its id, cover URL, media URL, and whether it is a video.
 */
package com.solvotor.recreation.ui.images

data class PersonalImagesAlbumUiModel(
    val id: Long,
    val coverUrl: String,
    val mediaUrl: String,
    val isVideo: Boolean
)
