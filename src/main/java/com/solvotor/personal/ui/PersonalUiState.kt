/*
 * Immutable state for a personal profile screen: the viewed user, whether that user is someone
 * else, profile data, certification flags, and refresh and load-more states for three lists. It
 * also holds the selected main tab, the collection sub-tab, and a BasUiState per list, and
 * implements UiState through isLoading, errorMessage and basUiState.
 */
package com.solvotor.personal.ui

import app.carousel.BasUiState
import com.solvotor.ui.widget.ListState as LoadState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

/**
 * Every parameter has a default, so PersonalUiState() is a valid empty starting state with idle
 * request states, and updates go through copy.
 */
data class PersonalUiState(
    // 基础信息
    val userId: String = "",
    val isOther: Boolean = false,
    val personaDate: PersonaDate = PersonaDate(),
    val certificationEnabled: Boolean = false, // 是否开启官方认证
    val certificationApproved: Boolean = false, // 是否已通过官方认证

    // 刷新加载状态
    val refreshState: RefreshLayoutState = RefreshLayoutState(),
    val loadMoreCoCreatedState: RefreshLayoutState = RefreshLayoutState(),
    val loadMoreWorkState: RefreshLayoutState = RefreshLayoutState(),
    val loadMoreCollectionState: RefreshLayoutState = RefreshLayoutState(),

    // 主 Tab 状态
    val selectedTabIndex: Int = 0,

    // 收藏子 Tab 状态
    val selectedCollectionSubTabIndex: Int = 0,
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),

    // 加载和错误状态
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,

    // 数据状态 (使用 BasUiState)
    val coCreatedViewState: BasUiState = BasUiState.DefaultBasUiState,
    val worksViewState: BasUiState = BasUiState.DefaultBasUiState,
    val collectionsViewState: BasUiState = BasUiState.DefaultBasUiState,
    val mediaAlbumCollectViewState: BasUiState = BasUiState.DefaultBasUiState,
    val mediaWorkCollectViewState: BasUiState = BasUiState.DefaultBasUiState,
    val mediaAlbumCollectRequestState: LoadState = LoadState.RefreshState.RefreshIdle,
    val mediaWorkCollectRequestState: LoadState = LoadState.RefreshState.RefreshIdle,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState {

    /**
     * 提示文本
     */
    fun getPromptMessage(): String {
        // The certification prompt shows only when certification is enabled but not yet approved;
        // enabled=true, approved=false gives it, while any other combination gives the
        // publish-works prompt.
        return if (certificationEnabled && !certificationApproved) {
            "开启官方认证，获取身份标识"
        } else {
            "快去发布影像作品吧～"
        }
    }
}
