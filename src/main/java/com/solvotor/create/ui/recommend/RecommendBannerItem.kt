/*
 * Display data for one recommend banner, filled by buildBannerItem: tags is a single joined
 * string, and coverRes is a local drawable picked by index.
 */
package com.solvotor.create.ui.recommend

import com.solvotor.common.model.vo.UserRoomMemberRespVO

data class RecommendBannerItem(
    val id: String,
    val storyId: String,
    val title: String,
    val tags: String,
    val coverUrl: String,
    val coverRes: Int,
    val hotCount: Int,
    val onlineMembers: List<UserRoomMemberRespVO>,
    val currentMemberCount: Int,
    val maxMemberCount: Int
)
