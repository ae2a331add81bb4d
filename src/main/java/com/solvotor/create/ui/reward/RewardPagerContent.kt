/*
 * Renders one pager page of gifts as rows of four square cells, padding the page to at least two
 * rows. Selection lives in the shared `selectedIndex` state as an index that counts across pages,
 * so each cell compares itself to that value and writes to it when clicked. Any holder of the same
 * state object sees the choice.
 */
package com.solvotor.create.ui.reward

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.resource.R

/**
 * 礼物分页内容渲染工厂：将礼物列表分页显示，每页至少2行，每行4列。
 * 提供 `renderPage` 作为业务侧调用入口。
 *
 * @param pages           分页后的礼物列表
 * @param selectedIndex   当前选中的全局索引
 */
class RewardPagerContent(
    private val pages: List<List<GiftItem>>,
    private val selectedIndex: MutableIntState,
) {
    /**
     * 渲染单页内容：每行4列的礼物选择网格，不足2行时补空行。
     *
     * @param scope 分页器内容作用域
     * @param page  当前页索引
     */
    @Composable
    fun renderPage(scope: PagerScope, page: Int) {
        // A page index outside `pages` yields an empty list, so the page still draws two rows made
        // only of spacers.
        val items = pages.getOrElse(page) { emptyList() }
        // Examples: 5 gifts give rows of sizes 4 and 1; 0 gifts give two empty rows; 10 gifts give
        // three rows and no padding.
        val rows = items.chunked(4).let { chunks ->
            if (chunks.size < 2) {
                chunks + List(2 - chunks.size) { emptyList() }
            } else {
                chunks
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_20)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
        ) {
            rows.forEachIndexed { rowIndex, row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The global index is page*8 + rowIndex*4 + colIndex. For example, page 1, row
                    // 1, column 2 gives 8+4+2 = 14.
                    row.forEachIndexed { colIndex, gift ->
                        val globalIndex = page * 8 + rowIndex * 4 + colIndex
                        drawDropRateItem(
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1f),
                            gift = gift,
                            isSelected = selectedIndex.intValue == globalIndex,
                            onClick = { selectedIndex.intValue = globalIndex },
                        )
                    }
                    // Spacers with the same weight and aspect ratio fill the rest of the row, so
                    // cells in a short or empty row stay as wide as cells in a full row.
                    repeat(4 - row.size) {
                        Spacer(Modifier.weight(1f).aspectRatio(1f))
                    }
                }
            }
        }
    }
}
