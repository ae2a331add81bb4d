/*
 * Adapts RoomDetailVM.onChapterLoadMore into a plain no-argument callback that forwards each call.
 */
package com.solvotor.create.ui.room

internal class ChapterLoadMoreRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.onChapterLoadMore()
    }
}
