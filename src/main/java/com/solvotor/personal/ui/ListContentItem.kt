/*
 * Wraps the works tab page as a list item, passing the works from
 * readOtherProfile(uiState).personaDate together with the shared list state, carousel UI state and
 * view model to OtherTabContentPage.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.carousel.BasUiState

internal class ListContentItem(
    private val basUiState: BasUiState,
    private val listState: LazyListState,
    private val viewModel: OtherPersonalVM,
    private val uiState: State<OtherPersonalUiState>,
) {
    @Composable
    fun Content(){
        OtherTabContentPage(
            list = readOtherProfile(uiState).personaDate.works,
            uiState = basUiState,
            listState = listState,
            vm = viewModel,
            onItemClick = { }
        )
    }
}
