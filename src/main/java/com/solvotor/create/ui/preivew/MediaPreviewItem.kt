/*
 * Describes one previewable media entry by its id, path and video flag.
 */
package com.solvotor.create.ui.preivew

data class MediaPreviewItem(
    val id: String,
    val path: String,
    val isVideo: Boolean
)
