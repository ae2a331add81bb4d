/*
 * Immutable state for the joined-room list: the cards, the pull-to-refresh state, and the loading,
 * error and page flags that UiState requires.
 */
package com.solvotor.create.ui.joined

import app.carousel.BasUiState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

data class CreateJoinedUiState(
    val items: List<JoinedRoomItem> = emptyList(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState
