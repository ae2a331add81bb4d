package com.solvotor.ui.widget

/**
 * Refresh and load-more states are separate sealed branches, each with its own idle state.
 */
sealed class ListState {
    sealed class RefreshState2 : ListState() {
        data object RefreshIdle : RefreshState2()
        data object Refreshing : RefreshState2()
        data object RefreshFailed : RefreshState2()
        data object RefreshNoMore : RefreshState2()
        data object RefreshSuccess : RefreshState2()
    }

    sealed class LoadMoreState : ListState() {
        data object LoadMoreIdle : LoadMoreState()
        data object LoadingMore : LoadMoreState()
        data object LoadMoreFailed : LoadMoreState()
        data object LoadMoreNoMoreData : LoadMoreState()
        data object LoadMoreSuccess : LoadMoreState()
    }
}
