/*
 * Calls onLoadMore only on true values and ignores false ones.
 */
package com.solvotor.publish.ui

internal class LoadMoreOnReached(
    private val onLoadMore: () -> Unit
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        if (value) {
            onLoadMore()
        }
    }
}
