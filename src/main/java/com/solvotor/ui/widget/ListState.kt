package com.solvotor.ui.widget

/**
 * Refresh and load-more states are separate sealed branches; both have an Idle, so refer to it
 * through its parent.
 */
sealed class ListState {
    sealed class RefreshState2 : ListState() {
        data object Idle : RefreshState2()
        data object Refreshing : RefreshState2()
        data object RefreshFailed : RefreshState2()
        data object RefreshNoMore : RefreshState2()
        data object RefreshSuccess : RefreshState2()
    }

    sealed class LoadMoreState : ListState() {
        data object Idle : LoadMoreState()
        data object LoadingMore : LoadMoreState()
        data object LoadMoreFailed : LoadMoreState()
        data object LoadMoreNoMoreData : LoadMoreState()
        data object LoadMoreSuccess : LoadMoreState()
    }
}
