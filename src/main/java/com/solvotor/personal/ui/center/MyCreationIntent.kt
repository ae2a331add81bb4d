/*
 * Closed set of three payload-free UI events, matchable exhaustively in a when.
 */
package com.solvotor.personal.ui.center

import mvi.UiEvent

sealed class MyCreationIntent : UiEvent {
    data object LoadData : MyCreationIntent()
    data object OnRefresh : MyCreationIntent()
    data object OnLoadMore : MyCreationIntent()
}
