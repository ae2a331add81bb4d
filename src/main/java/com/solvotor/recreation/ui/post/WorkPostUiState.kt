/*
 * Holds the post editor's state and derives from its media list what the user may do. Publishing
 * needs a title, a body and every item uploaded. Images are capped at nine, and a video blocks
 * adding images.
 */
package com.solvotor.recreation.ui.post

data class WorkPostUiState(
    val title: String = "",
    val body: String = "",
    val mediaItems: List<WorkPostMediaItem> = emptyList(),
    val mediaUrls: List<String> = emptyList(),
    val videoUrl: String? = null,
    val videoCoverUrl: String? = null, // 封面路径
    val mediaListScrollToStartTrigger: Int = 0,
    val isPublishing: Boolean = false
) {

    val bodyText: String
        get() = body

    /**
     * A video also needs a non-blank cover URL, and an empty media list blocks publishing even
     * when the title and body are filled.
     */
    val canPublish: Boolean
        get() = title.isNotBlank() && body.isNotBlank() && mediaItems.isNotEmpty() && mediaItems.all {
            // 所有已添加媒体的都必须上传成功并获得服务器路径
            it.uploadState == WorkPostMediaUploadState.Success && !it.remoteUrl.isNullOrBlank() && (if (it.isVideo) !it.videoCoverUrl.isNullOrBlank() else true)
        }

    val hasImageItems: Boolean
        get() = mediaItems.any { !it.isVideo }

    val hasVideoItem: Boolean
        get() = mediaItems.any { it.isVideo }

    /**
     * With 9 images the check 9 < 9 fails, so no tenth image can be added.
     */
    val canAddImage: Boolean
        get() = !hasVideoItem && imageCount < 9

    val imageCount: Int
        get() = mediaItems.count { !it.isVideo }

    val mediaUrlList: List<String>
        get() = mediaUrls

    val isPublishingState: Boolean
        get() = isPublishing

    val isAllMode: Boolean
        get() = pickerMode == WorkPostPickerMode.ALL

    val scrollTrigger: Int
        get() = mediaListScrollToStartTrigger

    val coverUrl: String?
        get() = videoCoverUrl

    /**
     * Only image items switch the mode, so a list holding just a video still yields ALL.
     */
    val pickerMode: WorkPostPickerMode
        get() = if (hasImageItems) {
            WorkPostPickerMode.IMAGE_ONLY
        } else {
            WorkPostPickerMode.ALL
        }

    /**
     * coerceAtLeast keeps this from going negative, so 11 images gives 0 rather than -2.
     */
    val remainingImageSlots: Int
        get() = (9 - imageCount).coerceAtLeast(0)

    val mediaItemList: List<WorkPostMediaItem>
        get() = mediaItems

    val videoUrlText: String?
        get() = videoUrl

    val titleText: String
        get() = title

}
