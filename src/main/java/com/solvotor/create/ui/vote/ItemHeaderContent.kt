/*
 * Wraps a vote and its room so a lazy list item can render them through bindRoomDetail.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solvotor.common.model.dto.RoomDetailDto

class ItemHeaderContent(
    private val vote: VoteDetailItem,
    private val room: RoomDetailDto
) {
    @Composable
    fun LazyItemScope.renderItem() {
        bindRoomDetail(vote, room)
    }
}
