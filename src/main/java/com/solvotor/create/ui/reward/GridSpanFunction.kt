package com.solvotor.create.ui.reward

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Grid item 跨列提供工厂：每个实例绑定一个 item 列表和一个 `(LazyGridItemSpanScope, Int, Any) -> GridItemSpan` 逻辑
 * 提供 `spanAt(scope, index)` 作为业务侧调用入口。
 *
 * @param spanOf   生成 GridItemSpan 的函数，接收 `(scope, index, item)` 返回跨列范围
 * @param items    item 列表
 */
class GridSpanFunction<T : Any>(
    private val spanOf: (scope: LazyGridItemSpanScope, index: Int, item: T) -> GridItemSpan,
    private val items: List<T>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * 根据下标生成跨列范围。
     *
     * @param scope 跨列范围 scope
     * @param index 当前下标
     * @return GridItemSpan 跨列范围
     */
    fun spanAt(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = spanOf(scope, index, items[index])

    /**
     * Matches the grid span lambda shape, so an instance can be passed directly; the span scope is
     * forwarded to spanOf unchanged.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = spanAt(scope, index)
}
