package com.solvotor.create.ui.reward

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.RoomGiftRankItemVO

/**
 * 单行渲染内容提供工厂：每个实例绑定一个排行 item 列表，按下标渲染对应的排行项。
 * 提供 `renderItem` 作为业务侧调用入口。
 *
 * @param items item 列表
 */
class LazyItemContent(
    private val items: List<RoomGiftRankItemVO>,
) {
    /**
     * 根据下标渲染一行内容。
     *
     * @param scope         LazyItemScope
     * @param index         当前下标
     */
    @Composable
    fun renderItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        with(scope) {
            // with(scope) makes LazyItemScope the receiver, so scoped modifiers resolve; an index
            // outside items throws.
            GiftRankItem(items[index])
        }
    }
}
