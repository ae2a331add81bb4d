package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyListState

// True once the last visible item is within the final three items of a non-empty list.
fun isNearListEnd(state: LazyListState): Boolean {
    // No visible items yet means not near the end.
    val lastVisibleIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return false
    val totalItemsCount = state.layoutInfo.totalItemsCount
    // With 20 items, true once index 17 is visible.
    return totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 3
}
