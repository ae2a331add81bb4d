/*
 * Draws one row of a lazy list: the composable invoke takes the item at the given index and
 * renders it with StoryRoleItem.
 */
package com.solvotor.home.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvotor.home.viewmodel.DetailRoleDisplay

class LazyItemRenderer(
    private val items: List<DetailRoleDisplay>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, else the lookup throws.
        val item = items[index]
        StoryRoleItem(item)
    }
}
