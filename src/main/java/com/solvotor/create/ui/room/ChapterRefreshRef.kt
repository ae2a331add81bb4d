/*
 * Wraps RoomDetailVM.onChapterRefresh as a no-argument function value, forwarding each invocation
 * unchanged.
 */
package com.solvotor.create.ui.room

internal class ChapterRefreshRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.onChapterRefresh()
    }
}
