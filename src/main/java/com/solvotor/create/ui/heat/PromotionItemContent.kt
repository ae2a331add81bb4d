/*
 * Renders the promotion item at an index and marks it selected when its id equals selectedId. A
 * null selectedId leaves every item unselected, and the callback handed on reports the item's id
 * through onSelected.
 */
package com.solvotor.create.ui.heat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solvotor.common.model.vo.PromotionServiceItemVO

private data class PromotionItemContent(
    val items: List<PromotionServiceItemVO>,
    val selectedId: Long?,
    val onSelected: (Long) -> Unit
) {
    @Composable
    fun PromotionItem(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val selected = item.id == selectedId
        item.showPromotionServiceItem(selected) { onSelected(item.id) }
    }
}
