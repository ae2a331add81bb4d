/*
 * Looks up items[index] and returns spanSelector's span for it; an index outside the list throws.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

internal class SpanProvider(
    private val spanSelector: (Any) -> StaggeredGridItemSpan,
    private val items: List<Any>
) {
    fun spanOf(index: Int): StaggeredGridItemSpan {
        return spanSelector(items[index])
    }
}
