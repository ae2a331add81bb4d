package com.solvotor.create.ui.reward

/**
 * Grid item 内容类型提供工厂：每个实例绑定一个 item 列表，所有 item 使用默认内容类型。
 * 提供 `typeAt(index)` 作为业务侧调用入口。
 *
 * @param items item 列表
 */
class LazyGridContentType<T : Any>(
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * 根据下标返回内容类型。
     *
     * @param index 当前下标
     * @return 始终返回 null，使用默认类型
     */
    fun typeAt(index: Int): Any? {
        // 仅访问元素，下标越界时抛出异常
        @Suppress("UNUSED_EXPRESSION")
        items[index]
        // Null keeps every grid item in one shared default content type.
        return null
    }

    override fun invoke(index: Int): Any? = typeAt(index)
}
