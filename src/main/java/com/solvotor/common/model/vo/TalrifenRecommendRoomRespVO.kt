/*
 * Carries one recommended room: its story, cover, title, heat, tags, member list and counts, and
 * join state.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Each field is nullable and defaults to null when a value is absent.
 */
@Keep
data class TalrifenRecommendRoomRespVO(
     val id: Long? = null,
     val userId: Long? = null,
     val storyId: Long? = null,
     val storyCover: String? = null,
     val cover: String? = null,
     val title: String? = null,
     val heats: Long? = null,
     val storyTags: List<String>? = null,
     val remark: String? = null,
     val members:List<RoomMemberSimpleVO>? = null,
     val memberCount: Int? = null,
     val maxMember: Int? = null,
     val myJoinStatus: Int? = null,
)
