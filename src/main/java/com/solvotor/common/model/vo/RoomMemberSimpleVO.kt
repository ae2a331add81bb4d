package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 房间成员简要信息
 */
@Keep
data class RoomMemberSimpleVO(

	/**
	 * 用户ID
	 */
	val userId: Long? = null,

	/**
	 * 用户昵称
	 */
	val nickname: String? = null,

	/**
	 * 用户头像
	 */
	val avatar: String? = null
)
