/*
 * Holds the details of one room as a single immutable value, including counts, member and role
 * lists, the linked story's fields, remaining times in seconds and a top-three rank list.
 */
package com.solvotor.common.model.dto

import com.solvotor.common.model.vo.RoomMemberInfo

/**
 * Every parameter defaults to null, so callers can pass any subset by name, and a missing value
 * stays null rather than zero or empty, so readers must null-check each field. As a data class it
 * gets value equality and copy() for changing single fields.
 */
data class RoomDetailDto(
    val chapters: Long? = null,
    val characters: Long? = null,
    val heats: Long? = null,
    val hasReadEnough: Boolean? = null,
    val id: Long? = null,
    val maxMember: Long? = null,
    val memberCount: Long? = null,
    val memberList: List<RoomMemberInfo>? = null,
    val needOwnerAgree: Boolean? = null,
    val remark: String? = null,
    val roleList: List<TalrifenRoleSimpleVO>? = null,
    val status: Long? = null,
    val storyCover: String? = null,
    val cover: String? = null,
    val storyCreatorUserId: Long? = null,
    val storyCreatorUserNickname: String? = null,
    val storyPublishTime: String? = null,
    val storyId: Long? = null,
    val storyRemark: String? = null,
    val storyTags: List<String>? = null,
    val title: String? = null,
    val userNickname: String? = null,
    val storyName: String? = null,
    val userId: Long? = null,
    val userStatus: Long? = null,
    val exposureRemainingSeconds: Long? = null,
    val hotRemainingSeconds: Long? = null,
    val readDuration: Long? = null,
    val discussionCount: Long? = null,
    val heatAvatar: String? = null,
    val top3SurpriseRank: List<SimpleSurpriseRankVO>? = null,
    val votes: Long? = null
)
