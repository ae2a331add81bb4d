/*
 * Holds the immutable state of a personal images page: the profile header, the album list and the
 * related-works list with its total, where each list has its own view state, plus the shared
 * loading, error and overall view state that UiState requires.
 */
package com.solvotor.recreation.ui.images

import app.carousel.BasUiState
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.ui.widget.ListState
import mvi.UiState

/**
 * Both list view states start as Loading, while basUiState starts as DefaultBasUiState and the
 * related-works request state as RefreshIdle.
 */
data class PersonalImagesUiState(
    val isOwner: Boolean = false,
    val userId: Long = 0,
    val avatarUrl: String = "",
    val nickname: String = "",
    val certifyTag: String = "",
    val followStatus: VideoFeedFollowStatus? = null,
    val isCollected: Boolean = false,
    val totalViewCount: Int = 0,
    val albums: List<PersonalImagesAlbumUiModel> = emptyList(),
    val albumViewState: BasUiState = BasUiState.Loading,
    val relatedWorks: List<RecommendMediaWorkRespVO> = emptyList(),
    val relatedWorksTotal: Long = 0L,
    val relatedWorksViewState: BasUiState = BasUiState.Loading,
    val relatedWorksRequestState: ListState = ListState.RefreshState.RefreshIdle,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
) : UiState
