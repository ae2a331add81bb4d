/*
 * Display data for one joined room: ids, title, cover, tags, online members and a RoomStatus. Each
 * getter in the body returns a constructor value unchanged under another name, so both names
 * always match.
 */
package com.solvotor.create.ui.joined

import com.solvotor.common.model.vo.UserRoomMemberRespVO

data class JoinedRoomItem(val id: String, val storyId: String, val title: String,
    val coverUrl: String, val tags: String, val onlineMembers: List<UserRoomMemberRespVO>, val status: RoomStatus) {
    val coverImage: String get() = coverUrl
    val roomId: String get() = id
    val members: List<UserRoomMemberRespVO> get() = onlineMembers
    val roomStatus: RoomStatus get() = status
    val story: String get() = storyId
    val tagList: String get() = tags
    val heading: String get() = title
}
