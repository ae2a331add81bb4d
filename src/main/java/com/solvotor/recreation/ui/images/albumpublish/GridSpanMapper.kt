/*
 * Adapts a span function that takes an element to the index form a lazy grid calls, passing
 * items[index] and the scope to mapper.
 */
package com.solvotor.recreation.ui.images.albumpublish

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GridSpanMapper(
    private val mapper: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return mapper(scope, items[index])
    }
}
