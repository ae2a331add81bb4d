/*
 * Scrolls the list back to its first item as a coroutine launch block, ignoring the scope
 * argument.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ListScrollToTop(
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(0)
    }
}
