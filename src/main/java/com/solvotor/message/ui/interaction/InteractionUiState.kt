package com.solvotor.message.ui.interaction

import app.carousel.BasUiState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState
import com.solvotor.message.ui.interaction.InteractionMessageItemUi as InteractionItem

/**
 * @Description 互动界面 UI 状态
 */
data class InteractionUiState(
    val items: List<InteractionItem> = emptyList(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    val currentFilter: InteractionFilter = InteractionFilter.ALL,
    override val isLoading:Boolean =false,
    override val errorMessage:String? =null,
    override val  basUiState: BasUiState =BasUiState.Loading,
) : UiState
