/*
 * Splits a dynamic list into two fixed columns by position: even indices go to the left column and
 * odd indices to the right. Each entry is drawn as an InspirationDynamicItem whose click and like
 * callbacks receive that item. An item's column depends only on its index, never on card heights,
 * so the two columns can end at different heights.
 */
package com.solvotor.create.ui.inspiration

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.solvotor.common.model.vo.RoomDynamicVO

/**
 * 在一个 [LazyItemScope] 内渲染固定双列顺序流。
 *
 * 这不是 `staggeredGrid`：会显式把当前 Tab 的 item 拆成偶数列与奇数列。
 */
class OrderedStaggeredItemContent(
    private val spacing: Dp,
    private val items: List<RoomDynamicVO>,
    private val onItemClick: (RoomDynamicVO) -> Unit,
    private val onItemLongClick: (RoomDynamicVO) -> Unit,
) {
    /**
     * Each column loops over the full list and keeps every other index. With five items, the left
     * column shows indices 0, 2 and 4 and the right shows 1 and 3. An empty list gives two empty
     * columns.
     */
    @Composable
    fun RenderOrderedItems(scope: LazyItemScope) {
        // Top alignment keeps the tops of the two columns level even when their bottoms differ.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.Top,
        ) {
            // The two columns have equal weights, so they split the width left after the spacing
            // gap evenly.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalAlignment = Alignment.Start,
            ) {
                items.forEachIndexed { index, item ->
                    if (index % 2 == 0) {
                        // Each card's lambdas capture their own item, so the shared callbacks
                        // learn which card was tapped.
                        InspirationDynamicItem(
                            item = item,
                            onClick = { onItemClick(item) },
                            onLongClick = { onItemLongClick(item) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalAlignment = Alignment.Start,
            ) {
                items.forEachIndexed { index, item ->
                    if (index % 2 == 1) {
                        InspirationDynamicItem(
                            item = item,
                            onClick = { onItemClick(item) },
                            onLongClick = { onItemLongClick(item) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }
}
