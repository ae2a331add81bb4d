package com.solvotor.recreation.ui.images.albumpublish

/** 将固定的 index 绑定到 `onRemove` 的 `{ onRemove(index) }` 回调。 */
class IndexedRemoveCallback(
    private val onRemove: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    /**
     * Always removes the index fixed at construction, not the item's current position.
     */
    override fun invoke() {
        onRemove(index)
    }
}
