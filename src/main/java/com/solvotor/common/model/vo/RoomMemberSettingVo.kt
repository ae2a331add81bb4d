package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 房间成员设置
 * 包含当前成员和已离开成员列表
 */
@Keep
data class RoomMemberSettingVo(

	/**
	 * 当前成员列表
	 */
	val currentMembers: List<RoomMemberInfo>? = null,

	/**
	 * 已离开成员列表
	 */
	val leftMembers: List<RoomMemberInfo>? = null
)
