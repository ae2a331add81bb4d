package com.solvotor.create.ui.reward

/**
 * 当前用户排名信息。
 *
 * @property rank        当前用户排名
 * @property nickname    当前用户昵称
 * @property totalAmount 打赏金额
 */
data class MyRankInfo(
    val rank: Int,
    val nickname: String,
    val totalAmount: Long,
)
