/*
 * Holds the values one recommended room card shows: story, title, tags, cover, popularity, online
 * members and occupancy.
 */
package com.solvotor.create.ui.recommend

import com.solvotor.common.model.vo.UserRoomMemberRespVO

/**
 * As a data class, two cards are equal only when all ten fields match.
 */
data class RecommendRoomCardItem(
    val id: String,
    val storyId: String,
    val title: String,
    val tags: List<String>,
    val coverUrl: String,
    val hotCount: Int,
    val onlineMembers: List<UserRoomMemberRespVO>,
    val currentMemberCount: Int,
    val maxMemberCount: Int,
    val actionText: String,
)
