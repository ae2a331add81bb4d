/*
 * Maps a co-creation room response to a joined-room card, filling blank fields with default text.
 */
package com.solvotor.create.ui.joined

import com.solvotor.common.model.vo.UserCoCreateInfoRespVO

fun UserCoCreateInfoRespVO.toCoCreateCard(): JoinedRoomItem = buildCoCreateCard(this)

fun buildCoCreateCard(vo: UserCoCreateInfoRespVO): JoinedRoomItem {
    // A myJoinStatus of 100 maps to CREATED_BY_ME and 1 maps to CO_CREATING. Any other value maps
    // to AUDITING.
    val status = when {
        vo.myJoinStatus == 100L -> RoomStatus.CREATED_BY_ME
        vo.myJoinStatus == 1L -> RoomStatus.CO_CREATING
        else -> RoomStatus.AUDITING
    }

    // Keeps the first three non-blank tags, so [a, " ", b, c, d] gives "a · b · c". A null or
    // all-blank list falls back to the default label.
    val subtitle = vo.storyTags
        ?.filter { it.isNotBlank() }
        ?.take(3)
        ?.joinToString(" · ")
        .orEmpty()
        .ifBlank { "共创房间" }

    return JoinedRoomItem(
        id = vo.id?.toString().orEmpty(),
        storyId = vo.storyId?.toString().orEmpty(),
        title = vo.title.orEmpty().ifBlank { "未命名房间" },
        coverUrl = vo.cover?.trim().orEmpty(),
        tags = subtitle,
        onlineMembers = vo.onlineMembers.orEmpty().take(5),
        status = status
    )
}
