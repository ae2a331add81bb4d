/*
 * Adapts a per-item span function to the index-based form a lazy grid span lambda takes, and
 * passes the grid's span scope through unchanged.
 */
package com.solvotor.personal.ui.certified

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SpanProvider(
    private val span: (LazyGridItemSpanScope, CertifiedTypeItem) -> GridItemSpan,
    private val items: List<CertifiedTypeItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
