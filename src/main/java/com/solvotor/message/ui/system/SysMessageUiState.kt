/*
 * Holds the immutable state of the system-message list: the shown items, the refresh layout state,
 * and the loading flag, error text and page status required by UiState.
 */
package com.solvotor.message.ui.system

import app.carousel.BasUiState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

data class SysMessageUiState(
    val items: List<SysMessageItemUi> = emptyList(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),

    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState
