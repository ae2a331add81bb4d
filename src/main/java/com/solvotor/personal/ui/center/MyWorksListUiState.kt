/*
 * Works list screen state: mapped work rows, a total count and refresh state, plus the loading,
 * error and base-state fields UiState requires.
 */
package com.solvotor.personal.ui.center

import app.carousel.BasUiState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

data class MyWorksListUiState(
    val works: List<MyWorkDetailUi> = emptyList(),
    val totalCount: Int = 0,
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
) : UiState
