package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RoomPromotionRecordRespVO(
	/** 记录ID */
	val id: Long? = null,

	/** 房间ID */
	val roomId: Long? = null,

	/** 用户昵称 */
	val userNickname: String? = null,

	/** 记录类型 */
	val recordType: Int? = null,

	/** 用户头像 */
	val userAvatar: String? = null,

	/** 用户ID */
	val userId: Long? = null,

	/** 热值 */
	val heatValue: Int? = null,

	/** 插槽索引 */
	val slotIndex: Int? = null,

	/** 推广时长（小时） */
	val durationHours: Int? = null,

	/** 开始时间（时间戳） */
	val startTime: Long? = null,

	/** 结束时间（时间戳） */
	val endTime: Long? = null,

	/** 结束时间的热力时间 */
	val endTimeHotSeconds: Long? = null,

	/** 支付金额 */
	val payAmount: Double? = null,

	/** 支付时间（时间戳） */
	val payTime: Long? = null,

	/** 创建时间（时间戳） */
	val createTime: Long? = null,

	/** 状态 */
	val status: Int? = null,

	/** 热度百分比 */
	val hotPercentage: Int? = null,

	/** 描述 */
	val description: String? = null,

	/** 剩余时间描述 */
	val remainTime: String? = null,

	/** 故事封面 */
	val storyCover: String? = null,

	/** 标题 */
	val title: String? = null,
)
