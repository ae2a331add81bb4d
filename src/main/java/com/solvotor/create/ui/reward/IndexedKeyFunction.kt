package com.solvotor.create.ui.reward

/**
 * 带下标的 key 提供工厂：每个实例绑定一个 item 列表和一个 `(Int, Any) -> Any` 生成逻辑
 * 提供 `itemAt(index)` 作为业务侧调用入口。
 *
 * @param keyOf    生成 key 的函数，接收 `(index, item)` 返回 key
 * @param items    item 列表
 */
class IndexedKeyFunction<T : Any>(
    private val keyOf: (index: Int, item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * 根据下标生成 key。
     *
     * @param index 当前下标
     * @return item 的 key
     */
    fun itemAt(index: Int): Any = keyOf(index, items[index])

    /**
     * Lets an instance be passed wherever an (Int) -> Any key lambda is expected; an out-of-range
     * index throws.
     */
    override fun invoke(index: Int): Any = itemAt(index)
}
