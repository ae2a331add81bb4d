/*
 * Turns room records from the network into the creation center's UI models. Every missing value
 * gets a fallback, so no field is null: blank titles become "未命名", absent counts become 0 and
 * negative counts are clamped to zero. The two public extension functions hand off to private
 * builders. A third builder maps co-create info records into the same recommended-room model.
 */
package com.solvotor.personal.ui.center

import com.solvotor.common.model.vo.TalrifenRecommendRoomRespVO
import com.solvotor.common.model.vo.MyLatestRoomVO
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO

fun MyLatestRoomVO.toMyWorkItem(): MyCreationWorkUi = buildMyWorkItem(this)

fun TalrifenRecommendRoomRespVO.toRecommendedRoom(): RecommendRoomUi = buildRecommendedRoom(this)

/**
 * Every work built here is marked isLatest. Its roomId is filled from storyId, and a null storyId
 * gives an empty roomId.
 */
private fun buildMyWorkItem(vo: MyLatestRoomVO): MyCreationWorkUi {
    val earnings = vo.myIncome ?: 0.0
    val storyId = vo.storyId?.toString().orEmpty()
    // participationRate is the contribution as a percent string: myContribution 35 gives "35%",
    // while null or -5 gives "0%".
    return MyCreationWorkUi(
        roomId = storyId,
        title = vo.title.orEmpty().ifBlank { "未命名" },
        coverUrl = vo.cover?.trim().orEmpty(),
        creatorCount = (vo.cooperatorCount ?: 0).coerceAtLeast(0),
        participationRate = "${(vo.myContribution ?: 0).coerceAtLeast(0)}%",
        earnings = earnings,
        isLatest = true,
    )
}

private fun buildRecommendedRoom(vo: TalrifenRecommendRoomRespVO): RecommendRoomUi {
    // The reported memberCount wins over the size of the members list; with memberCount null and 3
    // members, current is 3.
    val current = (vo.memberCount ?: vo.members?.size ?: 0).coerceAtLeast(0)
    val max = (vo.maxMember ?: 0).coerceAtLeast(0)
    val description = (vo.storyTags ?: emptyList())
        .filter { it.isNotBlank() }
        .take(2)
        .joinToString(" · ")

    // The story cover is used only when the room cover is null or blank after trimming.
    val coverUrl = vo.cover?.trim().orEmpty().ifBlank { vo.storyCover?.trim().orEmpty() }

    // isFull needs a positive max, so a max of 0 never marks a room full: 5 of 5 is full, but 5 of
    // 0 is not.
    return RecommendRoomUi(
        roomId = vo.id?.toString().orEmpty(),
        storyId = vo.storyId?.toString().orEmpty(),
        title = vo.title.orEmpty().ifBlank { "未命名" },
        description = vo.remark.orEmpty(),
        coverUrl = coverUrl,
        currentMemberCount = current,
        maxMemberCount = max,
        isFull = max > 0 && current >= max,
    )
}

private fun buildRecommendedRoomFromCoCreate(vo: UserCoCreateInfoRespVO): RecommendRoomUi {
    // Counts arrive as Long here and are narrowed with toInt before clamping, so they fit the
    // model's Int fields.
    val current = (vo.memberCount ?: vo.members?.size?.toLong() ?: 0L).toInt().coerceAtLeast(0)
    val max = (vo.maxMember ?: 0L).toInt().coerceAtLeast(0)
    val description = (vo.storyTags ?: emptyList())
        .filter { it.isNotBlank() }
        .take(2)
        .joinToString(" · ")

    val coverUrl = vo.cover?.trim().orEmpty().ifBlank { vo.storyCover?.trim().orEmpty() }

    return RecommendRoomUi(
        roomId = vo.id?.toString().orEmpty(),
        storyId = vo.storyId?.toString().orEmpty(),
        title = vo.title.orEmpty().ifBlank { "未命名" },
        description = vo.remark.orEmpty(),
        coverUrl = coverUrl,
        currentMemberCount = current,
        maxMemberCount = max,
        isFull = max > 0 && current >= max,
    )
}
