package com.solvotor.create.ui.reward

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.RoomGiftStatisticsItemVO

/**
 * Grid 单项渲染内容提供工厂：每个实例绑定一个礼物统计 item 列表，按下标渲染对应的统计项。
 * 提供 `renderGridItem` 作为业务侧调用入口。
 *
 * @param items item 列表
 */
class LazyGridItemContent(
    private val items: List<RoomGiftStatisticsItemVO>,
) {
    /**
     * 根据下标渲染一项内容。
     *
     * @param scope             LazyGridItemScope
     * @param index             当前下标
     */
    @Composable
    fun renderGridItem(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        with(scope) {
            // with(scope) makes LazyGridItemScope the receiver for scoped modifiers; index must be
            // below items.size or it throws.
            GiftStatisticsItem(items[index])
        }
    }
}
