package com.solvotor.personal.ui

import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState
import app.carousel.BasUiState

// 他人个人中心UI状态
data class OtherPersonalUiState(
    val userId: String = "",
    val isOther: Boolean = true,
    val personaDate: PersonaDate = PersonaDate(),
    val mediaAlbums: List<OtherPersonalAlbumItem> = emptyList(),
    val mediaAlbumTotalViewCount: Int = 0, // 媒体相册总观看次数
    val mediaAlbumViewState: BasUiState = BasUiState.Loading,
    val refreshState: RefreshLayoutState = RefreshLayoutState(),
    val loadMoreCoCreatedState: RefreshLayoutState = RefreshLayoutState(),
    val loadMoreWorkState: RefreshLayoutState = RefreshLayoutState(),
    val loadMoreCollectionState: RefreshLayoutState = RefreshLayoutState(),
    val selectedTabIndex: Int = 0,
    val selectedCollectionSubTabIndex: Int = 0, //这个是收藏下的两个tab  媒体-作品  的索引
    val worksTotal: Long = 0,
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    val coCreatedViewState: BasUiState = BasUiState.DefaultBasUiState,
    val worksViewState: BasUiState = BasUiState.DefaultBasUiState,
    val worksRequestState: ListState = ListState.RefreshState.RefreshIdle,
    val collectionsViewState: BasUiState = BasUiState.DefaultBasUiState,
    val mediaAlbumCollectViewState: BasUiState = BasUiState.DefaultBasUiState,
    val mediaWorkCollectViewState: BasUiState = BasUiState.DefaultBasUiState,
    val mediaAlbumCollectRequestState: ListState = ListState.RefreshState.RefreshIdle,
    val mediaWorkCollectRequestState: ListState = ListState.RefreshState.RefreshIdle,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
) : UiState
