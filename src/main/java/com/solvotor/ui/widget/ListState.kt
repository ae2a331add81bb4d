/*
 * Models list loading progress as a closed hierarchy, so a when over RefreshState or LoadMoreState
 * can be exhaustive without an else branch.
 */
package com.solvotor.ui.widget

/**
 * Refresh and load-more states are separate sealed branches, each with its own idle state.
 */
sealed class ListState {
    sealed class RefreshState : ListState() {
        /**
         * Data objects give each state a readable toString and singleton equality.
         */
        data object RefreshIdle : RefreshState()
        data object Refreshing : RefreshState()
        data object RefreshFailed : RefreshState()
        data object RefreshNoMore : RefreshState()
        data object RefreshSuccess : RefreshState()
    }

    sealed class LoadMoreState : ListState() {
        data object LoadMoreIdle : LoadMoreState()
        data object LoadingMore : LoadMoreState()
        data object LoadMoreFailed : LoadMoreState()
        data object LoadMoreNoMoreData : LoadMoreState()
        data object LoadMoreSuccess : LoadMoreState()
    }
}
