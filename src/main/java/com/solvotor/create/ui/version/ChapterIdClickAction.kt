/*
 * Wraps a chapter callback and one item into a no-argument function that passes the item's
 * nullable chapterId.
 */
package com.solvotor.create.ui.version

internal class ChapterIdClickAction(
    private val onChapterIdClick: (Long?) -> Unit,
    private val item: VersionItemUi
) : () -> Unit {
    fun onClick() {
        onChapterIdClick(item.chapterId)
    }

    override fun invoke() {
        onClick()
    }
}
