/*
 * Defines the closed set of UI events for the images screen, all typed as UiEvent; some carry data
 * such as a work item, a reordered album list or a deleted album's id.
 */
package com.solvotor.recreation.ui.images

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import mvi.UiEvent

/**
 * UI 事件
 */
sealed class ImagesEvent : UiEvent {
    data object OnPublishSuccess : ImagesEvent()
    data object OnFollowClick : ImagesEvent()
    data object OnCollectClick : ImagesEvent()
    data class OnLikeClick(val item: RecommendMediaWorkRespVO) : ImagesEvent()
    /**
     * Carries the full album list in its new order, not just the moved item.
     */
    data class OnAlbumsReordered(val albums: List<PersonalImagesAlbumUiModel>) : ImagesEvent()
    data class OnAlbumDeleted(val albumId: Long) : ImagesEvent()
    data object LoadInitial : ImagesEvent()

    data object OnRefreshRelatedWorks : ImagesEvent()

    data object OnLoadMoreRelatedWorks : ImagesEvent()
}
