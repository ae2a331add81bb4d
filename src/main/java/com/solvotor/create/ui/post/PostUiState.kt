/*
 * Holds the post editor's form fields and derives from them the media limits, picker mode and
 * publish readiness. Each derived value is a getter recomputed from title, body and mediaItems on
 * every read, so copies made with copy() stay consistent.
 */
package com.solvotor.create.ui.post

data class PostUiState(
    val title: String = "",
    val body: String = "",
    val mediaItems: List<PostMediaItem> = emptyList(),
    val mediaUrls: List<String> = emptyList(),
    val videoUrl: String? = null,
    val videoCoverUrl: String? = null,
    val mediaListScrollToStartTrigger: Int = 0,
    val isPublishing: Boolean = false
) {
    val hasImages: Boolean get() = mediaItems.any { !it.isVideo }

    val hasVideoItem: Boolean get() = mediaItems.any { it.isVideo }

    val countImages: Int get() = mediaItems.count { !it.isVideo }

    // At most nine images per post; a video excludes further media
    val canAddMedia: Boolean
        get() = if (hasVideoItem) {
            false
        } else {
            countImages < 9
        }

    /**
     * Requires a non-blank title and body, at least one item, and every item uploaded successfully
     * with a remote URL; a video item also needs a cover URL.
     */
    val isReadyToPublish: Boolean
        get() {
            if (title.isBlank() || body.isBlank()) return false
            if (mediaItems.isEmpty()) return false
            return mediaItems.all {
                it.uploadState == PostMediaUploadState.Success &&
                    !it.remoteUrl.isNullOrBlank() &&
                    (!it.isVideo || !it.videoCoverUrl.isNullOrBlank())
            }
        }

    /**
     * Once any image is present, the picker is limited to images.
     */
    val pickerMode: PostPickerMode
        get() = if (hasImages) PostPickerMode.IMAGE_ONLY else PostPickerMode.ALL

    val isAllPickerMode: Boolean get() = pickerMode == PostPickerMode.ALL

    /**
     * Counts only images and is clamped at zero, e.g. 4 images leave 5 slots, while 9 or more
     * leave 0.
     */
    val remainingMediaSlots: Int
        get() = (9 - countImages).coerceAtLeast(0)
}
