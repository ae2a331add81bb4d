/*
 * Turns a co-create room response into banner or card display items, filling blank fields with
 * default text and zeros. toBannerItem and toCardItem only delegate to the build functions, which
 * share the same rules for title, cover, members and counts. The card builder also calls
 * isRoomFull to choose its action label.
 */
package com.solvotor.create.ui.recommend

import com.solvotor.common.model.vo.UserCoCreateInfoRespVO
import com.solvotor.resource.R

fun UserCoCreateInfoRespVO.toBannerItem(index: Int): RecommendBannerItem = buildBannerItem(index)

fun UserCoCreateInfoRespVO.toCardItem(): RecommendRoomCardItem = buildCardItem()

fun UserCoCreateInfoRespVO.isRoomFull(): Boolean {
    // Uses memberCount if present, else the size of members, else 0; for example, a null
    // memberCount with three members gives 3.
    val currentCount = (memberCount ?: members?.size?.toLong() ?: 0L)
    val maxCount = maxMember
    // A missing or non-positive maxMember means the room is never reported full.
    return maxCount != null && maxCount > 0L && currentCount >= maxCount
}

fun UserCoCreateInfoRespVO.buildBannerItem(index: Int): RecommendBannerItem {
    // Keeps at most three non-blank tags; ["a", " ", "b"] becomes "a · b", and no tags falls back
    // to the default label.
    val previewTags = storyTags.orEmpty()
        .filter { it.isNotBlank() }
        .take(3)
        .joinToString(" · ")

    // Counts are clamped to at least 0; isRoomFull reads memberCount rather than onlineCount.
    val currentCount = (onlineCount ?: 0L).toInt().coerceAtLeast(0)
    val maxCount = (maxMember ?: 0L).toInt().coerceAtLeast(0)

    // Cover falls back to storyCover when the trimmed cover is empty, and even indexes get the
    // first drawable. Members come from the first non-empty list of onlineMembers or members, else
    // memberList, capped at five.
    return RecommendBannerItem(
        id = id?.toString().orEmpty(),
        storyId = storyId?.toString().orEmpty(),
        title = title?.let { text -> if (text.isBlank()) "未命名房间" else text } ?: "未命名房间",
        tags = previewTags.ifBlank { "共创推荐" },
        coverUrl = cover?.trim().orEmpty().ifEmpty { storyCover?.trim().orEmpty() },
        coverRes = if (index % 2 == 0) R.drawable.ic_test_one else R.drawable.ic_two,
        hotCount = (heats ?: 0L).toInt(),
        onlineMembers = (onlineMembers?.takeIf { it.isNotEmpty() } ?: members?.takeIf { it.isNotEmpty() } ?: memberList ?: emptyList()).take(5),
        currentMemberCount = currentCount,
        maxMemberCount = maxCount
    )
}

fun UserCoCreateInfoRespVO.buildCardItem(): RecommendRoomCardItem {
    // Unlike the banner, tags stay a list, and an empty result becomes the single default tag.
    val displayTags = storyTags.orEmpty()
        .filter { it.isNotBlank() }
        .take(3)
        .ifEmpty { listOf("共创推荐") }

    val currentCount = (onlineCount ?: 0L).toInt().coerceAtLeast(0)
    val maxCount = (maxMember ?: 0L).toInt().coerceAtLeast(0)

    return RecommendRoomCardItem(
        id = id?.toString().orEmpty(),
        storyId = storyId?.toString().orEmpty(),
        title = title?.let { text -> if (text.isBlank()) "未命名房间" else text } ?: "未命名房间",
        tags = displayTags,
        coverUrl = cover?.trim().orEmpty().ifEmpty { storyCover?.trim().orEmpty() },
        hotCount = (heats ?: 0L).toInt(),
        onlineMembers = (onlineMembers?.takeIf { it.isNotEmpty() } ?: members?.takeIf { it.isNotEmpty() } ?: memberList ?: emptyList()).take(5),
        currentMemberCount = currentCount,
        maxMemberCount = maxCount,
        actionText = if (isRoomFull()) "去围观" else "去共创"
    )
}
