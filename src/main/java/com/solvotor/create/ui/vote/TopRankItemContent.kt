/*
 * Builds an avatar list from the room's rank entries and shows it together with the gift ranking,
 * forwarding clicks as rank navigation.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.vo.RoomGiftRankRespVO

class TopRankItemContent(
    private val room: RoomDetailDto?,
    private val gifts: List<RoomGiftRankRespVO>,
    private val onClick: () -> Unit
) {
    @Composable
    fun LazyItemScope.renderTopRankAvatars() {
        // Null or blank avatars are dropped, and a null room or rank list gives an empty list.
        val avatars = room?.top3SurpriseRank
            ?.mapNotNull { item -> item.avatar.takeIf { !it.isNullOrBlank() } }
            .orEmpty()

        showRankingList(
            gifts = gifts,
            avatars = avatars,
            onNavigateToRank = onClick
        )
    }
}
