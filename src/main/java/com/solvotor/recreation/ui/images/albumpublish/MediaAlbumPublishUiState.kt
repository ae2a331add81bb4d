/*
 * Holds the album publish screen's state and computes every count, limit and flag on read, so any
 * copy with new lists updates them all together. Existing albums and pending items share one limit
 * of 11 slots. A pending video blocks further additions, and any pending image limits the picker
 * to images.
 */
package com.solvotor.recreation.ui.images.albumpublish

import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel
import com.solvotor.recreation.ui.post.WorkPostMediaItem
import com.solvotor.recreation.ui.post.WorkPostMediaUploadState
import com.solvotor.recreation.ui.post.WorkPostPickerMode

/**
 * 相册发布页的界面状态。
 */
data class MediaAlbumPublishUiState(
    val pendingMediaItems: List<WorkPostMediaItem> = emptyList(),
    val existingAlbums: List<PersonalImagesAlbumUiModel> = emptyList(),
    val isSubmitting: Boolean = false,
    val isUpdatingSort: Boolean = false,
    val mediaListScrollToStartTrigger: Int = 0
) {
    val hasImages: Boolean
        get() = pendingMediaItems.any { !it.isVideo }

    val hasVideos: Boolean
        get() = pendingMediaItems.any { it.isVideo }

    val imageCount: Int
        get() = pendingMediaItems.count { !it.isVideo }

    val totalCount: Int
        get() = existingAlbums.size + pendingMediaItems.size

    private val maxSlots: Int
        get() = 11

    /**
     * Takes the smaller headroom left by the image count and by the combined total, then floors it
     * at zero; for example, 3 albums and 4 pending images give min(7, 4) = 4.
     */
    val remainingSlots: Int
        get() = minOf(
            maxSlots - imageCount,
            maxSlots - totalCount
        ).coerceAtLeast(0)

    val pickerMode: WorkPostPickerMode
        get() = if (hasImages) WorkPostPickerMode.IMAGE_ONLY else WorkPostPickerMode.ALL

    /**
     * The checks run in order: a full total, any pending video, a full image count, then no
     * remaining slots. For example, one pending video with a total of 2 returns false even though
     * 9 slots are free.
     */
    val canAddMedia: Boolean
        get() {
            if (totalCount >= maxSlots) return false
            if (hasVideos) return false
            if (imageCount >= maxSlots) return false
            return remainingSlots > 0
        }

    val isAllMode: Boolean
        get() = pickerMode == WorkPostPickerMode.ALL

    val albums: List<PersonalImagesAlbumUiModel>
        get() = existingAlbums

    val hasExistingAlbums: Boolean
        get() = existingAlbums.isNotEmpty()

    val mediaItems: List<WorkPostMediaItem>
        get() = pendingMediaItems

    /**
     * True only for a non-empty list in which every item uploaded successfully with a non-blank
     * remote URL, each video also has a non-blank cover URL, and no submission is in progress.
     */
    val canSubmit: Boolean
        get() {
            if (pendingMediaItems.isEmpty()) return false
            return pendingMediaItems.all { item ->
                item.uploadState == WorkPostMediaUploadState.Success &&
                    !item.remoteUrl.isNullOrBlank() &&
                    (!item.isVideo || !item.videoCoverUrl.isNullOrBlank())
            } && !isSubmitting
        }

    val isMaxReached: Boolean
        get() = totalCount >= maxSlots

    val isBusy: Boolean
        get() = isSubmitting

    val isSortUpdating: Boolean
        get() = isUpdatingSort

    val scrollTriggerValue: Int
        get() = mediaListScrollToStartTrigger
}
